/*
 * Builds the race's follow camera around one car's model, stores its controller in the shared
 * WooUtils.mainCamera, and advances it each frame unless messages 4300/4301 have paused it. It
 * also reads the player's effect component to shake the camera. The shake is constant while the
 * big item effect equals 2. After each camera shake request it fades over SHAKE_TIME ms, and the
 * request flag is cleared once read.
 */
package com.belletra.jsbc.play.camera;

import android.view.MotionEvent;

import com.belletra.f3d.camera.CameraController;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.CameraConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public final class CameraSystem extends RaceGameSystem implements Race.TouchListener, Race.MessageListener {

	private static final int MAX_SHAKE_RANGE = 10;
	/**
	 * Shake range per ms of remaining shake time: 10 / 800 = 0.0125, so a shake starts at the full
	 * 10-degree range and fades linearly to zero.
	 */
	private static final float RATE = ((float)(MAX_SHAKE_RANGE)) / 800.0F; // 相机抖动的递减数率
	private static final float SHAKE_TIME = 800.0F; // 相机抖动时间

	private Camera mCamera;
	private CameraConfig mCameraConfig;
	private Random mRandom = new Random(System.currentTimeMillis());
	/**
	 * Remaining shake time in ms; any value at or below zero means no fading shake is running.
	 */
	private float mShakeRemainTime = -1;
	private ComEffect mPlayerEffect;

	private boolean mPauseCamera;
	private ComModel3D mComModel;

	public CameraSystem(Race race) {
		super(race.getGameContext());

		mPlayerEffect = (ComEffect) race.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT);
		race.registerTouchListener(this);
		createCamera(race.getRaceData());

		// 4300: 暂停相机, 4301: 恢复相机
		race.registerMessageListener(4300, this);
		race.registerMessageListener(4301, this);
	}

	/**
	 * Turns the camera on each axis by a random angle in degrees within plus or minus half the
	 * given range; for range 10 each axis turns between -5 and 5 degrees.
	 */
	private void shakeCamera(float fMaxShakeRange) {
		float fCurShakeRangeX = (mRandom.nextFloat()-0.5f) * fMaxShakeRange;
		mCamera.rotateX((float) Math.toRadians(fCurShakeRangeX));

		float fCurShakeRangeY = (mRandom.nextFloat()-0.5f) * fMaxShakeRange;
		mCamera.rotateY((float) Math.toRadians(fCurShakeRangeY));

		float fCurShakeRangeZ = (mRandom.nextFloat()-0.5f) * fMaxShakeRange;
		mCamera.rotateZ((float) Math.toRadians(fCurShakeRangeZ));
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return true;
	}

	protected final void createCamera(RaceData raceData) {
		mComModel = null;
		// Views from the first NPC only when the console enables NPC view and at least one NPC
		// exists; otherwise it views from the player car.
		if (Console.getInstance().isNpcCameraView() && raceData.npcNum > 0) {
			mComModel = (ComModel3D) raceData.npcCars[0].getComponent(Component.ComponentType.MODEL3D);
		} else {
			mComModel = (ComModel3D) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		}

		Camera cam = new Camera();
		SimpleVector originLookAt = new SimpleVector();  
		SimpleVector originPos = new SimpleVector();
		CameraController cameraController = new CameraController(cam, originLookAt, originPos);
		WooUtils.mainCamera = cameraController; 
		mCamera = WooUtils.mainCamera.getCamera();
		getGameContext().getWorld().setCameraTo(mCamera);

   		mCameraConfig = RuntimeGameInfo.getInstance().getCameraConfigManager().getCameraConfig("main");
		float fAltitude = mCameraConfig.getCameraUpOffset();
		float fHeightup = mCameraConfig.getCameraHeadingOffset();
		float fLookahead = mCameraConfig.getLookAhead();
		float cameraFov = mCameraConfig.getCameraFov();

		cameraController.setViewMode(CameraController.ViewModeType.FOLLOW);
		cameraController.followMode.init(mComModel, cameraFov, fAltitude, fHeightup, fLookahead);//这里传入Model3D
	}

	@Override
	public void handleMessage(int msgId, Object[] data) {
		switch (msgId) {
		case 4300:
			mPauseCamera = true;
			break;
		case 4301:
			mPauseCamera = false;
			break;
		default:
			// Only the two registered IDs are expected here; any other ID throws.
			throw new RuntimeException("错误的消息ID: " + msgId);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTouch(MotionEvent event) {
	}

	@Override
	public void reset() {
		super.reset();
		mShakeRemainTime = -1;
		mPauseCamera = false;
	}

	@Override
	public void update(long elapsedTime) {
		if (!mPauseCamera) {
			WooUtils.mainCamera.updateCamera(elapsedTime);
		}
		if (mPlayerEffect.showBigItemEffect == 2) {
			shakeCamera(2);
		}
		// The request becomes a fresh 800 ms countdown and is cleared so it triggers once; a later
		// request restarts the countdown.
		if (mPlayerEffect.showCameraShakeEffect) {
			mShakeRemainTime = SHAKE_TIME;
			mPlayerEffect.showCameraShakeEffect = false;
		}
		// Example: with 400 ms left the range is 0.0125 * 400 = 5, about ±2.5 degrees per axis;
		// shaking still runs while the camera is paused.
		if (mShakeRemainTime > 0) {
			shakeCamera(RATE * mShakeRemainTime);
			mShakeRemainTime -= elapsedTime;
		}
	}
}
