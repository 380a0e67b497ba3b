// Stand-in for jPCT-AE's com.threed.jpct.Mesh (the library is not served by any registry).
// Holds an object's triangles in object space; vertices with equal coordinates are shared.
// Only the members the project calls, plus package helpers for Object3D.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mesh {
	final List<SimpleVector> vertices = new ArrayList<SimpleVector>();
	/** Three vertex indices per triangle; the triangle number is the polygon id. */
	final List<int[]> triangles = new ArrayList<int[]>();
	private final Map<SimpleVector, Integer> mIndex = new HashMap<SimpleVector, Integer>();

	Mesh() {
	}

	Mesh(Mesh m) {
		for (SimpleVector v : m.vertices) {
			vertexIndex(v);
		}
		for (int[] t : m.triangles) {
			triangles.add(t.clone());
		}
	}

	int addTriangle(SimpleVector a, SimpleVector b, SimpleVector c) {
		triangles.add(new int[] { vertexIndex(a), vertexIndex(b), vertexIndex(c) });
		return triangles.size() - 1;
	}

	private int vertexIndex(SimpleVector v) {
		Integer i = mIndex.get(v);
		if (i == null) {
			i = vertices.size();
			SimpleVector copy = new SimpleVector(v);
			vertices.add(copy);
			mIndex.put(copy, i);
		}
		return i;
	}

	SimpleVector corner(int polygon, int corner) {
		return vertices.get(triangles.get(polygon)[corner]);
	}

	/** Object-space front normal normalize((v1-v0) x (v2-v0)) of a polygon. */
	SimpleVector normal(int polygon) {
		SimpleVector v0 = corner(polygon, 0);
		return corner(polygon, 1).calcSub(v0).calcCross(corner(polygon, 2).calcSub(v0)).normalize();
	}

	/** Object-space box of the untransformed mesh: {minX, maxX, minY, maxY, minZ, maxZ}. */
	public float[] getBoundingBox() {
		float[] box = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE };
		for (SimpleVector v : vertices) {
			box[0] = Math.min(box[0], v.x);
			box[1] = Math.max(box[1], v.x);
			box[2] = Math.min(box[2], v.y);
			box[3] = Math.max(box[3], v.y);
			box[4] = Math.min(box[4], v.z);
			box[5] = Math.max(box[5], v.z);
		}
		return box;
	}

	public int getTriangleCount() {
		return triangles.size();
	}

	public int getVertexCount() {
		return vertices.size();
	}
}
