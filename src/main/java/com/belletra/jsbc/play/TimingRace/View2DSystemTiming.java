/*
 * Drives the timing race's 2D display through Handler2D. Each enabled update sends the lap total
 * once, then the current lap, speed, remaining time with its countdown, minimap progress and item
 * cooldowns. Each value is sent only when it changes or after a throttle interval. The remaining
 * time is read from the race context, and progress is derived from the player's waypoint
 * component. reset restores the cached "last sent" values so that those values are sent again on
 * later updates.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.item.ColdTimeHandler;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.util.Handler2D;

public class View2DSystemTiming extends RaceGameSystem {

	private static final long SPEED_UPDATE_INTER = 200;

	private static final long TIME_UPDATE_INTER = 200;

	private boolean mHasUpdatedTotalCircles;

	private int mPlayerLastPointIndex;

	private float mPlayerLastRatio;
	protected int mPreCircle = -1;
	private int mPreSpeed = -1;
	private long mUpdateSpeedInter = 0;
	private long mPretime = 0;
	private int lastNum = -1;

	private boolean showAni = false;

	protected TimingRaceData mRaceData;
	private ComScore mPlayerScore;
	private ComMove mPlayerMove;
	private int mTotalCircles;
	private ComEffect mEffect;
	private NormalRace mRace;
	private ComWayPoint mPlayerWayPoint;
	private int mSingleCirclePointCounts;
	private float mTotalWarPointCounts;
	private ColdTimeHandler mPlayerItemColdTimeHandler;

	protected View2DSystemTiming(NormalRace race) {
		super(race.getGameContext());
		Debug.assertNotNull(race);
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerMove = (ComMove) mRaceData.playerCar
				.getComponent(Component.ComponentType.MOVE);
		mTotalCircles = mRaceData.totalCircles;
		mEffect = (ComEffect) mRaceData.playerCar
				.getComponent(Component.ComponentType.EFFECT);

		mRace = race;
		mPlayerWayPoint = (ComWayPoint) mRaceData.playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		mSingleCirclePointCounts = mRaceData.wayPoints.length;
		// This is the number of waypoints across all laps and the denominator of the progress
		// ratio. For example, 50 points × 3 laps = 150.
		mTotalWarPointCounts = mSingleCirclePointCounts * mTotalCircles;

		mPlayerItemColdTimeHandler = ((ComItem) mRaceData.playerCar
				.getComponent(Component.ComponentType.ITEM)).getColdTimeHandler();

		Log.i("timing", "this is timing");

	}

	private float clcaRatio() {

		float ratio = 1f;
		int currIndex = mPlayerWayPoint.getNextIndex();
		// For example, next index 20 in round 1 gives (20 + 50 × 1) / 150 ≈ 0.47. The ratio is
		// held from dropping below the last value and is capped at 1.
		float currRatio = (currIndex + mSingleCirclePointCounts
				* mPlayerWayPoint.getRound())
				/ mTotalWarPointCounts;
		if (currRatio < mPlayerLastRatio) {
			currRatio = mPlayerLastRatio;
		}

		ratio = currRatio > 1f ? 1f : currRatio;
		mPlayerLastPointIndex = currIndex;
		mPlayerLastRatio = ratio;
		return ratio;
	}

	private void doUpdateTime() {
		long leftTime = mRace.getRaceContext().getRaceLeftTime();

		// The second argument is 1 below 6000 ms left and 0 otherwise.
		if (leftTime < 6000) {
			Handler2D.updateTime(leftTime, 1);

		} else {
			Handler2D.updateTime(leftTime, 0);
		}

		if (leftTime < 6000) {
			// Whole seconds left; for example, 4300 ms gives 4. The countdown is sent only when
			// that whole-second value changes.
			int num = (int) (leftTime / 1000);

			if (num != lastNum) {
				Handler2D.updateCountDown(num);
				lastNum = num;
			}

			// 更新剩余时间（震屏特效和警告特效）

			if (!showAni) {
				mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_RED;
				showAni = true;
			}

		}

	}

	private void updateItemColdTime() {
		boolean[] updatingIndex = mPlayerItemColdTimeHandler
				.getUpdatingItemIndex();
		for (int i = 0; i < updatingIndex.length; i++) {
			if (updatingIndex[i]) {
				// Each flag is cleared in the handler's own array as it is consumed, so each
				// cooldown change is sent once.
				updatingIndex[i] = false;

				Handler2D.updateColdTimeOfItems(EquipItemInfo.indexToType(i),
						mPlayerItemColdTimeHandler.getCurrentCDByIndex(i));
			}
		}
	}

	/**
	 * 更新速度
	 * 
	 */
	private void updateSpeed() {
		// Sends speed only after at least 200 ms have accumulated and the speed differs from the
		// last value sent. The comparison is against the float speed, so 80.4 sent as 80 still
		// differs and is resent at the next interval.
		if (mUpdateSpeedInter >= SPEED_UPDATE_INTER
				&& mPreSpeed != mPlayerMove.currentSpeed) {
			mPreSpeed = (int) mPlayerMove.currentSpeed;
			if (mPreSpeed < 0)
				mPreSpeed = 0;

			Handler2D.updateSpeed(mPreSpeed);
			// The interval restarts only when a value is sent, so the time keeps accumulating
			// while the speed is unchanged.
			mUpdateSpeedInter = 0;
		}
	}

	/**
	 * 更新车总圈数
	 * 
	 */
	private void updateTotalCircles() {
		Handler2D.updateTotalCircle(mTotalCircles);
		// reset does not clear this flag, so the lap total is sent once per instance.
		mHasUpdatedTotalCircles = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void reset() {

		this.mPreCircle = -1;
		this.mPreSpeed = -1;
		this.mUpdateSpeedInter = 0;
		mPretime = 0;
		lastNum = -1;
		showAni = false;

		// An index of -1 makes updateSmallMap see a change and resend progress. The ratio starts
		// again from 0.
		mPlayerLastPointIndex = -1;
		mPlayerLastRatio = 0.0f;
		updateSmallMap();

		mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
		Handler2D.updateCountDown(-1);

	}

	@Override
	public void update(long delta) {
		if (isEnable()) {
			mUpdateSpeedInter += delta;
			if (!mHasUpdatedTotalCircles) {
				updateTotalCircles();
			}
			updateCircles();
			updateSpeed();
			updateTime();
			updateSmallMap();
			updateItemColdTime();
		}

	}

	/**
	 * 更新圈数
	 * 
	 */
	protected void updateCircles() {
		if (mPreCircle != mPlayerScore.getCircle()) {
			mPreCircle = mPlayerScore.getCircle();
			// Lap values equal to or above the total are not sent, and negative values are shown
			// as 0.
			if (mPreCircle < mTotalCircles) {
				Handler2D.updateCurrentCircle(mPreCircle > 0 ? mPreCircle : 0);
				
			}

		}
	}

	protected void updateSmallMap() {

		// Progress is recomputed and sent only when the player's next waypoint index changes.
		if (mPlayerWayPoint.getNextIndex() != mPlayerLastPointIndex) {
			// 更新小地图比率
			mPlayerLastRatio = clcaRatio();
			Handler2D.updateProgress(mPlayerLastRatio, -1);
		}

	}

	protected void updateTime() {
		// mPretime of 0 marks the first call. Later calls use wall-clock time rather than delta,
		// so time is sent at most once per 200 ms of real time.
		if (mPretime == 0) {
			mPretime = System.currentTimeMillis();
			doUpdateTime();
		} else {
			long curTime = System.currentTimeMillis();
			if (curTime - mPretime > TIME_UPDATE_INTER) {
				mPretime = System.currentTimeMillis();
				doUpdateTime();
			}

		}

	}

}
