/*
 * Drives every NPC car forward each frame by turning it gradually toward its next waypoint and
 * then translating it along its new heading. The constructor caches each car's model, move,
 * waypoint and AI components in parallel arrays indexed by car. update walks those indexes, moving
 * each active car and easing its speed multiplier toward the target set through setSpeedMulti. The
 * scratch vectors and quaternions are reused by every car in turn, and calcNpcEulerAngles reads
 * the values that calcMoveDircetion has just left in them.
 */
package com.belletra.jsbc.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Quaternion;

public class
AIMoving {
	
	private static final float PLAYER_TURN_INTERPOLATION_BASE = 250f;
	
    /**
     * Scratch vector, overwritten for each car, that holds the direction to the next waypoint.
     */
    private SimpleVector mWaypointTemp = SimpleVector.create();
    /**
     * Holds the model's Z axis from before the turn, which calcNpcEulerAngles later compares with
     * the new heading.
     */
    private SimpleVector mZAxisTemp = SimpleVector.create();
	/** NPC数量. */
	private int mNpcNum;
	private ComModel3D[] mModels;
	private ComMove[] mMoves;
	private ComWayPoint[] mWayPoints;
	private boolean[] mNeedTurn;
	private ComAI[] mComAI;
    /**
     * Multiplier applied to each car's travel distance; it moves toward mTargetSpeedMulti in steps
     * rather than jumping.
     */
    private float[] mSpeedMulti;
    private float[] mTargetSpeedMulti;
    private SimpleVector mTmpSimpleVector1 = new SimpleVector();
    private Quaternion mCurr = new Quaternion();
    private Quaternion mDest = new Quaternion();
    private Quaternion mResult = new Quaternion();
    /**
     * Heading produced by the slerp; calcNpcEulerAngles reads it after calcMoveDircetion has set
     * it.
     */
    private SimpleVector mAjdustDir = SimpleVector.create();
	private SimpleVector mUp = SimpleVector.create(0.0f, 1.0f, 0.0f);
    
	
	public AIMoving(WayPoint[] waypoints, GameEntity[] car) {
		mNpcNum = car.length;
		mModels = new ComModel3D[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		mWayPoints = new ComWayPoint[mNpcNum];
		mNeedTurn = new boolean[mNpcNum];
		mComAI = new ComAI[mNpcNum];
        mSpeedMulti = new float[mNpcNum];
        mTargetSpeedMulti = new float[mNpcNum];
		for(int i = 0; i < mNpcNum; i++) {
			mModels[i] = (ComModel3D)car[i].getComponent(Component.ComponentType.MODEL3D);
			mMoves[i]  = (ComMove)car[i].getComponent(Component.ComponentType.MOVE);
			mWayPoints[i] = (ComWayPoint)car[i].getComponent(Component.ComponentType.WAYPOINT);
			mNeedTurn[i] = false;
			mComAI[i] = (ComAI)car[i].getComponent(Component.ComponentType.AI);
            mSpeedMulti[i] = 1;
            mTargetSpeedMulti[i] = 1;
		}
	}
	
	/**
	 * Turns the model part of the way toward the next waypoint: the fraction of the turn is deltaT
	 * * currentSpeed / 200000, clamped to 0..1, so faster cars turn more sharply. For example,
	 * deltaT 16 at speed 500 gives 0.04.
	 */
	private void calcMoveDircetion(long deltaT, ComModel3D m3d, ComMove move, ComWayPoint wp) {
		// 获得当前点和下一个点的位置
        SimpleVector currwaypoint = wp.getNextWaypoint().getWayPoint();
        SimpleVector currentPos = m3d.position();
        
        // Calculate car's moving direction according to next way point
		SimpleVector temp = mWaypointTemp;
		// Uses the car's own height in place of the waypoint's, so the target direction stays
		// level and the car only yaws.
		temp.set(currwaypoint.x, currentPos.y, currwaypoint.z);
		temp.sub(currentPos);
		SimpleVector moveDirection = temp.normalize();
		
		// 当前模型方向
        m3d.getObject3d().getZAxis(mZAxisTemp);
        mCurr.set(mZAxisTemp.x, mZAxisTemp.y, mZAxisTemp.z, 0);
        mDest.set(moveDirection.x, moveDirection.y, moveDirection.z, 0);
        float ratio = deltaT / (200000f / move.currentSpeed);
        
        ratio = MathUtils.clamp(ratio, 0, 1);
        mResult.slerp(mCurr, mDest, ratio);
		mAjdustDir.set(mResult.x, mResult.y, mResult.z);
        m3d.getObject3d().setOrientation(mAjdustDir, mUp);
	}
	
	/**
	 * Adds the signed angle between the old Z axis and the new heading to the model's Y Euler
	 * angle. The sign of the cross product's Y component tells a left turn from a right one. It
	 * must run right after calcMoveDircetion in the same frame.
	 */
	private void calcNpcEulerAngles(int index) {
	    float rot = mAjdustDir.calcAngle(mZAxisTemp);
        SimpleVector cross = mZAxisTemp.calcCross(mAjdustDir);
        boolean between0_180 = cross.y > 0;
        float eulerAngle = (between0_180? 1 : -1) *  rot;
	    SimpleVector newEuler = mModels[index].eulerAngles;
        newEuler.y += eulerAngle;
	}
	
	private void move(long deltaT, int index) {
		ComMove move = mMoves[index];
        ComModel3D model = mModels[index];
        ComWayPoint wp = mWayPoints[index];
		if(move.canMove()) {
			// Update movable status of car
			move.accelerate(deltaT);
			
			// Check car's speed
            if (move.currentSpeed < 0) {
                // Keeps the speed slightly above zero; a negative speed would give a negative turn
                // ratio, and clamping would then stop all turning.
                move.currentSpeed = 1e-5f;
            }
			
			// Calculate car's moving direction
            calcMoveDircetion(deltaT, model, move, wp);
			
			// Get car's moving direction
			model.heading(mTmpSimpleVector1);
			
			// Move car to destination using current speed, direction and deltaT
            float delta = (0.001f * (deltaT * move.getRealSpeed())) * mSpeedMulti[index];
			// Caps one frame's step. For example, deltaT 16, real speed 300 and multiplier 1 give
			// 0.001 * 16 * 300 = 4.8 units.
			float maxDelta = 648f;
            delta = delta >= maxDelta ? maxDelta : delta;
            mTmpSimpleVector1.scalarMul(delta);
            model.translate(mTmpSimpleVector1);
			
			mMoves[index].setMovingStep(mTmpSimpleVector1);
			
            if (Console.getInstance().isNpcCameraView()) {
                // 计算Npc的euler angles,用于Npc相机视角
                calcNpcEulerAngles(index);
            }
		}
	}

	/**
	 * Returns every car's components and both speed multipliers to their starting values.
	 */
	public void onReset() {
		for(int i = 0; i < mNpcNum; i++) {
			mWayPoints[i].reset();
			mModels[i].reset();
			mMoves[i].reset();
			mNeedTurn[i] = false;
            mSpeedMulti[i] = 1;
            mTargetSpeedMulti[i] = 1;
		}
	}
	
	/**
	 * Sets only the target multiplier; update then moves the applied value toward it over time.
	 */
	public void setSpeedMulti(int carIdx, float multi) {
	    mTargetSpeedMulti[carIdx] = multi;
	}
	
	public void update(long deltaT) {
		for(int i = 0; i < mNpcNum; i++) {
			if(!mComAI[i].isDeactivate()) {
				move(deltaT, i);
			}
			
            // The multiplier eases for every car, deactivated ones included, by at most 0.0003 per
            // unit of deltaT. For example, from 1 toward 1.5 with deltaT 16 it becomes 1.0048.
            float targetMulti = mTargetSpeedMulti[i];
            float currMulti = mSpeedMulti[i];
			if (targetMulti > currMulti) {
			    mSpeedMulti[i] = Math.min(targetMulti, currMulti + deltaT * 0.0003f);
			} else if (targetMulti < currMulti) {
				mSpeedMulti[i] = Math.max(targetMulti, currMulti - deltaT * 0.0003f);
			}
		}
	}
	
}
