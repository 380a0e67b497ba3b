/*
 * Slides the camera sideways by horizontal drags. Each update with drag input moves the camera by
 * mTotalMove with mode 5, adds 4 × mMovedByX × mFactor / screen density (10 px, factor 1, density
 * 2 gives +20), clamps the total, then moves it with mode 6.
 */
package com.belletra.f3d.camera;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformInfo;

public class ViewModeMove extends ViewMode {
	private static final float MULIT_FACTOR = 4;
	private float mTotalMove;

	public ViewModeMove(CameraController cameraController) {
		super(cameraController);
	}

	public void clearMove() {
		clear();
		mTotalMove = 0;
		mStart = false;
	}

	@Override
	void updateCamera(long elapsedMs) {
		if (mMovedByX != 0) {

			// undo the previous offset, then apply the new one
			mCamera.moveCamera(5, mTotalMove);
			mTotalMove += MULIT_FACTOR * (mMovedByX * mFactor)
					/ PlatformInfo.getSingleton().getScreenDensity();
			WLog.d("ViewModelMove: move 1: " + mTotalMove);

			// The right limit bounds the negative side and the left limit the positive side.
			if (mRightLimit != NO_LIMIT && mTotalMove < -mRightLimit) {
				mTotalMove = -mRightLimit;
			} else if (mLeftLimit != NO_LIMIT && mTotalMove > mLeftLimit) {
				mTotalMove = mLeftLimit;
			}

			WLog.d("ViewModelMove: move 2: " + mTotalMove);
			mCamera.moveCamera(6, mTotalMove);

			clear();

		}
	}

}
