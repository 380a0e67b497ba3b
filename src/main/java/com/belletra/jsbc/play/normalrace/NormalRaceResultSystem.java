/*
 * Decides when a normal race ends and reports the outcome. On each update it first switches any
 * NPC that has completed all circles to braking, then checks whether the player has done the same.
 * When finishing begins, the base class brakes the player. The player's ranking then goes to the
 * mission report as a completion for ranks 1 to 3, or otherwise as a failure carrying the rank
 * text.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.thirdparty.report.Report;

public class NormalRaceResultSystem extends ResultSystem {
	private NormalRaceData mRaceData;

	private ComScore mPlayerScore;
	private ComScore mNpcScore[];
	private ComMove mNpcMove[];
	
	private String mFirstMissionId;
	private String mMissionId;

	public NormalRaceResultSystem(NormalRace race) {
		super(race);
		mRaceData = race.getRaceData();
		mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
		mNpcScore = new ComScore[mRaceData.npcNum];
		mNpcMove = new ComMove[mRaceData.npcNum];
		
		// Components are cached by index, so index i of both arrays belongs to npcCars[i].
		for (int i = 0; i < mRaceData.npcNum; i++) {
			mNpcScore[i] = (ComScore) mRaceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove) mRaceData.npcCars[i].getComponent(Component.ComponentType.MOVE);
		}
		
		mMissionId = ReportHelper.getCurrentRaceName();
		if (mRaceData.isFirstPlay()){
			// Set only on first play, so an extra first-play mission event is sent alongside the
			// normal one.
			mFirstMissionId = "第一次" + mMissionId;
		}
	}
	
	/**
	 * 前三名记为任务完成，否则记为失败并附上排名
	 */
	private void reportRaceResult(){
		if ( mPlayerScore.ranking <= 3 ) {
			if (mFirstMissionId != null) {
				Report.mission.onCompleted(mFirstMissionId);
			}
			Report.mission.onCompleted(mMissionId);
		} else {
			if (mFirstMissionId != null ){
				Report.mission.onFailed(mFirstMissionId, "比赛排名：" + mPlayerScore.ranking);
			}
			Report.mission.onFailed(mMissionId, "比赛排名：" + mPlayerScore.ranking);
		}
		// Once cleared, a later call reports only the normal mission id.
		mFirstMissionId = null;
	}

	@Override
	protected boolean isFinishing(long deltaTime) {
		tryFinishNpc();
		return isPlayerFinish();
	}

	protected boolean isPlayerFinish() {
		// Equality, not >=, so this is true exactly when the circle count equals the lap total.
		return (mPlayerScore.getCircle() == mRaceData.totalCircles);
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
		reportRaceResult();
	}

	@Override
	public void reset() {
		super.reset();
	}

	protected boolean tryFinishNpc() {
		boolean succ = false;
		for (int i = 0; i < mRaceData.npcNum; i++) {
			// The sign flip below leaves acc at or below zero, so each NPC is switched to braking
			// once; for example acc 5 becomes -5, and that NPC is skipped from then on.
			if (mNpcMove[i].acc <= 0) { // npc may finishing or already finished
				continue;
			}

			if (mNpcScore[i].getCircle() == mRaceData.totalCircles) {
				mNpcMove[i].acc = -mNpcMove[i].acc;
				ZLog.d("gold", "npc " + i + " finishing");
				succ = true;
			}
		}

		return succ;
	}
}
