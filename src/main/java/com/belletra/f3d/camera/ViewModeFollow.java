/*
 * Keeps the camera behind and above a followed model, easing its yaw and height over time.
 * updateCamera first calls updatePos, which starts from the object's transformed center, adds a
 * heading offset along the smoothed yaw, raises it by half the model height plus mUpOffset, and
 * blends the height with the last frame's. updateRotation then aims at a point ahead along the
 * object's Z axis. init must run before any update because it sets mWho and mObject3d.
 */
package com.belletra.f3d.camera;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.util.TouchData;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Quaternion;

/**
 * 跟随观察者，比如跟车，跟人物等。在使用之前首先使用init函数初始化
 */

public class ViewModeFollow extends ViewMode {
	/**
	 * Height blend alpha is deltaMs / 50, clamped to 0..1: a 16 ms frame moves 32% toward the
	 * target, and 50 ms or more snaps to it.
	 */
	private static final float Y_POS_INTERPOLATION_BASE = 50.0f;
	/**
	 * Yaw blend alpha is deltaMs / 250: a 16 ms frame closes 6.4% of the gap.
	 */
	private static final float Y_ROTATION_INTERPOLATION_BASE = 250.0f;
	private ComModel3D mWho;
	private Object3D mObject3d;
	private float mUpOffset;
	private float mDirOffset;
	private float mFov;
	private SimpleVector mTmpSimpleVector = new SimpleVector();
	private SimpleVector mTmpSimpleVector2 = new SimpleVector();
	/**
	 * A stored 0 in this field or mLastY counts as unset, so the next update reseeds it from the
	 * current value.
	 */
	private float mLastRotationY;
	private float mLastY;

	private Quaternion mQuaternion = new Quaternion();
	private Quaternion mQuaternion2 = new Quaternion();

	private Matrix mLastCameraMatrix;
	private float mLookAtDistance;

	/**
	 * Dead zone, in the units of eulerAngles.y, that the model may turn before the camera yaw
	 * follows.
	 */
	private float mIgnoreRotation = 0.0f;

	public ViewModeFollow(CameraController cameraController) {
		super(cameraController);
		Debug.assertNotNull(mCamera);
	}

	private SimpleVector calcHeadingOffset(long deltaMs) {
		SimpleVector res = mTmpSimpleVector2;
		res.set(0, 0, 1);

		if (mLastRotationY == 0)
			mLastRotationY = mWho.eulerAngles.y;

		final float rotateY = mWho.eulerAngles.y;

		float tmp2rotateY;
		// The target trails the model by mIgnoreRotation but never moves back past the last yaw:
		// last 0.1, current 0.3, dead zone 0.25 gives 0.05, so the target stays 0.1.
		if (mLastRotationY < rotateY) {
			tmp2rotateY = rotateY - mIgnoreRotation;
			if (mLastRotationY > tmp2rotateY)
				tmp2rotateY = mLastRotationY;
		} else {
			tmp2rotateY = rotateY + mIgnoreRotation;
			if (mLastRotationY < tmp2rotateY)
				tmp2rotateY = mLastRotationY;
		}

		final float alpha = MathUtils.clamp(deltaMs
				/ Y_ROTATION_INTERPOLATION_BASE, 0, 1);
		final Interpolation interpolation = Interpolation.linear;
		mLastRotationY = interpolation.apply(mLastRotationY, tmp2rotateY, alpha);

		res.rotateY(-mLastRotationY);

		// Length is -lengthZ/2 + mDirOffset, e.g. lengthZ 4 and offset -3 gives -5.
		res.scalarMul(getCameraDir());
		return res;
	}

	private float getCameraDir() {
		return -mWho.lengthZ / 2 + mDirOffset;
	}

	private float getCameraHeight() {
		return mWho.heightY / 2 + mUpOffset;
	}

	private float getLookAtLength() {
		return mLookAtDistance;
	}

	private void lookAt() {
		SimpleVector lookAt = mObject3d.getTransformedCenter();
		SimpleVector v = mObject3d.getZAxis(mTmpSimpleVector);
		v.scalarMul(getLookAtLength());
		// The aim point lies getLookAtLength() units from the center along the object's Z axis.
		lookAt.add(v);
		mCamera.lookAt(lookAt);
		// The camera is rolled by pi about its Z axis after aiming.
		mCamera.rotateZ((float) Math.PI);
	}

	// 平滑跟随
	private void updatePos(long deltaMs) {
		SimpleVector pos = mObject3d.getTransformedCenter(mTmpSimpleVector);
		pos.add(calcHeadingOffset(deltaMs));
		pos.y += getCameraHeight();

		if (mLastY == 0) {
			mLastY = pos.y;
		}

		final float alpha = MathUtils.clamp(deltaMs
				/ Y_POS_INTERPOLATION_BASE, 0, 1);
		pos.y = Interpolation.linear.apply(mLastY, pos.y, alpha);
		mLastY = pos.y;
		mCamera.setPosition(pos);

	}

	private void updateRotation(long deltaMs) {
		lookAt();
	}

	public void ignoreRotation(float rotation) {
		mIgnoreRotation = rotation;
	}

	public void init(ComModel3D who, float fov, float upOffset,
			float dirOffset, float lookAtDistance) {
		mWho = who;
		mObject3d = who.getObject3d();
		mUpOffset = upOffset;
		mDirOffset = dirOffset;
		mLookAtDistance = lookAtDistance;
		mLastCameraMatrix = new Matrix();
		mLastCameraMatrix.setTo(mCamera.getBack());
		mCamera.setFOVLimits(0, 58);
		// A field of view of 45 degrees is passed as tan(45°) = 1.0, within the limits set above.
		mCamera.setFOV((float) Math.tan(Math.toRadians(fov)));
	}

	@Override
	boolean onTouch(TouchData d) {
		// Every touch is answered true without being read.
		return true;
	}

	public void reset() {
		mLastRotationY = 0;
		mLastY = 0;
	}

	public void setDirOffset(float dirOffset) {
		mDirOffset = dirOffset;
	}

	public void setFov(float v) {
		mFov = (float) Math.tan(Math.toRadians(v));
		mCamera.setFOV(mFov);
	}

	public void setLookAtDistance(float l) {
		mLookAtDistance = l;
	}

	public void setUpOffset(float upOffset) {
		mUpOffset = upOffset;
	}

	@Override
	void updateCamera(long deltaMs) {
		updatePos(deltaMs);
		updateRotation(deltaMs);
	}

}
