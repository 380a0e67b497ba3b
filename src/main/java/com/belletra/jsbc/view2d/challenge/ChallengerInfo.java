package com.belletra.jsbc.view2d.challenge;

import com.belletra.jsbc.play.data.MulitPlayerData;

import java.io.Serializable;

/**
 * One row of the challenge or revenge list, as the server sends it (ChallengeListParser). The
 * player's own row has mType 1.
 */
public class ChallengerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int mId;
	public String mName;
	public int mRanking;
	public int mFighting;
	public int mUseCarIndex;
	public int mCarLevel;
	public int mState;
	public int ispk;
	public int mType;
	public int isBeChallenge;
	/** 1 rising, 0 falling */
	public int mTendency;
	public ChallengePrize[] mPrize;
	public MulitPlayerData AIData = new MulitPlayerData();
}
