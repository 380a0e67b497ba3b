/*
 * Tracks the player's completed laps in a timing race. The constructor sizes the score component
 * for the race's lap total. Each enabled update reads the player model's position and passes it,
 * with the start position and the waypoints, to the score component's lap calculation. Reset
 * re-enables the system and clears the score.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

public class TimingScoreSystem extends RaceGameSystem {
	private TimingRaceData mRaceData;
	private ComScore mPlayerScore;
	private SimpleVector mPlayerPos;
	private ComModel3D mPlayerModel;
	private WayPoint[] mWayPoint;

	TimingScoreSystem(NormalRace race) {
		super(race.getGameContext());
		Debug.assertNotNull(race);
		mRaceData = (TimingRaceData) race.getRaceData();
		Debug.assertNotNull(mRaceData);
		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);

		mPlayerScore.init(mRaceData.totalCircles);
		mPlayerModel = (ComModel3D) mRaceData.playerCar
				.getComponent(Component.ComponentType.MODEL3D);

		mWayPoint = mRaceData.getWayPoints();
	}

	private void calcCircle() {
		// mPlayerPos must already be set by calcCurrentPos; update calls the two in that order.
		mPlayerScore.calcCircle(mRaceData.mStartPos, mWayPoint, mPlayerPos);
	}

	private void calcCurrentPos() {
		mPlayerPos = mPlayerModel.position();
	}

	@Override
	public void reset() {
		// Re-enables the system unconditionally, so a system disabled during the race runs again
		// after reset.
		enable();
		mPlayerScore.reset();
	}

	@Override
	public void update(long delta) {
		if (isEnable()) {
			// 求当前坐标
			calcCurrentPos();
			// 计算当前圈数
			calcCircle();
		}
	}
}
