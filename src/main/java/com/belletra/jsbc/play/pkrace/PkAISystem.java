/*
 * Runs the PK opponent AI: waypoint movement for the NPC cars, the PK rule set, and NPC-player
 * collision. All three update together each frame while the race is started or finishing.
 */
package com.belletra.jsbc.play.pkrace;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.ai.AICollision;
import com.belletra.jsbc.play.ai.AIMoving;
import com.belletra.jsbc.play.ai.AIRuleSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class PkAISystem extends RaceGameSystem {

	private AIMoving mAIMoving;
	private AIRuleSystem mAIRule;

	private AICollision mAICollision;

	public PkAISystem(NormalRace race) {
		super(race.getGameContext());
		GameEntity[] npc = race.getRaceData().npcCars;
		mAIMoving = new AIMoving(race.getRaceData().getWayPoints(), npc);
		mAIRule = new PKRuleSystem(race);
		mAICollision = new AICollision(npc, race.getRaceData().playerCar);
	}

	@Override
	protected boolean canUpdate(Race.State curState) {
		return curState == Race.State.START || curState == Race.State.FINISHING;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The rule system gets its onCreate here, while reset resets only the movement part.
		mAIRule.onCreate();
	}

	@Override
	public void reset() {
		super.reset();

		mAIMoving.onReset();

	}

	/**
	 * 计算其他车辆位置,角色(普通,施法和防御)
	 * 
	 * @param deltaMS
	 *            上一次更新至今的时间间隔(ms)
	 * 
	 */
	@Override
	public void update(long deltaMS) {
		// Each frame, rules run first, then collision, then movement.
		mAIRule.update(deltaMS);
		mAICollision.update(deltaMS);
		mAIMoving.update(deltaMS);
	}
}
