// Stand-in for jPCT-AE's com.threed.jpct.Camera (the library is not served by any registry).
// Keeps position, orientation ("back" matrix, rows = the camera's x, y and z axes in world space)
// and the field of view with its limits; it renders nothing. Only the members the project calls.
package com.threed.jpct;

public class Camera {
	private final SimpleVector mPosition = new SimpleVector();
	private Matrix mBack = new Matrix();
	private float mFov = 1.25f;
	private float mFovMin = 0.5f;
	private float mFovMax = 1.5f;

	public SimpleVector getPosition() {
		return new SimpleVector(mPosition);
	}

	public void setPosition(SimpleVector position) {
		mPosition.set(position);
	}

	/** The live orientation matrix. */
	public Matrix getBack() {
		return mBack;
	}

	public void setBack(Matrix back) {
		mBack = back;
	}

	/** Turns the camera's z axis to the target; its y axis points down, as in jPCT. */
	public void lookAt(SimpleVector target) {
		mBack.setFrame(target.calcSub(mPosition), new SimpleVector(0, -1, 0));
	}

	public void rotateX(float a) {
		mBack.rotateX(a);
	}

	public void rotateY(float a) {
		mBack.rotateY(a);
	}

	public void rotateZ(float a) {
		mBack.rotateZ(a);
	}

	/**
	 * Modes 1/2 move in/out along the camera's z axis, 3/4 down/up along y, 5/6 right/left along
	 * x; other modes do not move.
	 */
	public void moveCamera(int mode, float distance) {
		if (mode < 1 || mode > 6) {
			return;
		}
		SimpleVector axis = mBack.getRow(2 - (mode - 1) / 2).normalize();
		axis.scalarMul(mode % 2 == 1 ? distance : -distance);
		mPosition.add(axis);
	}

	public float getFOV() {
		return mFov;
	}

	/** The value is clamped to the limits. */
	public void setFOV(float fov) {
		mFov = Math.max(mFovMin, Math.min(mFovMax, fov));
	}

	public void setFOVLimits(float min, float max) {
		mFovMin = min;
		mFovMax = max;
	}

	public void increaseFOV(float delta) {
		setFOV(mFov + delta);
	}

	public void decreaseFOV(float delta) {
		setFOV(mFov - delta);
	}
}
