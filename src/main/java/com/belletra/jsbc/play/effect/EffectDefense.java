/*
 * Shows a two-part defense effect around the player and every NPC. The constructor builds one list
 * with the player at index 0 and the NPCs after it. For each entity it makes two effect models,
 * parents them to that entity's 3D object so they follow it, and adds them to the world hidden.
 * Each update reads that entity's ComEffect.showDefenseEffect flag, which other code sets, and
 * shows or hides both models to match, spinning the second while shown. onReset clears the flags
 * and hides everything.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectDefense {

	private Object3D[] mEffectModel_1;
	private Object3D[] mEffectModel_2;
	private ComEffect[] mComEffect;

	public EffectDefense(GameEntity player, GameEntity[] npcs) {

		// A null npcs array counts as zero NPCs, so the arrays below always hold at least the
		// player.
		int num = (npcs == null) ? 0 : npcs.length;
		GameEntity[] players = new GameEntity[num + 1];
		players[0] = player;
		for (int i = 1; i < players.length; i++) {
			players[i] = npcs[i - 1];
		}

		mComEffect = new ComEffect[players.length];
		Object3D[] temp = new Object3D[players.length];
		mEffectModel_1 = new Object3D[players.length];
		mEffectModel_2 = new Object3D[players.length];

		World mWorld = player.getGameContext().getWorld();

		for (int i = 0; i < players.length; i++) {
			mComEffect[i] = (ComEffect) players[i].getComponent(Component.ComponentType.EFFECT);
			temp[i] = ((ComModel3D) (players[i].getComponent(Component.ComponentType.MODEL3D))).getObject3d();
			mEffectModel_1[i] = buildEffectmodel_1(mWorld, temp[i]);
			mEffectModel_2[i] = buildEffectmodel_2(mWorld, temp[i]);
		}

	}

	/**
	 * 创建防御效果模型1
	 */
	private Object3D buildEffectmodel_1(World mWorld, Object3D player) {
		Object3D effect1 = Res.object3d.get("baozha");
		// Works on the object returned by Util3D.clone rather than the one held in Res.
		effect1 = Util3D.clone(effect1, true, false);
		effect1.setVisibility(false);
		effect1.setTexture("defense");
		effect1.setCulling(false);
		effect1.setTransparency(100);
		effect1.setScale(4f);
		effect1.translate(player.getTransformedCenter());
		effect1.addParent(player);
		mWorld.addObject(effect1);
		return effect1;
	}

	/**
	 * 创建防御效果模型2
	 */
	private Object3D buildEffectmodel_2(World mWorld, Object3D player) {

		Object3D effect2 = Res.object3d.get("aim");
		effect2 = Util3D.clone(effect2, true, false);
		effect2.setBillboarding(false);
		effect2.setVisibility(false);
		effect2.setTexture("defense2");
		effect2.setCulling(false);
		effect2.setTransparency(150);
		effect2.setScale(8.5f);
		effect2.rotateZ((float) Math.PI);

		SimpleVector carCentre = player.getTransformedCenter();
		// Both centres come from the same call, so after the subtraction the vector is zero and
		// the model is translated by (0, 22, 0).
		SimpleVector ballCentre = player.getTransformedCenter();
		ballCentre.sub(carCentre);
		effect2.translate(ballCentre.x, ballCentre.y + 22f, ballCentre.z);
		effect2.setSortOffset(-11500f);
		effect2.addParent(player);

		mWorld.addObject(effect2);
		return effect2;
	}

	public void onDestroy() {

	}

	public void onReset() {
		for (int i = 0; i < mComEffect.length; i++) {
			mComEffect[i].showDefenseEffect = false;
			mEffectModel_1[i].setVisibility(false);
			mEffectModel_2[i].setVisibility(false);
		}
	}

	public void update(long ms) {
		for (int i = 0; i < mComEffect.length; i++) {
			if (mComEffect[i].showDefenseEffect) {
				mEffectModel_1[i].setVisibility(true);
				mEffectModel_2[i].setVisibility(true);
				// Adds 0.3 radians about Y on each update while shown, so the spin rate follows
				// the update rate, not ms.
				mEffectModel_2[i].rotateY(0.3f);
			} else {
				mEffectModel_1[i].setVisibility(false);
				mEffectModel_2[i].setVisibility(false);
			}
		}
	}

}
