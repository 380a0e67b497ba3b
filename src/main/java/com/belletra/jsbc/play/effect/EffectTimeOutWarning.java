/*
 * Flashes a full-screen red or yellow warning after each draw, chosen by
 * ComEffect.showTimeoutWarning. Both colors share one timer that loops every 1024 ms and fades the
 * overlay in and out.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * 倒计時特效
 * 
 */
public class EffectTimeOutWarning {

	private Texture mTextureRed;
	private Texture mTextureYellow;

	public static final int SHOW_NONE = 1;
	public static final int SHOW_RED = 2;
	public static final int SHOW_YELLOW = 3;

	private ComEffect mPlayerEffect;

	private int mWidth, mHeight;

	private static final int CYCLE = 1024;
	private static final int MAX_TRANSPARENT = 255;
	/**
	 * Milliseconds into the current cycle, from 0 to 1024.
	 */
	private int mTrans = 0;

	public EffectTimeOutWarning(GameEntity player) {
		mTextureRed = Res.texture.load("preload/textures/eliminate_flash_red.png", true);
		mTextureYellow = Res.texture.load("preload/textures/eliminate_flash_yellow.png", true);
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mTextureRed.setMipmap(false);
		mTextureYellow.setMipmap(false);
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();
	}

	public void onPostDraw(World world, FrameBuffer fb, long ms) {
		switch (mPlayerEffect.showTimeoutWarning) {
		case SHOW_NONE:
			break;
		case SHOW_RED:

			mTrans += ms;
			if (mTrans > CYCLE) {
				mTrans = 0;
			}
			// Triangle wave: mTrans 256 gives 127, 512 gives 255, and 768 gives 382, folded to 510
			// - 382 = 128, so opacity peaks mid-cycle.
			int trans = mTrans * 2 * MAX_TRANSPARENT / CYCLE;
			if (mTrans > CYCLE / 2)
				trans = 2 * MAX_TRANSPARENT - trans;

			fb.blit(mTextureRed, 0, 0, 0, 0, 128, 64, mWidth, mHeight, trans, false);

			break;

		case SHOW_YELLOW:
			mTrans += ms;
			if (mTrans > CYCLE) {
				mTrans = 0;
			}
			trans = mTrans * 2 * MAX_TRANSPARENT / CYCLE;
			if (mTrans > CYCLE / 2)
				trans = 2 * MAX_TRANSPARENT - trans;
			fb.blit(mTextureYellow, 0, 0, 0, 0, 128, 64, mWidth, mHeight, trans, false);
			break;

		default:
			// Any value other than the three SHOW_ constants, 0 included, throws, so the field
			// must hold SHOW_NONE before the first draw, as onReset sets it.
			throw new RuntimeException("倒计时特效错误" + mPlayerEffect.showTimeoutWarning);
		}
	}

	public void onReset() {
		mPlayerEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
		mTrans = 0;
	}
}
