// Stand-in for jPCT-AE's com.threed.jpct.Matrix (the library is not served by any registry).
// A 4x4 matrix in jPCT's layout: points are row vectors (v' = v x M), translation lives in row 3,
// rotations are post-multiplied. Only the members the project calls, plus package helpers.
package com.threed.jpct;

public class Matrix {
	final float[][] mat = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public void set(int row, int col, float value) {
		mat[row][col] = value;
	}

	public void setTo(Matrix m) {
		for (int i = 0; i < 4; i++) {
			System.arraycopy(m.mat[i], 0, mat[i], 0, 4);
		}
	}

	public Matrix cloneMatrix() {
		Matrix m = new Matrix();
		m.setTo(this);
		return m;
	}

	/** rows [1,0,0],[0,c,-s],[0,s,c] */
	void rotateX(float a) {
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		mul3(new float[][] { { 1, 0, 0 }, { 0, c, -s }, { 0, s, c } });
	}

	/** rows [c,0,-s],[0,1,0],[s,0,c]: the forward axis (0,0,1) becomes (sin a, 0, cos a). */
	public void rotateY(float a) {
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		mul3(new float[][] { { c, 0, -s }, { 0, 1, 0 }, { s, 0, c } });
	}

	/** rows [c,-s,0],[s,c,0],[0,0,1] */
	void rotateZ(float a) {
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		mul3(new float[][] { { c, -s, 0 }, { s, c, 0 }, { 0, 0, 1 } });
	}

	/** Post-multiplies the 3x3 part by r (this := this x r). */
	void mul3(float[][] r) {
		for (int i = 0; i < 4; i++) {
			float a = mat[i][0], b = mat[i][1], c = mat[i][2];
			for (int j = 0; j < 3; j++) {
				mat[i][j] = a * r[0][j] + b * r[1][j] + c * r[2][j];
			}
		}
	}

	/** Rotation part set to the frame z = dir, y = up made orthogonal to z, x = y cross z. */
	void setFrame(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector y = new SimpleVector(z);
		y.scalarMul(-up.calcDot(z));
		y.add(up);
		y = y.normalize();
		SimpleVector x = y.calcCross(z);
		setIdentity();
		setRow(0, x);
		setRow(1, y);
		setRow(2, z);
	}

	void setRow(int row, SimpleVector v) {
		mat[row][0] = v.x;
		mat[row][1] = v.y;
		mat[row][2] = v.z;
	}

	SimpleVector getRow(int row) {
		return new SimpleVector(mat[row][0], mat[row][1], mat[row][2]);
	}

	/** v x (3x3 part), without translation. */
	SimpleVector rotate(SimpleVector v) {
		return new SimpleVector(v.x * mat[0][0] + v.y * mat[1][0] + v.z * mat[2][0],
				v.x * mat[0][1] + v.y * mat[1][1] + v.z * mat[2][1],
				v.x * mat[0][2] + v.y * mat[1][2] + v.z * mat[2][2]);
	}
}
