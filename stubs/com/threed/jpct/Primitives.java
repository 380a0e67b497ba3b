// Stand-in for jPCT-AE's com.threed.jpct.Primitives (the library is not served by any registry).
// Builds real meshes, centred on (0,0,0) with front faces outward; only the members the project
// calls.
package com.threed.jpct;

public class Primitives {
	private static final int SPHERE_SEGMENTS = 20;

	/** A sphere of radius scale, 20 rings of 20 segments. */
	public static Object3D getSphere(float scale) {
		int n = SPHERE_SEGMENTS;
		SimpleVector[][] p = new SimpleVector[n + 1][n + 1];
		for (int i = 0; i <= n; i++) {
			double polar = Math.PI * i / n;
			for (int j = 0; j <= n; j++) {
				double around = 2 * Math.PI * j / n;
				p[i][j] = new SimpleVector((float) (scale * Math.sin(polar) * Math.cos(around)),
						(float) (scale * Math.cos(polar)), (float) (scale * Math.sin(polar) * Math.sin(around)));
			}
		}
		Object3D o = new Object3D(2 * n * n);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (i > 0) {
					addOutward(o, p[i][j], p[i][j + 1], p[i + 1][j + 1]);
				}
				if (i < n - 1) {
					addOutward(o, p[i][j], p[i + 1][j + 1], p[i + 1][j]);
				}
			}
		}
		o.build();
		return o;
	}

	/**
	 * A cube of half height scale, turned 45 degrees about y as jPCT's is: its corners lie on the
	 * x and z axes at scale * sqrt(2).
	 */
	public static Object3D getCube(float scale) {
		float r = (float) (scale * Math.sqrt(2));
		SimpleVector[] top = new SimpleVector[4];
		SimpleVector[] bottom = new SimpleVector[4];
		for (int k = 0; k < 4; k++) {
			float x = Math.round(Math.cos(k * Math.PI / 2)) * r;
			float z = Math.round(Math.sin(k * Math.PI / 2)) * r;
			top[k] = new SimpleVector(x, scale, z);
			bottom[k] = new SimpleVector(x, -scale, z);
		}
		Object3D o = new Object3D(12);
		for (int k = 0; k < 4; k++) {
			int l = (k + 1) % 4;
			addOutward(o, bottom[k], bottom[l], top[l]);
			addOutward(o, bottom[k], top[l], top[k]);
		}
		addOutward(o, top[0], top[1], top[2]);
		addOutward(o, top[0], top[2], top[3]);
		addOutward(o, bottom[0], bottom[1], bottom[2]);
		addOutward(o, bottom[0], bottom[2], bottom[3]);
		o.build();
		return o;
	}

	/** Adds the triangle wound so that its front normal points away from (0,0,0). */
	private static void addOutward(Object3D o, SimpleVector a, SimpleVector b, SimpleVector c) {
		SimpleVector sum = new SimpleVector(a);
		sum.add(b);
		sum.add(c);
		if (b.calcSub(a).calcCross(c.calcSub(a)).calcDot(sum) < 0) {
			o.addTriangle(a, c, b);
		} else {
			o.addTriangle(a, b, c);
		}
	}
}
