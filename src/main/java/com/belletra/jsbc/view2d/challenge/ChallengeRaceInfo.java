package com.belletra.jsbc.view2d.challenge;

import java.io.Serializable;

/**
 * What a PK or revenge race needs besides the race itself; carried to the race in the GameData.
 */
public class ChallengeRaceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 连机对手id */
	public int mulitPlayerId;
	/** 玩家的id */
	public int playerId;
	public ChallengePrize[] prize;
	public long pkid;
	/** Gold won during the race on top of the prizes (BuffGreed). */
	public int extraCoin;
}
