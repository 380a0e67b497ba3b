/*
 * Drives an NPC car around the race's waypoints and reacts when it collides or is hit by an item.
 * Each update() runs the car at full speed toward the current waypoint. It turns to face that
 * waypoint once per leg and, when close, switches to the previous index, wrapping from 0 to the
 * last. The reactions mirror the other obstacle handlers: counters go to the task info and a
 * FlyingObjectHandler over the same model list takes this handler's place in the AI system.
 * clear() sets mIsDead to stop reactions and detaches the collision listener.
 */
package com.belletra.jsbc.play.TimingRace;

import android.util.Log;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class TimingNpcHandler extends ObjectHandle implements CollisionListener {

    private static final long serialVersionUID = 1L;

    private List<Object3D> models;
    WayPoint[] wayPoints;
    /** 当前目的地路径点索引 */
    private int currWayPoint = 0;

    private ComModel3D mCom3D;
    private ComMove mComMove;
    private GameEntity mNpc;
    private GameEntity mPlayer;


    private RaceContext mRaceContext;
    private TimingAISystem mAiSystem;
    private TimingRaceData mRaceData;

    private GameEntity mThisEntity;
    private boolean mIsDead = false;

    private boolean mNeedTurn = true;

    /**
     * currWP is the starting waypoint index and must be valid for wayPoints, since update()
     * indexes it directly.
     */
    public TimingNpcHandler(GameEntity mNpc, TimingAISystem mAiSystem,NormalRace mRace, int currWP) {
        this.mNpc = mNpc;
        mPlayer =mRace.getRaceData().playerCar;
        mRaceContext = mRace.getRaceContext();
        this.mAiSystem =mAiSystem;
        mRaceData = (TimingRaceData)mRace.getRaceData();
        wayPoints = mRaceData.wayPoints;
        currWayPoint = currWP;


        mCom3D = (ComModel3D) this.mNpc.getComponent(Component.ComponentType.MODEL3D);
        mComMove = (ComMove) this.mNpc.getComponent(Component.ComponentType.MOVE);
        models = new ArrayList<Object3D>();
        models.add(mCom3D.getObject3d());
        setCollision();

        // The wrapper entity takes the NPC's name and is given the same model and move component
        // objects the NPC holds.
        mThisEntity = GameEntity.create(this.mNpc.getName(),this.mAiSystem.getGameContext());
        mThisEntity.addComponent(mCom3D);
        mThisEntity.addComponent(mComMove);
        //ComHandler
        mThisEntity.addComponent(new ComHandler(){
            @Override
            public void gotHit() {
                TimingNpcHandler.this.gotHit();
            }});
    }

    private void clearCollision() {
        mCom3D.getObject3d().removeCollisionListener(this);
    }

    private void setCollision() {
        mCom3D.getObject3d().addCollisionListener(this);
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

            // The effect component may be null, in which case the no-shield branch runs.
            ComEffect mComEffect = (ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT);
            ZLog.i("wyl", "npc collision " + (mComEffect != null && mComEffect.showDefenseEffect));
            mRaceContext.mTaskInfo.mCollisionCarCounts++;
            Log.i("car", "碰撞了车辆   次数="+mRaceContext.mTaskInfo.mCollisionCarCounts);
            if(mComEffect!=null && mComEffect.showDefenseEffect)
            {
                ComModel3D playerModel3D = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
                Object3D playerObj =playerModel3D.getObject3d();
                ComMove playerMove = (ComMove) mPlayer.getComponent(Component.ComponentType.MOVE);
                FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
                f.rotatePivot = playerObj.getXAxis();
                f.direction = playerObj.getZAxis();
                // With the shield shown, the NPC is thrown along the player's Z axis scaled by the
                // player's speed, and the player keeps its speed.
                f.direction.scalarMul(playerMove.currentSpeed);
                f.mYSpeed = 250f;
                f.mRotateSpeed = (float) (Math.PI * 3);
                mAiSystem.removeNotShow(this);
                FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
                mAiSystem.addObjectNotShow(flyingCarHandler);
            }
            else
            {



                ComModel3D playerModel3D = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
                Object3D playerObj =playerModel3D.getObject3d();
                ComMove playerMove = (ComMove) mPlayer.getComponent(Component.ComponentType.MOVE);
                // Without the shield the player's speed becomes -acc/2 (acc 20 gives -10), and the
                // NPC is pushed opposite the player's axis.
                playerMove.currentSpeed = 0.5f*(-playerMove.acc);
                FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
                f.rotatePivot = playerObj.getXAxis();
                f.direction = playerObj.getZAxis();
                f.direction.scalarMul(-120);
                f.mYSpeed = 150;
                f.mRotateSpeed =(float) (Math.PI *2);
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

        SimpleVector pos = mCom3D.position();
        SimpleVector wp = wayPoints[currWayPoint].getWayPoint();
        // Putting the waypoint at the car's height keeps the distance and heading in the
        // horizontal plane.
        wp.y = pos.y;
        // 根据位置计算目的地到此的向量
        SimpleVector m_vDirection = wp.calcSub(pos);
        // currentSpeed is set to maxSpeed every frame, so any change made between frames lasts one
        // frame at most.
        mComMove.currentSpeed = mComMove.maxSpeed;

        // Orientation is set only when a new leg starts, so the NPC does not steer during a leg.
        if (mNeedTurn) {

            mCom3D.setOrientation(m_vDirection, new SimpleVector(0, 1, 0));
            mNeedTurn = false;
        }
        // 根据帧时间更新位置
        float delta = mComMove.maxSpeed * time * 0.001f;

        mComMove.forward(time);

        // The leg ends once the remaining distance, measured before this frame's move, is under
        // two frames of travel: with delta 1.2 that is 2.4 units.
        if (delta * 2 > m_vDirection.length()) {
            mNeedTurn = true;
            // Waypoints are visited in descending order; with 5 waypoints, index 0 wraps to 4.
            if (currWayPoint > 0) {
                currWayPoint--;
            } else {
                currWayPoint = wayPoints.length - 1;
            }
        }
        return false;
    }

    public void gotHit() {
        ZLog.i("wyl", "gotHit " + mIsDead);

        // Item hits count in mHidCarCounts and lift the NPC straight up, since the zero direction
        // stays zero after scaling.
        if(!mIsDead) {
            mRaceContext.mTaskInfo.mHidCarCounts ++;
            Log.i("hidcar", "击中了车辆===="+mRaceContext.mTaskInfo.mHidCarCounts);
            FlyingObjectHandler.FlyParams f = new FlyingObjectHandler.FlyParams();
            f.rotatePivot = new SimpleVector(1, 0, 0);
            f.direction = new SimpleVector(0, 0, 0);
            f.direction.scalarMul(100);
            f.mYSpeed = 350;
            f.mRotateSpeed = (float) Math.PI *2;
            mAiSystem.removeNotShow(this);

            FlyingObjectHandler flyingCarHandler = new FlyingObjectHandler(models, f);
            mAiSystem.addObjectNotShow(flyingCarHandler);
        }
    }
}
