/*
 * Orbits the camera about the Y axis by horizontal drags. Each update with drag input turns the
 * camera back by the stored total, adds 0.01 × mMovedByX × mFactor / screen density (10 px, factor
 * 1, density 2 gives 0.05 rad), clamps it to the limits, and turns it forward again.
 */
package com.belletra.f3d.camera;

import com.belletra.f3d.platform.PlatformInfo;
import com.threed.jpct.SimpleVector;

public class ViewModeRotate extends ViewMode {

	private static final float MULIT_FACTOR = 0.01f;
	private float mTotalRotateY;

	public ViewModeRotate(CameraController cameraController) {
		super(cameraController);
	}

	private void rotateCameraY(float angle, SimpleVector center) {
		if (angle != 0) {
			SimpleVector p = mCamera.getPosition();
			// The position vector is rotated about the Y axis through the origin, and the camera
			// is then aimed at center.
			p.rotateY(angle);
			mCamera.setPosition(p);
			mCamera.lookAt(center);
			CameraController.convertToGL(mCamera);
		}
	}

	public void clearRotate() {
		clear();
		mTotalRotateY = 0;
		mStart = false;
	}

	@Override
	public void setViewLimit(float left, float right, float up, float down) {
		// Limits are given in degrees and kept in radians; a negative value becomes NO_LIMIT.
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
		if (mMovedByX != 0) {
			// The same center is used for the undo and the redo, so the two rotations pair up.
			SimpleVector center = getCameraController().getOriginLookAt();

			rotateCameraY(-mTotalRotateY, center);

			mTotalRotateY += MULIT_FACTOR * (mMovedByX * mFactor)
					/ PlatformInfo.getSingleton().getScreenDensity();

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

			rotateCameraY(mTotalRotateY, center);
			clear();
		}
	}
}
