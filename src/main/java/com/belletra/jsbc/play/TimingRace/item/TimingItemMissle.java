/*
 * Replaces the missile's frame update and hit notice for the timing race. An untargeted missile
 * flies forward and is destroyed after two seconds. A targeted one seeks the target's transformed
 * center, and on contact plays the hit sound, posts the normal notice, checks the speed-up buff,
 * makes the target's handler react and destroys itself.
 */
package com.belletra.jsbc.play.TimingRace.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.threed.jpct.SimpleVector;

public class TimingItemMissle extends ItemMissile {

	public TimingItemMissle(GameContext gameContext) {
		super(gameContext);
	}
	
	protected void showHittedTip(final int type) {
		// The notice is posted as a Runnable to the game view, so the UI call runs later through
		// the view rather than inside update; an unknown type throws inside that Runnable, not in
		// the caller.
		this.getGameContext().getGameView().post(new Runnable() {
			
			@Override
			public void run() {
				switch (type) {
				case HID_NORMAL:
					GameViewManager.getInstance().showMissileHitedOnly();
					break;
				case HID_SPEED:
					GameViewManager.getInstance().mCustomAnimation.showItemNoticeMissileSpeed();
					break;
				case RANGE_SMALL:
					GameViewManager.getInstance().mCustomAnimation.showItemNoticeMissileRange();
					break;
				case DEFENSE_EFFECT:
					GameViewManager.getInstance().mCustomAnimation.showDefenseHit();
					break;
				case DEFENSE_ABSOR_EFFECT:
					GameViewManager.getInstance().mCustomAnimation.showItemNoticeDefenseAbsor("磁力追踪弹");
					break;
				default:
					throw new RuntimeException("the type is error");
				}
			}
		});		
	}

	@Override
	public void update(long deltaTimeMS) {
		if (mDest == null) {
			mMove.accelerate(deltaTimeMS);
			mMove.forward(deltaTimeMS);
			// 如果没有目标，2秒后销毁
			mTime += deltaTimeMS;
			if (mTime > 2000l) {
				destroy();
				mIsOver = true;
				return;
			}
		} else {
			Debug.assertNotNull(mDestModel);
			// The target is tracked by its mesh's transformed center each frame, so the missile
			// follows the target as it moves.
			SimpleVector currentPos = mDestModel.getObject3d().getTransformedCenter();	
			mMove.seek(currentPos, deltaTimeMS);
			mModel.getObject3d().rotateZ(0.3f);// 旋转效果
			// 添加个碰撞检测
			boolean isHitted = super.isHitted(mModel, currentPos);
			if (isHitted) {
				mIsOver = true;
				hittedVoice();
				//武器命中提示
				showHittedTip(HID_NORMAL);
				//检查是否火箭碰撞buff的触发
				checkSpeedUpBuffTrigger();		
				ComHandler dh = (ComHandler) mDest.getComponent(Component.ComponentType.HANDLER);
				if (dh != null) {					
					dh.gotHit();					
				}
				destroy();
			}
		}
	}

}
