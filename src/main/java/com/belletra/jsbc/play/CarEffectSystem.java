/*
 * Runs the player car's feedback effects during a race. The constructor always builds the vibrate,
 * spark, skid-mark and speed-up effects, then adds others according to race.getType() and leaves
 * the rest null, so every later use of an optional effect checks for null. update advances the
 * effects each frame. onPostDraw draws the speed-up and timeout overlays, because the constructor
 * registers this object as a post-draw listener. reset puts the effects back to their start state
 * and re-arms the first-update hook of the ranking effect.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.effect.EffectAim;
import com.belletra.jsbc.play.effect.EffectBigItem;
import com.belletra.jsbc.play.effect.EffectCarRanking;
import com.belletra.jsbc.play.effect.EffectDefense;
import com.belletra.jsbc.play.effect.EffectHitted;
import com.belletra.jsbc.play.effect.EffectSkidMark;
import com.belletra.jsbc.play.effect.EffectSpark;
import com.belletra.jsbc.play.effect.EffectSpeedUp;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.effect.EffectVibrate;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 车辆的所有特效系统
 */
public class CarEffectSystem extends RaceGameSystem implements Race.PostDrawListener {
	private EffectVibrate mEffectVibrate;
	private EffectSpark mEffectSpark;
	private EffectSkidMark mEffectrSkidMark;
	private EffectSpeedUp mEffectSpeedUp;
	private EffectTimeOutWarning mEffectTimeoutWarning; // 计时赛超时特效
	private EffectCarRanking mEffectCarRanking; // 车辆排名
	private EffectDefense mEffectDefense; // 防御范围特效
	private EffectBigItem mEffectBigItem;
	private EffectAim mEffectrAim;
	private EffectHitted mEffectHitted;// 受攻击效果

	/**
	 * True until the first update after construction or reset. It lets the ranking effect run
	 * onFirstUpdae exactly once before its normal updates.
	 */
	private boolean mIsFirstUpdate = true;

	/**
	 * The player's collision component, which is passed to the vibrate and spark effects.
	 */
	private ComCollision mPlayerCollision;

	public CarEffectSystem(Race race) {
		super(race.getGameContext());
		World world = getGameContext().getWorld();
		GameEntity playerCar = race.getRaceData().playerCar;

		// player car obj
		mPlayerCollision = (ComCollision) playerCar.getComponent(Component.ComponentType.COLLISION);
		ComModel3D comModel = (ComModel3D) playerCar.getComponent(Component.ComponentType.MODEL3D);
		Object3D playerCarObj = comModel.getObject3d();

		mEffectVibrate = new EffectVibrate(mPlayerCollision, getGameContext().getContext());
		mEffectSpark = new EffectSpark(world, mPlayerCollision);
		mEffectrSkidMark = new EffectSkidMark(world, playerCar, playerCarObj);
		mEffectSpeedUp = new EffectSpeedUp(playerCar);

		// 不同赛事类型，特效不同
		switch (race.getType()) {
		case ELIMINATE:
			mEffectTimeoutWarning = new EffectTimeOutWarning(playerCar);
			mEffectCarRanking = new EffectCarRanking(race.getRaceData().npcCars);
			mEffectDefense = new EffectDefense(playerCar, race.getRaceData().npcCars);
			mEffectBigItem = new EffectBigItem(race, race.getRaceData().npcCars, playerCar);
			mEffectrAim = new EffectAim(world, playerCar, race.getRaceData().npcCars);
		case NORMAL:
			mEffectHitted = new EffectHitted(playerCar, race.getRaceData().npcCars);
			mEffectDefense = new EffectDefense(playerCar, race.getRaceData().npcCars);
			mEffectBigItem = new EffectBigItem(race, race.getRaceData().npcCars, playerCar);
			mEffectCarRanking = new EffectCarRanking(race.getRaceData().npcCars);
			mEffectrAim = new EffectAim(world, playerCar, race.getRaceData().npcCars);
			break;
		case TIMING:
			// TIMING races pass null as the opponent list, so the defense effect gets no NPC cars.
			mEffectDefense = new EffectDefense(playerCar, null);
			mEffectTimeoutWarning = new EffectTimeOutWarning(playerCar);
			break;
		default:
			break;
		}

		// After this registration the race calls onPostDraw for overlay effects.
		race.registerPostDrawListener(this);
	}

	/**
	 * Returns null when the race type created no aim effect, as in TIMING or an unmatched type.
	 */
	public EffectAim getEffectAim() {
		return mEffectrAim;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Vibrate is always built, so it is released without a check; among the optional effects
		// only defense is destroyed here.
		mEffectVibrate.onDestroy();
		if (mEffectDefense != null) {
			mEffectDefense.onDestroy();
		}
	}

	@Override
	public void onPostDraw(World world, FrameBuffer fb, long dt) {
		mEffectSpeedUp.onPostDraw(world, fb, dt);
		if (mEffectTimeoutWarning != null) {
			mEffectTimeoutWarning.onPostDraw(world, fb, dt);
		}
	}

	@Override
	public void reset() {
		super.reset();
		mEffectrSkidMark.onReset();
		mEffectSpeedUp.onReset();
		if (mEffectrAim != null) {
			mEffectrAim.onReset();
		}
		if (mEffectHitted != null) {
			mEffectHitted.onReset();
		}

		if (mEffectDefense != null) {
			mEffectDefense.onReset();
		}

		if (mEffectBigItem != null) {
			mEffectBigItem.onReset();
		}

		if (mEffectCarRanking != null) {
			mEffectCarRanking.onReset();
		}

		if (mEffectTimeoutWarning != null) {
			mEffectTimeoutWarning.onReset();
		}

		// Re-arms the flag so the ranking effect's onFirstUpdae runs again on the next update.
		mIsFirstUpdate = true;
	}

	@Override
	public void update(long dt) {
		mEffectVibrate.update(dt);
		mEffectSpark.update(dt);
		if (mEffectrAim != null) {
			mEffectrAim.update(dt);
		}
		mEffectrSkidMark.update(dt);

		if (mEffectHitted != null) {
			mEffectHitted.update(dt);
		}

		if (mEffectDefense != null) {
			mEffectDefense.update(dt);
		}

		if (mEffectBigItem != null) {
			mEffectBigItem.update(dt);
		}

		if (mEffectCarRanking != null) {
			if (mIsFirstUpdate) {
				mEffectCarRanking.onFirstUpdae();
			}
			mEffectCarRanking.update(dt);
		}

		// Cleared after every update, even when there is no ranking effect, so the first-update
		// hook fires on one frame per reset at most.
		mIsFirstUpdate = false;
	}
}
