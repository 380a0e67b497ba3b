/*
 * A Gallery that turns on static child transformations in each constructor, recomputes the center
 * of its padded content area whenever its size changes, and drops touch and scroll gestures unless
 * scrolling has been allowed. The rotation angle and zoom values are kept with plain getters and
 * setters.
 */
package com.belletra.jsbc.view2d.luck;

import android.content.Context;
import android.graphics.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryFlow extends Gallery {

	private Camera mCamera = new Camera();
	private int mMaxRotationAngle = 30;
	private int mMaxZoom = -300;
	private int mCoveflowCenter;
	/**
	 * Starts false, so the gallery ignores gestures until setAllowScroll(true) is called.
	 */
	private boolean isAllowScroll;

	public GalleryFlow(Context context) {
		super(context);
		// Makes Gallery ask getChildStaticTransformation for a transformation of each child when
		// it draws.
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	// 获取ItemView的中心点
	private static int getCenterOfView(View view) {
		System.out.println("view left :" + view.getLeft());
		System.out.println("view width :" + view.getWidth());
		// Integer midpoint: left 100 and width 51 give 100 + 25 = 125.
		return view.getLeft() + view.getWidth() / 2;
	}

	public int getCenter() {
		return mCoveflowCenter;
	}

	/**
	 * get the center of gallery
	 * 
	 */
	public int getCenterOfCoverflow() {
		// Width 480 with padding 20 left and 40 right gives (480 - 60) / 2 + 20 = 230.
		int centerOfCoveflow = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		return centerOfCoveflow;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation transformation) {
		return super.getChildStaticTransformation(child, transformation);
	}

	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	public int getMaxZoom() {
		return mMaxZoom;
	}

	public boolean isAllowScroll() {
		return isAllowScroll;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (isAllowScroll()) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		} else {
			return false;
		}
	}

	/**
	 * Updates the value getCenter returns; until the first size change that value stays 0.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// 获取Gallery的中心点
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed, so taps and flings are dropped as well as
		// scrolls.
		if (isAllowScroll) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	public void setAllowScroll(boolean isAllowScroll) {
		this.isAllowScroll = isAllowScroll;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

}
