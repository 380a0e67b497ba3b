/*
 * Plays a short growing-ball effect on the player or any NPC whose ComEffect.showHittedEffect
 * other code sets to 1. The constructor gives each entity, player first, its own hidden model in
 * the world. Each update steps every entity's state once: 1 shows the ball at scale 1, 2 grows it
 * and keeps it on the entity's position, 4 hides it and returns to 0, and other values do nothing.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 角色被攻击时的效果生成器
 * 
 * 
 */
public class EffectHitted {

	private ComEffect[] mComEffects;
	private Object3D[] mEffectModels;

	private void updateEffect(int i, long ms) {
		updateLightBallEffect(i, ms);
	}

	public EffectHitted(GameEntity player, GameEntity[] npcs) {
		// npcs must not be null; an empty array leaves a single slot for the player.
		GameEntity[] cars = new GameEntity[1 + npcs.length];
		mComEffects = new ComEffect[1 + npcs.length];
		mEffectModels = new Object3D[1 + npcs.length];

		cars[0] = player;
		System.arraycopy(npcs, 0, cars, 1, npcs.length);

		World mWorld = player.getGameContext().getWorld();
		for (int i = 0; i < cars.length; i++) {
			mComEffects[i] = (ComEffect) cars[i].getComponent(Component.ComponentType.EFFECT);

			mEffectModels[i] = Res.object3d.get("baozha");
			mEffectModels[i] = Util3D.clone(mEffectModels[i], true, false);
			mEffectModels[i].setVisibility(false);
			mEffectModels[i].setTexture("missiletexture");
			mEffectModels[i].setCulling(false);
			mEffectModels[i].setTransparency(300);

			mWorld.addObject(mEffectModels[i]);
		}

	}

	/**
	 * 更新被击中时逐渐扩大的光球，超过一定大小后隐藏
	 * 
	 * @param ms
	 */
	private void updateLightBallEffect(int index, long ms) {
		Object3D ballLight = mEffectModels[index];
		ComEffect ballEffect = mComEffects[index];

		switch (mComEffects[index].showHittedEffect) {
		case 1: // start
			mEffectModels[index].setVisibility(true);
			mEffectModels[index].setScale(1.0f);
			mComEffects[index].showHittedEffect = 2;
			break;
		case 2: // grow
			if (ballLight.getScale() > 5) {
				ballEffect.showHittedEffect = 4;
			} else {
				// Growth is 0.4 per 33 ms of frame time: at 33 ms frames the scale goes 1.0, 1.4,
				// 1.8 and passes 5 after about ten steps, and the next update moves to the end
				// state.
				ballLight.setScale(ballLight.getScale() + 0.4f * (ms / 33.0f));
				ComModel3D playerModel = (ComModel3D) ballEffect.getComponent(Component.ComponentType.MODEL3D);
				ballLight.setOrigin(playerModel.position());
			}
			break;
		case 4: // end
			ballLight.setVisibility(false);
			ballEffect.showHittedEffect = 0;
			break;
		default:
			break;
		}
	}

	public void onReset() {
		for (int i = 0; i < mComEffects.length; i++) {
			// Using 4 rather than 0 makes the next update run the end case, which hides the model
			// and sets the state to 0.
			mComEffects[i].showHittedEffect = 4;
			mEffectModels[i].setVisibility(false);
		}
	}

	public void update(long ms) {
		for (int i = 0; i < mComEffects.length; i++) {
			updateEffect(i, ms);
		}
	}
}
