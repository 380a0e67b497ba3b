/*
 * Holds one track waypoint, namely its position, a normal, a distance and helper points toward the
 * previous and next waypoints, with static helpers that step an index around a closed loop.
 */
package com.belletra.jsbc.play;

import com.threed.jpct.SimpleVector;

public class WayPoint {

	protected SimpleVector mWayPoint;
	protected SimpleVector mNormal;
	protected float mDistance;
	protected SimpleVector mHelperNext;
	protected SimpleVector mHelperPrev;

	/**
	 * Wraps to the last index for index 0 or any out-of-range index; e.g. with length 5, 0 gives 4
	 * and 3 gives 2.
	 */
	public static int getWayPointLastTo(int index, int length) {
		if (index < length && index > 0) {
			return index - 1;
		}
		return length - 1;
	}

	/**
	 * Wraps to 0 from the last index or beyond; e.g. with length 5, 4 gives 0 and 2 gives 3.
	 */
	public static int getWayPointNextTo(int index, int length) {
		if (index >= length - 1) {
			return 0;
		}
		return index + 1;
	}

	public WayPoint() {

	}



	public float getDistance() {
		return mDistance;
	}

	public SimpleVector getHelperNext() {
		return mHelperNext;
	}

	public SimpleVector getHelperPrev() {
		return mHelperPrev;
	}

	public SimpleVector getNormal() {
		return mNormal;
	}
	public SimpleVector getWayPoint() {
		return mWayPoint;
	}
	public void setDistance(float distance) {
		mDistance = distance;
	}
	public void setHelperNext(SimpleVector helper) {
		mHelperNext = helper;
	}

	public void setHelperPrev(SimpleVector helper) {
		mHelperPrev = helper;
	}
	public void setNormal(SimpleVector normal) {
		mNormal = normal;
	}
	public void setWayPoint(SimpleVector p) {
		mWayPoint = p;
	}
}
