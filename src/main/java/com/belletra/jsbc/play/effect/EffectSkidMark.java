/*
 * Drives a SkidMarkManager for the player's car from flags on the player's ComEffect and
 * ComCollision. Each update first consumes one-shot requests: show a mark of a given length, or
 * stop marking. It then lets the manager track the car unless the car is touching a bar.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectSkidMark {

	private Object3D mPlayerObj;
	private SkidMarkManager mSkidMarkMan;

	private ComCollision mPlayerCollision;
	private ComEffect mPlayerEffect;

	public EffectSkidMark(World world, GameEntity player, Object3D ground) {

		ComModel3D comModel3d = (ComModel3D) (player.getComponent(Component.ComponentType.MODEL3D));
		mPlayerObj = comModel3d.getObject3d();

		mSkidMarkMan = new SkidMarkManager(world, ground);

		mPlayerCollision = (ComCollision) (player.getComponent(Component.ComponentType.COLLISION));
		mPlayerEffect = (ComEffect) (player.getComponent(Component.ComponentType.EFFECT));
	}

	public SkidMarkManager getSkidMarkManger() {
		return mSkidMarkMan;
	}

	public void onReset() {
		mSkidMarkMan.reset();
		mPlayerEffect.showSkidMarkEffect = false;
	}

	public void update(long ms) {
		// While any big-item effect is active no marks are drawn, and a pending show request is
		// dropped by onReset, which also resets the manager.
		if (mPlayerEffect.showBigItemEffect != 0) {
			if(mPlayerEffect.showSkidMarkEffect){
				onReset();
			}
			return;
		}
		if (mPlayerEffect.showSkidMarkEffect) {
			mSkidMarkMan.showSkidmarkOnce(mPlayerEffect.skidMarkEffectLength);
		
			mPlayerEffect.showSkidMarkEffect = false;
			// Restores the default length, so a caller that wants another length must set it again
			// with each request.
			mPlayerEffect.skidMarkEffectLength = SkidMarkManager.SKID_LENGTH;
		}

		if (mPlayerEffect.stopSkidMarkEffect) {
			mSkidMarkMan.stopSkidMark();
			mPlayerEffect.stopSkidMarkEffect = false;
		}

		if (!mPlayerCollision.collisionWithBar) {
			mSkidMarkMan.update(mPlayerObj, ms);
		} else {
			mSkidMarkMan.stopSkidMark();
		}
	}

}
