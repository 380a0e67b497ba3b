/*
 * Drives a mine in the timing race each frame. With no target it backs away and is destroyed after
 * two seconds. With a target it homes in on the target model's position and spins, and on contact
 * it plays the hit sound, makes the target's handler react, shows the normal hit tip, awards the
 * mine prize and destroys itself.
 */
package com.belletra.jsbc.play.TimingRace.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.item.ItemMine;
import com.threed.jpct.SimpleVector;

public class TimingItemMine extends ItemMine {

	public TimingItemMine(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	public void update(long deltaTimeMS) {
		// A null mDest means no target; mTime grows only on this branch, so a mine that has a
		// target never expires on time here.
		if (mDest == null) {
			mMove.accelerate(deltaTimeMS);
			mMove.backward(deltaTimeMS);
			// 如果地雷没有击中目标，2秒后销毁
			mTime += deltaTimeMS;
			if (mTime > 2000l) {
				destroy();
				mIsOver = true;
			}
		} else {
			Debug.assertNotNull(mDestModel);
			SimpleVector currentPos = mDestModel.position();// 目标移动过后的位置
			mMove.seek(currentPos, deltaTimeMS);
			mModel.getObject3d().rotateZ(0.3f);// 旋转效果
			// 添加个碰撞检测
			boolean isHitted = super.isHitted(mModel, currentPos);
			if (isHitted) {
				mIsOver = true;
				// 播放命中的音效
				hittedVoice();
				// 让目标跳起来
				ComHandler dh = (ComHandler) mDest.getComponent(Component.ComponentType.HANDLER);
				// Entities without a handler component skip the hit reaction but still get the
				// tip, prize and destroy.
				if (dh != null) {					
					dh.gotHit();					
				}		
				//武器命中提示
				showHittedTip(NORMAL_HID);
				minePrize();
				destroy();
			}
		}
	}
}
