/*
 * Animation that rotates a view about the Y axis with a Camera, moving the angle linearly from the
 * start degree to the end degree over the animation. The camera is created in initialize, so
 * applyTransformation depends on initialize having run first.
 */
package com.belletra.jsbc.view2d.luck;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotatw3d extends Animation {
	private static final String TAG = "Rotate3d";
	private float mCenterX;
	private float mcenterY;
	private float mToDegree;
	private Camera mCamera;
	private float mleft;
	private float mTop;
	private float mFromDegree;
	
	public Rotatw3d(float fromdegree, float todegree,float CenterX, float centerY, float left,float top)
	{
		this.mFromDegree = fromdegree;
		this.mToDegree = todegree;
		this.mCenterX = CenterX;
		this.mcenterY = centerY;
		this.mleft = left;
		this.mTop = top;
	}
	@Override
	protected void applyTransformation(float interpolatedTime,Transformation transformation)
	{
		// Linear interpolation, e.g. from 0 to 90 degrees at time 0.5 gives 45.
		float degree = mFromDegree + (mToDegree - mFromDegree)* interpolatedTime;
		float centerX = mCenterX;
		float centerY = mcenterY;
		Camera camera = mCamera;
		final Matrix matrix = transformation.getMatrix();
		camera.save();
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera matrix is wrapped in translations by mCenterX: negative before the rotation
		// and positive after it.
		matrix.preTranslate(-mCenterX, -mCenterX);
		matrix.postTranslate(mCenterX, mCenterX);
	}
	@Override
	public void initialize(int width, int height,int parentWidth, int parentHeight){
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}
}
