// Stand-in for jPCT-AE's com.threed.jpct.PolygonManager (the library is not served by any registry).
// Gives the world-space normal of an object's polygon; only the member the project calls.
package com.threed.jpct;

public class PolygonManager {
	private final Object3D mObject;

	PolygonManager(Object3D object) {
		mObject = object;
	}

	/**
	 * The polygon's front normal normalize((v1-v0) x (v2-v0)), turned by the object's world
	 * rotation (its own and its parents'); a new unit vector.
	 */
	public SimpleVector getTransformedNormal(int polygonId) {
		return mObject.rotateToWorld(mObject.getMesh().normal(polygonId)).normalize();
	}
}
