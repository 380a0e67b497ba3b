/*
 * Draws the speed-up overlay and widens the main camera's field of view while the player has a
 * SPEED buff, as a state machine on ComEffect.showSpeedUpEffect. State 1 moves to 2 and requests a
 * skid mark. State 2 blits the overlay and widens the FOV up to a limit, moving to 3 once the buff
 * is gone. State 3 narrows the FOV back, snaps it to the default and ends at 0.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * 加速特效
 * 
 * 
 */

public class EffectSpeedUp {

	private ComEffect mPlayerEffect;
	private ComBuff mPlayerBuff;
	private float mFovLimit;
	private float mDefaultFov = 0;
	private Texture mSpeedUpTexture;
	private int mWidth, mHeight;

	private static final float FOV_CHANGE_TIME = 50f;
	private static final float FOV_CHANGE_VALUE = 0.1f;

	public EffectSpeedUp(GameEntity player) {
		mSpeedUpTexture = Res.texture.get("go");
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mPlayerBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();

		float defaultFOV = RuntimeGameInfo.getInstance().getCameraConfigManager()
				.getCameraConfig("main")
				.getCameraFov();
		// Both bounds are stored as tangents of the configured angle, the limit three degrees
		// wider, and they are compared with and assigned to the camera FOV as they are.
		mDefaultFov = (float) Math.tan(Math.toRadians(defaultFOV));
		mFovLimit = (float) Math.tan(Math.toRadians(defaultFOV + 3));
	}

	/*
	 * 加速效果在这里卵调
	 */
	public void onPostDraw(World world, FrameBuffer fb, long ms) {
		switch (mPlayerEffect.showSpeedUpEffect) {
		case 1:
			mPlayerEffect.showSpeedUpEffect = 2;
			mPlayerEffect.showSkidMarkEffect = true;
			break;
		case 2:
			fb.blit(mSpeedUpTexture, 0, 0, 0, 0, 128, 64, mWidth, mHeight, 255, false);
			if (WooUtils.mainCamera.getCamera().getFOV() < mFovLimit) {
				// The step is 0.1 per 50 ms, for example 0.066 for a 33 ms frame, so the FOV can
				// pass the limit by up to one step.
				WooUtils.mainCamera.getCamera().increaseFOV((FOV_CHANGE_VALUE) * ms / FOV_CHANGE_TIME);
			}
			if (!mPlayerBuff.hasBuff(Buff.BuffType.SPEED)) {
				mPlayerEffect.showSpeedUpEffect = 3;
			}
			break;

		case 3:
			WooUtils.mainCamera.getCamera().decreaseFOV((FOV_CHANGE_VALUE) * ms / FOV_CHANGE_TIME);
			if (WooUtils.mainCamera.getCamera().getFOV() <= mDefaultFov) {
				mPlayerEffect.showSpeedUpEffect = 0;
				WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
			}
			break;
		default:
			break;
		}
	}

	public void onReset() {
		WooUtils.mainCamera.getCamera().setFOV(mDefaultFov);
		mPlayerEffect.showSpeedUpEffect = 4;
	}

}
