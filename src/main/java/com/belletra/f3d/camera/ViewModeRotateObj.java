/*
 * Spins a chosen object about its Y axis by horizontal drags. Each update with drag input and a
 * set object turns it back by mTotalRotateY, adds 0.01 × mMovedByX × mFactor / screen density,
 * clamps the total to the radian limits, and turns it forward by the new total.
 */
package com.belletra.f3d.camera;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformInfo;
import com.threed.jpct.Object3D;

public class ViewModeRotateObj extends ViewMode {

	private Object3D mObj;

	private static final float MULIT_FACTOR = 0.01f;
	private float mTotalRotateY;

	public ViewModeRotateObj(CameraController cameraController) {
		super(cameraController);
	}

	public void clearObjRotate() {
		// Rotation is cleared and the total zeroed only when an object is set.
		if (mObj != null) {
			mObj.clearRotation();
			mObj = null;
			mTotalRotateY = 0;
		}
	}

	public void removeObj() {
		// Unlike clearObjRotate, this keeps the object's rotation and mTotalRotateY.
		mObj = null;
	}

	public void setObj(Object3D obj) {
		mObj = obj;
	}

	@Override
	public void setViewLimit(float left, float right, float up, float down) {
		mLeftLimit = (float) Math.toRadians(left);
		mRightLimit = (float) Math.toRadians(right);
		mUpLimit = (float) Math.toRadians(up);
		mDownLimit = (float) Math.toRadians(down);
		mLeftLimit = (mLeftLimit < 0 ? NO_LIMIT : mLeftLimit);
		mRightLimit = (mRightLimit < 0 ? NO_LIMIT : mRightLimit);
		mUpLimit = (mUpLimit < 0 ? NO_LIMIT : mUpLimit);
		mDownLimit = (mDownLimit < 0 ? NO_LIMIT : mDownLimit);
	}

	@Override
	void updateCamera(long elapsedMs) {
		if (mMovedByX != 0 && mObj != null) {
			mObj.rotateY(-mTotalRotateY);
			mTotalRotateY += MULIT_FACTOR * (mMovedByX * mFactor)
					/ PlatformInfo.getSingleton().getScreenDensity();
			WLog.d("rotate obj: update camera 2:" + mTotalRotateY);

			if (mLeftLimit != NO_LIMIT) {
				if (mTotalRotateY > mLeftLimit) {
					mTotalRotateY = mLeftLimit;
				}
			}

			if (mRightLimit != NO_LIMIT) {
				if (mTotalRotateY < -mRightLimit) {
					mTotalRotateY = -mRightLimit;
				}
			}

			WLog.d("rotate obj: update camera 3: " + mTotalRotateY);
			mObj.rotateY(mTotalRotateY);
			clear();
		}
	}
}
