// Stand-in for jPCT-AE's com.threed.jpct.OcTree (the library is not served by any registry).
// jPCT's octree only speeds up rendering and collision without changing results; this one does
// nothing. Only the members the project calls.
package com.threed.jpct;

public class OcTree {
	public OcTree(Object3D object, int maxPoly, int maxDepth, int mode) {
	}

	public void setCollisionUse(boolean use) {
	}

	public void setRenderingUse(boolean use) {
	}
}
