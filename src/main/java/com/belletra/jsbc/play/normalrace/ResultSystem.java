/*
 * Base for race result handling. While the race is in START, it asks the subclass whether
 * finishing has begun and sends message 3502 when it has. In FINISHING, it adds up elapsed time
 * and sends 3503 once a total of one second has passed. The onFinishing hook brakes the player
 * car, onFinished stops audio and shows the finish view, and reset re-enables the main camera and
 * clears the timer.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;

/**
 * 竞赛结算系统。
 */
public abstract class ResultSystem extends RaceGameSystem {

	/**
	 * 结束等待时间，玩家到达终点后等待该时间再进入结束状态
	 */
	private static final long FINISHING_TIME = 1000L;

	private ComMove mPlayerMove;
	private long mFinishingTime;
	private Race mRace;

	public ResultSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerMove = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
	}

	private void showFinishView() {
		AudioPlayer.getSingleton().stop();
		Handler2D.showRaceFinishView();
	}

	@Override
	protected final boolean canUpdate(Race.State raceState) {
		return raceState == Race.State.START || raceState == Race.State.FINISHING;
	}

	protected final boolean isFinished(long deltaTime) {
		mFinishingTime += deltaTime;
		// mFinishingTime is cleared only by reset; for example, frames of 400, 400 and 300 ms
		// return true on the third call, at a total of 1100.
		return (mFinishingTime >= FINISHING_TIME);
	}

	protected abstract boolean isFinishing(long deltaTime);

	@Override
	protected void onFinished() {
		showFinishView();
	}

	@Override
	protected void onFinishing() {
		ZLog.d("gold", "on finishing");
		System.out.println("ResultSystem.onFinishing 准备结束+++++ResultSystem.onFinishing CAMERA");
		Handler3D.sendMessage(4300, null);
		// Sets a deceleration equal to the current speed: at speed 30, acc becomes -30.
		mPlayerMove.acc = -mPlayerMove.currentSpeed / 1.0f; // race finish, brake
															// down to a stop
	}

	@Override
	public void reset() {
		super.reset();
		WooUtils.mainCamera.enable();
		mFinishingTime = 0L;
	}

	@Override
	public void update(long deltaTime) {
		switch (mRace.getCurrentState()) {
		case START:
			// isFinishing runs on every START frame, so subclass side effects such as NPC braking
			// happen each frame.
			if (isFinishing(deltaTime)) {
				Handler3D.sendMessage(3502, null);
			}
			break;

		case FINISHING:
			if (isFinished(deltaTime)) {
				Handler3D.sendMessage(3503, null);
			}
			break;
		}
	}

}
