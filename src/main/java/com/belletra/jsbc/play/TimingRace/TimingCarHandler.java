/*
 * Turns a scenery car model into a race obstacle that reacts when a collision is reported on it or
 * when an item hits it. Each reaction bumps a counter in the race's task info. It then hands the
 * shared models list to a new FlyingObjectHandler, which takes this handler's place in the AI
 * system. A collision while the player's defense effect is shown only launches the car forward;
 * otherwise the player is also knocked backward. clear() sets mIsDead, which blocks all further
 * reactions, and detaches the listener.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class TimingCarHandler extends ObjectHandle implements CollisionListener {

    private static final long  serialVersionUID = 1L;

    /**
     * Holds the single model; the same list is passed to the FlyingObjectHandler, so both act on
     * the same Object3D.
     */
    private List<Object3D>     models           = new ArrayList<Object3D>();

    private boolean            mIsDead          = false;
    private RaceContext        mRaceContext;
    private TimingAISystem     mAiSystem;
    private TimingRaceData     mRaceData;
    private GameEntity mPlayerCar;

    private GameEntity mThisEntity;



    public TimingCarHandler(Object3D object3D, TimingAISystem aiSystem, NormalRace mRace)
    {
        models.add(object3D);
        mRaceContext = mRace.getRaceContext();
        mAiSystem = aiSystem;
        mRaceData = (TimingRaceData)mRace.getRaceData();
        mPlayerCar =mRaceData.playerCar;
        // COLLISION_CHECK_OTHERS lets other objects' collision checks hit this model, which is
        // what delivers events to collision().
        object3D.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        setCollision();


        // The name "car" matters: TimingItemSystem skips only entities named "cone", so this car
        // can be picked as a mine or missile target.
        mThisEntity = GameEntity.create("car",mAiSystem.getGameContext());
        ComModel3D cm3d = new ComModel3D();
        cm3d.init(object3D);
        mThisEntity.addComponent(cm3d);
        // Exposes gotHit() through the entity, so callers holding only the entity can trigger the
        // hit reaction.
        mThisEntity.addComponent( new ComHandler() {
            @Override
            public void gotHit() {
                TimingCarHandler.this.gotHit();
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
        // May be null when the player has no EFFECT component, which the check below allows for.
        ComEffect mComEffect = (ComEffect) mPlayerCar.getComponent(Component.ComponentType.EFFECT);

        if(!mIsDead)
        {
            mRaceContext.mTaskInfo.mCollisionCarCounts++;
            Log.i("car", "撞击车辆了 次数="+mRaceContext.mTaskInfo.mCollisionCarCounts);

            if(mComEffect!=null && mComEffect.showDefenseEffect)
            {
                mRaceContext.mTaskInfo.mCollisionCarDefenseCounts++;
                Log.i("cardefense", "开启护盾撞击车辆了   次数="+mRaceContext.mTaskInfo.mCollisionCarDefenseCounts);

                ComModel3D playerModel3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
                Object3D playerObj =playerModel3D.getObject3d();
                ComMove playerMove = (ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE);
                FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
                f.rotatePivot = playerObj.getXAxis();
                f.direction = playerObj.getZAxis();
                // The car is launched along the player's Z axis scaled by the player's speed, so
                // at speed 40 the launch vector is that axis times 40.
                f.direction.scalarMul(playerMove.currentSpeed);
                f.mYSpeed = 250f;
                f.mRotateSpeed = (float) (Math.PI * 4);
                mAiSystem.removeNotShow(this);
                FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
                mAiSystem.addObjectNotShow(flyingCarHandler);
            }
            else
            {

                ComModel3D playerModel3D = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
                Object3D playerObj =playerModel3D.getObject3d();
                ComMove playerMove = (ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE);
                // The player's speed becomes minus half its acceleration, so with acc 20 the speed
                // is set to -10.
                playerMove.currentSpeed = 0.5f*(-playerMove.acc);
                FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
                f.rotatePivot = playerObj.getXAxis();
                f.direction = playerObj.getZAxis();
                // A scale of -120 sends the car opposite the player's Z axis.
                f.direction.scalarMul(-120);
                f.mYSpeed = 250f;
                f.mRotateSpeed = (float) (Math.PI * 4);
                // Removal comes before adding the flying handler, which takes over the same models
                // list.
                mAiSystem.removeNotShow(this);
                FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
                mAiSystem.addObjectNotShow(flyingCarHandler);

            }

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

        if(!mIsDead) {
            mRaceContext.mTaskInfo.mHidCarCounts ++;
            Log.i("hidcar", "击中了车辆===="+mRaceContext.mTaskInfo.mHidCarCounts);
            FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
            f.rotatePivot = new SimpleVector(1, 0, 0);
            // A zero vector stays zero after scalarMul(100), so the hit launch has no horizontal
            // part and is driven only by mYSpeed 350 and the 3π spin.
            f.direction = new SimpleVector(0, 0, 0);
            f.direction.scalarMul(100);
            f.mYSpeed = 350;
            f.mRotateSpeed = (float) Math.PI * 3;
            mAiSystem.removeNotShow(this);

            FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
            mAiSystem.addObjectNotShow(flyingCarHandler);
        }
    }
}
