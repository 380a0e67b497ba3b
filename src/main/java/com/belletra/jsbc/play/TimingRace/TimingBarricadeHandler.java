/*
 * Handles one barricade (nail) obstacle in a timing race. As a collision listener on its model, it
 * counts each hit in the race's task info and plays a sound. It slows the player with a 1500
 * speed-limit buff unless the player's defense effect is showing, then ignores collisions for the
 * next 1000 ms of updates. A game entity with a ComHandler lets other code call gotHit. gotHit
 * retires this handler without taking the model out of the world and hands the model to a
 * FlyingObjectHandler that spins it and moves it along Y.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.BuffLimitSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class TimingBarricadeHandler extends ObjectHandle implements CollisionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by clear; once true, gotHit returns early, so a barricade already knocked away cannot be
	 * hit again.
	 */
	private boolean mIsDead = false;
	/**
	 * Remaining collision cooldown in milliseconds; 0 means no cooldown is running.
	 */
	private long mLastTime=0;
	private List<Object3D> models = new ArrayList<Object3D>();
	private TimingAISystem mAiSystem;
	private GameEntity mPlayerCar;
	private RaceContext mRaceContext;
	private GameEntity mThisEntity;
	

	private TimingRaceData mRaceData;

	public TimingBarricadeHandler(Object3D model, TimingAISystem aiSystem, NormalRace race) {
		models.add(model);

		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;

		mRaceData = (TimingRaceData) race.getRaceData();

		mPlayerCar = mRaceData.playerCar;

		model.setCollisionMode(1);

		setCollision();
		mThisEntity = GameEntity.create("barricade", mAiSystem.getGameContext());
		ComModel3D com3d = new ComModel3D();
		com3d.init(model);
		mThisEntity.addComponent(com3d);
		// The anonymous ComHandler forwards gotHit, so code that holds only the entity can knock
		// this barricade away.
		mThisEntity.addComponent(new ComHandler() {
			@Override
			public void gotHit() {
				TimingBarricadeHandler.this.gotHit();
			}
		});
	}

	private void clearCollision() {
		for (Object3D o : models) {
			o.removeCollisionListener(this);
		}
	}

	private void setCollision() {
		for (Object3D o : models) {
			o.addCollisionListener(this);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.belletra.jsbc.play.TimingRace.ObjectHandle#clear()
	 */
	@Override
	public void clear() {
		mIsDead = true;
		clearCollision();
	}

	@Override
	public void collision(CollisionEvent event) {
		ComEffect comEffect = (ComEffect) mPlayerCar.getComponent(Component.ComponentType.EFFECT);

		// 计算断击状态次数
		mRaceContext.mTaskInfo.mCollisionNailCounts++;
		Log.i("nail", "踩到钉子了 数量=" + mRaceContext.mTaskInfo.mCollisionNailCounts);
		// 播放钉子防御被点破声音
		SoundPlayer.getSingleton().playSound(R.raw.collision_nail_voice);

		// A player with no effect component gets the speed-limit buff, the same as one without the
		// defense shown.
		if (comEffect != null && comEffect.showDefenseEffect) {
			mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts++;
			Log.i("defensenail",
					"开启护盾撞到钉刺   数量=" + mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts);
			
		} else {
			ComBuff buff = (ComBuff) mPlayerCar.getComponent(Component.ComponentType.BUFF);
			buff.addBuff(new BuffLimitSpeed(1500));
			
		}

        // The listener is removed and the cooldown started. With 16 ms frames, update adds the
        // listener back after 63 frames, so contact during the next second is not counted again.
        clearCollision();
        mLastTime=1000;
	}

	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}
	
	
	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	public void gotHit() {
		if (mIsDead)
			return;

        mRaceContext.mTaskInfo.mHidNailCounts++;

		FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();

		params.rotatePivot = new SimpleVector(1, 0, 0);
		// A zero direction stays zero after scalarMul, so the flying barricade has no sideways
		// travel.
		params.direction = new SimpleVector(0, 0, 0);
		params.direction.scalarMul(100);
		params.mYSpeed = 350f;
		params.mRotateSpeed = (float) Math.PI * 3;
		
		// removeNotShow calls clear, which marks this handler dead and removes the collision
		// listener. The model stays in the world for the flying handler, which now shares the same
		// model list.
		mAiSystem.removeNotShow(this);
		
		FlyingObjectHandler flyObject = new FlyingObjectHandler(models, params);
		// Added without adding the model to the world again, since it is already there;
		// TimingAISystem removes it when the flight ends after 2000 ms.
		mAiSystem.addObjectNotShow(flyObject);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean update(long interval) {
		if (mLastTime > 0) {
			mLastTime -= interval;
			if (mLastTime <= 0) {
				setCollision();
			}
		}
		// Always returns false, so this handler stays in TimingAISystem until it is removed
		// explicitly.
		return false;
	}

}
