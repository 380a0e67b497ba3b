// Stand-in for jPCT-AE's com.threed.jpct.CollisionEvent (the library is not served by any registry).
// What a CollisionListener is told by Object3D.checkForCollisionEllipsoid; only the members the
// project calls.
package com.threed.jpct;

public class CollisionEvent {
	private final Object3D mObject;
	private final Object3D[] mTargets;
	private final SimpleVector mFirstContact;
	private final int[] mPolygonIds;

	CollisionEvent(Object3D object, Object3D[] targets, SimpleVector firstContact, int[] polygonIds) {
		mObject = object;
		mTargets = targets;
		mFirstContact = firstContact;
		mPolygonIds = polygonIds;
	}

	/** The object whose listener receives the event. */
	public Object3D getObject() {
		return mObject;
	}

	/** Every object hit in the check, in the order they were added to the World. */
	public Object3D[] getTargets() {
		return mTargets;
	}

	/** World position of the ellipsoid's centre after the first response step. */
	public SimpleVector getFirstContact() {
		return mFirstContact;
	}

	/** The receiving object's polygons touched, first contact first; null when not required. */
	public int[] getPolygonIDs() {
		return mPolygonIds;
	}
}
