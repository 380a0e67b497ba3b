/*
 * Race system that builds and runs the NPC AI. The last two NPCs are driven by the rule system and
 * the rest by AIAttack, while cheating, collision and movement cover every NPC. Each update runs
 * the steering first, then cheating, attack and collision, and it moves the cars last.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.NormalRuleSystem;
import com.belletra.jsbc.view2d.util.Util;

public class AISystem extends RaceGameSystem {
	
	private static final int NUM_SPECIAL_AI = 2;
	
	private AIAttack mAIAttack;
	private AIMoving mAIMoving;
	private AICheating mAICheating;
	private AIPlayerWin mAIPlayerWin;
	private AICollision mAICollision;
	private NormalRuleSystem mRuleSystem;
	private int[] mSpecialNpcsIdx;
	private int[] mNormalNpcsIdx;

	public AISystem(NormalRace race) {
		super(race.getGameContext());
		
		NormalRaceData rd = race.getRaceData();
		GameEntity[] npcCars = rd.npcCars;
		mAIMoving = new AIMoving(rd.getWayPoints(), npcCars);
		
		// With more than two NPCs, the last two indexes are special and the others normal. For
		// example, with 5 NPCs, 3 and 4 are special and 0 to 2 are normal, since index i goes to
		// slot i + 2 - 5.
		if (rd.npcCars.length > NUM_SPECIAL_AI) {
			mSpecialNpcsIdx = new int[NUM_SPECIAL_AI];
			mNormalNpcsIdx = new int[rd.npcCars.length - NUM_SPECIAL_AI];
			for (int i = 0; i < rd.npcCars.length; i++) {
				if (i >= rd.npcCars.length - NUM_SPECIAL_AI) {
					mSpecialNpcsIdx[i + NUM_SPECIAL_AI - rd.npcCars.length] = i;
				} else {
					mNormalNpcsIdx[i] = i;
				}
			}
			mRuleSystem = new NormalRuleSystem(this, race, mSpecialNpcsIdx);
			mRuleSystem.onCreate();
			mAIAttack = new AIAttack(race, mNormalNpcsIdx);
		} else if (rd.npcCars.length > 0) {
			mSpecialNpcsIdx = new int[rd.npcCars.length];
			mNormalNpcsIdx = null;
			for (int i = 0; i < rd.npcCars.length; i++) {
				mSpecialNpcsIdx[i] = i;
			}
			mRuleSystem = new NormalRuleSystem(this, race, mSpecialNpcsIdx);
			mRuleSystem.onCreate();
			mAIAttack = null;
		}
		mAICheating = new AICheating(npcCars, rd.playerCar);
		mAIPlayerWin = new AIPlayerWin(npcCars, rd.playerCar, mAICheating);
		mAICollision = new AICollision(npcCars, rd.playerCar);
	}
	
	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	public AIMoving getMoving() {
		return mAIMoving;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAICheating.onDestroy();
		if (mRuleSystem != null) {
			mRuleSystem.onDestroy();
		}
	}

	@Override
	public void reset() {
		super.reset();
		mAICheating.onReset();
		mAIMoving.onReset();
		mAIPlayerWin.onReset();
		if (mAIAttack != null) {
			mAIAttack.onReset();
		}
		if (mRuleSystem != null) {
			mRuleSystem.reset();
		}
	}

	@Override
	public void update(long deltaT) {
		// The first map uses the let-player-win logic instead of the rule system.
		if (Util.isFirstMap()) {
			mAIPlayerWin.udpate(deltaT);
		} else {
			if (mRuleSystem != null) {
				mRuleSystem.update(deltaT);
			}
		}
		// Cheating runs only until AIPlayerWin turns it off, and that can happen only on the first
		// map, where AIPlayerWin is updated.
		if(mAIPlayerWin.enableCheating()) {
			mAICheating.update(deltaT);	
		}
		// Update attack of the normal NPCs
		if(mAIAttack != null) {
			mAIAttack.update(deltaT);
		}
		mAICollision.update(deltaT);
		mAIMoving.update(deltaT);
	}
}
