/*
 * Turns a traffic cone model into an obstacle that is knocked away when a collision is reported on
 * it or when an item hits it. A collision counts a barrier hit in the task info, plays the barrier
 * sound and launches the cone along the player's forward axis; unlike the car handlers, it never
 * changes the player's speed. Both reactions replace this handler in the AI system with a
 * FlyingObjectHandler over the same models list, and clear() sets mIsDead so no later reaction
 * runs.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class TimingConeHandler extends ObjectHandle implements CollisionListener {

    private static final long  serialVersionUID  = 1L;

    private List<Object3D>     models            = new ArrayList<Object3D>();

    private boolean            mIsDead           = false;
    private RaceContext        mRaceContext;
    private TimingAISystem     mAiSystem;
    private TimingRaceData     mRaceData;
    private GameEntity mPlayerCar;

    private GameEntity mThisEntity;



    public TimingConeHandler(Object3D object3D, TimingAISystem aiSystem, NormalRace mRace)
    {
        models.add(object3D);
        mRaceContext = mRace.getRaceContext();
        mAiSystem = aiSystem;
        mRaceData = (TimingRaceData)mRace.getRaceData();
        mPlayerCar =mRaceData.playerCar;
        // Lets other objects' collision checks hit the cone, which delivers events to collision().
        object3D.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        setCollision();

        // The name "cone" makes TimingItemSystem skip this entity when it picks mine and missile
        // targets.
        mThisEntity = GameEntity.create("cone",mAiSystem.getGameContext());
        ComModel3D cm3d = new ComModel3D();
        cm3d.init(object3D);
        mThisEntity.addComponent(cm3d);
        mThisEntity.addComponent( new ComHandler(){
            @Override
            public void gotHit() {
                TimingConeHandler.this.gotHit();
            }

        });
    }

   private void clearCollision()
    {
        for (Object3D model : models)
        {
            model.removeCollisionListener(this);
        }
    }

    private void setCollision() {
        for (Object3D model : models) {
            model.addCollisionListener(this);
        }
    }

    @Override
    public void clear()
    {
        mIsDead = true;
        clearCollision();
    }

    @Override
    public void collision(CollisionEvent event) {
        if(!mIsDead)
        {
            ComModel3D playerModel3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
            Object3D playerObj =playerModel3D.getObject3d();
            // Speed is read before the launch so the cone flies relative to how fast the player
            // hit it.
            float currSpeed = ((ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE)).currentSpeed;
            mRaceContext.mTaskInfo.mCollisionBarrierCounts++;
            Log.i("cone", "踩到锥形障碍物 数量="+mRaceContext.mTaskInfo.mCollisionBarrierCounts);

            //音效_障碍波板
            SoundPlayer.getSingleton().playSound(R.raw.collision_barrier_voice);

            FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
            f.rotatePivot = playerObj.getXAxis();
            f.direction = playerObj.getZAxis();
            // Launch speed is 1.2 times the player's speed along its Z axis: at speed 50 the axis
            // is scaled by 60.
            f.direction.scalarMul(currSpeed * 1.2f);
            f.mYSpeed = 350;
            // Spins at 9π, against 0.12π for an item hit in gotHit().
            f.mRotateSpeed = (float) Math.PI * 9;
            mAiSystem.removeNotShow(this);
            FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
            mAiSystem.addObjectNotShow(flyingCarHandler);
        }

    }

    @Override
    public GameEntity getGameEntity() {
        return mThisEntity;
    }

    @Override
    public List<Object3D> getObjects() {
        return models;
    }

    @Override
    public boolean requiresPolygonIDs() {
        return false;
    }

    @Override
    public boolean update(long time) {

        return false;
    }

    public void gotHit() {

        // An item hit is not counted; the cone only rises on mYSpeed 350, since the zero direction
        // stays zero after scalarMul(100).
        if(!mIsDead) {

            FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
            f.rotatePivot = new SimpleVector(1, 0, 0);
            f.direction = new SimpleVector(0, 0, 0);
            f.direction.scalarMul(100);
            f.mYSpeed = 350;
            f.mRotateSpeed = (float) Math.PI * 0.12f;
            mAiSystem.removeNotShow(this);
            FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
            mAiSystem.addObjectNotShow(flyingCarHandler);
        }
    }
}
