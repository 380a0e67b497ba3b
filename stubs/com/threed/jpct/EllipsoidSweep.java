// Part of the jPCT-AE stand-in (the library is not served by any registry): the swept-ellipsoid
// test behind Object3D.checkForCollisionEllipsoid. Works in ellipsoid space, where the ellipsoid
// is the unit sphere, and tests the sphere swept along the move against each front-facing
// triangle's face, corners and edges.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EllipsoidSweep {
	/** jPCT's Config.collideEllipsoidThreshold, taken as a fraction of the move. */
	private static final double THRESHOLD = 0.1;

	/** Targets hit, in World order. */
	final List<Object3D> hitTargets = new ArrayList<Object3D>();
	/** World position of the ellipsoid centre after the first response step. */
	SimpleVector firstContact;

	private final List<Object3D> mTargets;
	private final double[] mRadii;
	/** Per triangle: the three corners in ellipsoid space. */
	private final List<double[][]> mTriangles = new ArrayList<double[][]>();
	private final List<Object3D> mOwners = new ArrayList<Object3D>();
	private final List<Integer> mPolygons = new ArrayList<Integer>();
	private final Map<Object3D, List<Integer>> mHitPolygons = new HashMap<Object3D, List<Integer>>();

	EllipsoidSweep(List<Object3D> targets, SimpleVector ellipsoid) {
		mTargets = targets;
		mRadii = new double[] { ellipsoid.x, ellipsoid.y, ellipsoid.z };
		for (Object3D o : targets) {
			Mesh mesh = o.getMesh();
			// The world transform is affine: w = b + v.x * ax + v.y * ay + v.z * az.
			SimpleVector b = o.toWorld(new SimpleVector(), true);
			SimpleVector ax = o.toWorld(new SimpleVector(1, 0, 0), true).calcSub(b);
			SimpleVector ay = o.toWorld(new SimpleVector(0, 1, 0), true).calcSub(b);
			SimpleVector az = o.toWorld(new SimpleVector(0, 0, 1), true).calcSub(b);
			double[][] vertices = new double[mesh.vertices.size()][];
			for (int i = 0; i < vertices.length; i++) {
				SimpleVector v = mesh.vertices.get(i);
				vertices[i] = new double[] { (b.x + v.x * ax.x + v.y * ay.x + v.z * az.x) / mRadii[0],
						(b.y + v.x * ax.y + v.y * ay.y + v.z * az.y) / mRadii[1],
						(b.z + v.x * ax.z + v.y * ay.z + v.z * az.z) / mRadii[2] };
			}
			for (int p = 0; p < mesh.triangles.size(); p++) {
				int[] t = mesh.triangles.get(p);
				mTriangles.add(new double[][] { vertices[t[0]], vertices[t[1]], vertices[t[2]] });
				mOwners.add(o);
				mPolygons.add(p);
			}
		}
	}

	/**
	 * Moves the ellipsoid centred at center by translation over up to passes passes; returns the
	 * world-space move actually made.
	 */
	SimpleVector move(SimpleVector center, SimpleVector translation, int passes) {
		double[] start = toSpace(center);
		double[] pos = start.clone();
		double[] vel = toSpace(translation);
		for (int pass = 0; pass < passes && dot(vel, vel) > 1e-12; pass++) {
			List<double[]> hits = new ArrayList<double[]>(); // {t, triangle, contact x, y, z}
			double[] end = add(pos, vel, 1);
			for (int i = 0; i < mTriangles.size(); i++) {
				if (!mayTouch(pos, end, mTriangles.get(i))) {
					continue;
				}
				double[] hit = sweep(pos, vel, mTriangles.get(i));
				if (hit != null) {
					hits.add(new double[] { hit[0], i, hit[1], hit[2], hit[3] });
				}
			}
			if (hits.isEmpty()) {
				pos = add(pos, vel, 1);
				break;
			}
			Collections.sort(hits, (a, b) -> Double.compare(a[0], b[0]));
			for (double[] h : hits) {
				record(mOwners.get((int) h[1]), mPolygons.get((int) h[1]));
			}
			// The centre stops THRESHOLD of the move short of the first contact; the rest of the
			// move slides on the plane through the contact point (held back as much) whose normal
			// points from that point to the new centre.
			double[] nearest = hits.get(0);
			double[] contact = add(new double[] { nearest[2], nearest[3], nearest[4] }, vel, -THRESHOLD);
			double[] newPos = add(pos, vel, nearest[0] - THRESHOLD);
			if (pass == 0) {
				firstContact = toWorld(newPos);
			}
			double[] n = sub(newPos, contact);
			double len = Math.sqrt(dot(n, n));
			if (len > 0) {
				n = scale(n, 1 / len);
			}
			double[] newDest = add(end, n, -dot(sub(end, contact), n));
			vel = sub(newDest, contact);
			pos = newPos;
		}
		for (Object3D o : mTargets) {
			if (mHitPolygons.containsKey(o)) {
				hitTargets.add(o);
			}
		}
		return toWorld(sub(pos, start));
	}

	private void record(Object3D owner, int polygon) {
		List<Integer> ids = mHitPolygons.get(owner);
		if (ids == null) {
			ids = new ArrayList<Integer>();
			mHitPolygons.put(owner, ids);
		}
		if (!ids.contains(polygon)) {
			ids.add(polygon);
		}
	}

	int[] polygonIds(Object3D target) {
		List<Integer> ids = mHitPolygons.get(target);
		int[] r = new int[ids.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = ids.get(i);
		}
		return r;
	}

	/**
	 * The unit sphere at pos moving by vel against the triangle's front side: {t, contact point}
	 * with t the fraction of the move at first contact, or null when it is not touched.
	 */
	private static double[] sweep(double[] pos, double[] vel, double[][] tri) {
		double[] p1 = tri[0], p2 = tri[1], p3 = tri[2];
		double[] n = cross(sub(p2, p1), sub(p3, p1));
		double nLen = Math.sqrt(dot(n, n));
		if (nLen == 0) {
			return null;
		}
		n = scale(n, 1 / nLen);
		double nv = dot(n, vel);
		if (nv > 0) {
			return null; // moving away from the front side, or approaching the back
		}
		double dist = dot(n, sub(pos, p1));
		double t0, t1;
		boolean embedded = false;
		if (nv == 0) {
			if (Math.abs(dist) >= 1) {
				return null;
			}
			embedded = true;
			t0 = 0;
			t1 = 1;
		} else {
			t0 = (-1 - dist) / nv;
			t1 = (1 - dist) / nv;
			if (t0 > t1) {
				double tmp = t0;
				t0 = t1;
				t1 = tmp;
			}
			if (t0 > 1 || t1 < 0) {
				return null;
			}
			t0 = Math.max(0, t0);
		}
		if (!embedded) {
			double[] onPlane = add(sub(pos, n), vel, t0);
			if (inTriangle(onPlane, p1, p2, p3)) {
				return new double[] { t0, onPlane[0], onPlane[1], onPlane[2] };
			}
		}
		double t = 1;
		double[] contact = null;
		double velSq = dot(vel, vel);
		for (double[] p : tri) {
			double r = lowestRoot(velSq, 2 * dot(vel, sub(pos, p)), dot(sub(p, pos), sub(p, pos)) - 1, t);
			if (r >= 0) {
				t = r;
				contact = p;
			}
		}
		for (int i = 0; i < 3; i++) {
			double[] a = tri[i], edge = sub(tri[(i + 1) % 3], a), toA = sub(a, pos);
			double edgeSq = dot(edge, edge), edgeVel = dot(edge, vel), edgeToA = dot(edge, toA);
			double r = lowestRoot(edgeSq * -velSq + edgeVel * edgeVel,
					edgeSq * 2 * dot(vel, toA) - 2 * edgeVel * edgeToA,
					edgeSq * (1 - dot(toA, toA)) + edgeToA * edgeToA, t);
			if (r >= 0) {
				double f = (edgeVel * r - edgeToA) / edgeSq;
				if (f >= 0 && f <= 1) {
					t = r;
					contact = add(a, edge, f);
				}
			}
		}
		return contact == null ? null : new double[] { t, contact[0], contact[1], contact[2] };
	}

	/** Whether the triangle's box meets the box of the unit sphere's path from start to end. */
	private static boolean mayTouch(double[] start, double[] end, double[][] tri) {
		for (int k = 0; k < 3; k++) {
			double lo = Math.min(start[k], end[k]) - 1, hi = Math.max(start[k], end[k]) + 1;
			if (Math.max(tri[0][k], Math.max(tri[1][k], tri[2][k])) < lo
					|| Math.min(tri[0][k], Math.min(tri[1][k], tri[2][k])) > hi) {
				return false;
			}
		}
		return true;
	}

	/** Smallest root of a*x^2 + b*x + c in (0, max), or -1. */
	private static double lowestRoot(double a, double b, double c, double max) {
		double det = b * b - 4 * a * c;
		if (det < 0 || a == 0) {
			return -1;
		}
		double s = Math.sqrt(det);
		double r1 = (-b - s) / (2 * a), r2 = (-b + s) / (2 * a);
		if (r1 > r2) {
			double tmp = r1;
			r1 = r2;
			r2 = tmp;
		}
		if (r1 > 0 && r1 < max) {
			return r1;
		}
		if (r2 > 0 && r2 < max) {
			return r2;
		}
		return -1;
	}

	private static boolean inTriangle(double[] p, double[] a, double[] b, double[] c) {
		double[] v0 = sub(c, a), v1 = sub(b, a), v2 = sub(p, a);
		double d00 = dot(v0, v0), d01 = dot(v0, v1), d02 = dot(v0, v2), d11 = dot(v1, v1), d12 = dot(v1, v2);
		double inv = 1 / (d00 * d11 - d01 * d01);
		double u = (d11 * d02 - d01 * d12) * inv, v = (d00 * d12 - d01 * d02) * inv;
		return u >= 0 && v >= 0 && u + v <= 1;
	}

	private double[] toSpace(SimpleVector v) {
		return new double[] { v.x / mRadii[0], v.y / mRadii[1], v.z / mRadii[2] };
	}

	private SimpleVector toWorld(double[] v) {
		return new SimpleVector((float) (v[0] * mRadii[0]), (float) (v[1] * mRadii[1]), (float) (v[2] * mRadii[2]));
	}

	private static double[] add(double[] a, double[] b, double f) {
		return new double[] { a[0] + b[0] * f, a[1] + b[1] * f, a[2] + b[2] * f };
	}

	private static double[] sub(double[] a, double[] b) {
		return add(a, b, -1);
	}

	private static double[] scale(double[] a, double f) {
		return new double[] { a[0] * f, a[1] * f, a[2] * f };
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}
}
