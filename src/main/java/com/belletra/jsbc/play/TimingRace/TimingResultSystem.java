/*
 * Decides when a timing race ends and sets the player's ranking. isFinishing ends the race either
 * when the player's lap count equals the total laps, ranking by time left, or when the accumulated
 * elapsed time reaches the limit, which forces ranking 4. The remaining time is written to the
 * race context at construction, on reset and after every update.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.ResultSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * <p>
 * ClassName: TimingResultSystem
 * </p>
 * <p>
 * Description: 计时赛判断是否结束
 * </p>
 * <p>
 * 包名: com.belletra.jsbc.play.TimingRace
 * </p>
 */
public class TimingResultSystem extends ResultSystem {

	private ComEffect mEffect;
	private ComScore mPlayerScore;
	private TimingRaceData mRaceData;
	private long mTime;
	private NormalRace mRace;

	protected TimingResultSystem(NormalRace race, long timeTotal) {
		super(race);
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mEffect = (ComEffect) mRaceData.playerCar
				.getComponent(Component.ComponentType.EFFECT);

		this.mRace = race;
		// 初始化剩余时间
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());

	}

	private long getLeftTime() {

		// Clamps to zero. For example, timeTotal 60000 and mTime 61200 give 0 instead of -1200.
		long result = mRaceData.timeTotal - mTime;
		return result >= 0 ? result : 0;
	}

	private void timeOut() {
		// 各种UI效果

		Handler2D.updateCountDown(-1);
		mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
		Handler2D.updateTime(0, 0);
		// Ranking 4 marks a timeout and sits outside the 1 to 3 range given for finishing.
		mPlayerScore.ranking = 4;

		Handler2D.updateRanking(-1, mPlayerScore.ranking);

		Thread.yield();

	}

	@Override
	protected boolean isFinishing(long delta) {
		boolean isFinishing = false;
		if (mPlayerScore.getCircle() == mRaceData.totalCircles) {

			Handler2D.updateCountDown(-1);
			mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
			long leftTime = getLeftTime();
			// For example, 12000 ms left gives ranking 1 and 7000 gives 2. Exactly 5000 gives 3,
			// because both comparisons are strict.
			if (leftTime > 10000) {
				mPlayerScore.ranking = 1;
			} else if (leftTime > 5000) {
				mPlayerScore.ranking = 2;
			} else {
				mPlayerScore.ranking = 3;
			}

			Handler2D.updateRanking(-1, mPlayerScore.ranking);

			Thread.yield();

			isFinishing = true;

		} else {

			// 时间到的处理
			mTime += delta;
			if (mTime >= mRaceData.timeTotal) {
				timeOut();
				isFinishing = true;
			}
		}
		return isFinishing;
	}

	@Override
	public void reset() {
		super.reset();
		// The timer is zeroed before the left time is republished, so the context shows the full
		// limit again.
		mTime = 0L;
		// 初始化剩余时间
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	@Override
	public void update(long delta) {
		// The left time is published after the base update, so it reflects mTime as that call left
		// it.
		super.update(delta);
		// 更新剩余时间
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}
}
