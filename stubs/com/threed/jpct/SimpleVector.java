// Stand-in for jPCT-AE's com.threed.jpct.SimpleVector (the library is not served by any registry).
// Real 3D vector math with jPCT's conventions; only the members the project calls.
package com.threed.jpct;

public class SimpleVector {
	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector s) {
		this(s.x, s.y, s.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(SimpleVector s) {
		return new SimpleVector(s);
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector s) {
		set(s.x, s.y, s.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector p) {
		return calcSub(p).length();
	}

	/** A new unit vector; the zero vector gives (0,0,0). */
	public SimpleVector normalize() {
		return normalize(new SimpleVector());
	}

	/** Writes the unit vector into dst (which may be this) and returns dst. */
	public SimpleVector normalize(SimpleVector dst) {
		float len = length();
		if (len == 0) {
			dst.set(0, 0, 0);
		} else {
			dst.set(x / len, y / len, z / len);
		}
		return dst;
	}

	/** Unsigned angle in radians; NaN when either vector has length 0. */
	public float calcAngle(SimpleVector v) {
		double c = calcDot(v) / ((double) length() * v.length());
		return (float) Math.acos(Math.max(-1, Math.min(1, c)));
	}

	/** jPCT's polynomial approximation of calcAngle, exact at 0, 60, 90, 120 and 180 degrees. */
	public float calcAngleFast(SimpleVector v) {
		double c = calcDot(v) / ((double) length() * v.length());
		c = Math.max(-1, Math.min(1, c));
		return (float) (Math.PI / 2 - (5 * Math.PI / 18) * c - (2 * Math.PI / 9) * c * c * c);
	}

	/** In place; turns the opposite way to Object3D.rotateY: (0,0,1) becomes (-sin a, 0, cos a). */
	public void rotateY(float a) {
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		float nx = x * c - z * s;
		z = x * s + z * c;
		x = nx;
	}

	/**
	 * Fills m with the frame whose z axis is this vector, y axis the world up (0,1,0) made
	 * orthogonal to it and x axis y cross z; returns m.
	 */
	public Matrix getRotationMatrix(Matrix m) {
		m.setFrame(this, new SimpleVector(0, 1, 0));
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
