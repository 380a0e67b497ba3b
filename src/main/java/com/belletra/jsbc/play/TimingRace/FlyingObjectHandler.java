/*
 * Animates objects knocked away by a hit for two seconds. Each update spins them about a given
 * axis and about the Z axis, and moves them along a fixed direction and along Y. The Y speed falls
 * every millisecond, which gives the path a parabolic shape. update returns true once the time is
 * used up, and TimingAISystem then removes the models from the world and drops the handler.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.util.Rand;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.List;

/**
 * 飞出去的物品的handler
 * 
 * 
 */
public class FlyingObjectHandler extends ObjectHandle implements
		CollisionListener {

	private static final long serialVersionUID = 1L;
	private List<Object3D> models;
	private FlyParams params;
	
	/**
	 * 飞出动画的持续时间
	 */
	private final long ANI_TIME = 2000;
	/**
	 * 已持续的时间
	 */
	private long mHitAniTime = 0;
	
	/**
	 * 模型每一次打飞出去的 Z轴旋转角度值
	 */
	private float zAngle = 0f;
	
	
	public FlyingObjectHandler(List<Object3D> objects, FlyParams params) {
		this.models = objects;
		this.params = params;
		
		// mRotateSpeed, in radians per second, is converted to degrees and doubled. A random
		// integer in [-total/2, total/2) is then picked and turned back into radians. With 3π the
		// total is 1080, so the Z spin lies between -540 and 539 degrees per second.
		int totalAngle = (int) (2 * (180 * (params.mRotateSpeed / Math.PI)));
		zAngle = (float) Math.toRadians(Rand.getInstance().random.nextInt(
				totalAngle)
				- totalAngle / 2);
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
	public boolean update(long interval) {
		if (mHitAniTime < ANI_TIME) {
			for (Object3D d : models) {
				// 绕 立方体的边 作旋转
				d.rotateAxis(params.rotatePivot, interval * params.mRotateSpeed
						* 0.001f);
				// 绕Z轴 翻转
				d.rotateZ(zAngle * interval * 0.001f);

				// 保持原来行走的方向飞出去
				SimpleVector v = new SimpleVector(params.direction);
				// interval is in milliseconds, so the 0.001 factor turns per-second values into
				// the distance and angle covered in this step.
				v.scalarMul(interval * 0.001f);

				// 总体的飞出去为 一个二次曲线
				SimpleVector ySpeedV = new SimpleVector(0, params.mYSpeed
						* interval * 0.001f, 0);

				d.translate(v); // 移动
				d.translate(ySpeedV);
			}
			// Y轴速度随时间递减
			params.mYSpeed -= 0.1f * interval;

			mHitAniTime += interval;
			return false;
		}

		return true;
	}

	@Override
	public void collision(CollisionEvent event) {
	}

	public static class FlyParams {		
		public float mYSpeed = 0f; 			// 物品被打飞效果 Y轴的速度
		public float mRotateSpeed = 0f; // 物品被打飞效果的旋转速度
		public SimpleVector rotatePivot;
		public SimpleVector direction;
	}
}
