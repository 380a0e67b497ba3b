/*
 * Records where the player hit an obstacle and what surface it hit, on a ComCollision shared with
 * other systems. jPCT calls collision on the obstacle's listener, which stores the contact point,
 * raises collisionWithBar and saves the world-space normal of the hit polygon.
 */
package com.belletra.jsbc.play;

import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/** 碰撞监听器 */
class BarCollisionListener implements CollisionListener {
	private static final long serialVersionUID = 1L;

	private ComCollision mPlayerCollision;
	private Object3D mWho;

	BarCollisionListener(ComCollision comCollision, Object3D who) {
		mPlayerCollision = comCollision;
		mWho = who;
	}

	@Override
	public void collision(CollisionEvent event) {
		int[] ids = event.getPolygonIDs();
		SimpleVector contact = event.getFirstContact();
		mPlayerCollision.contact.set(contact);
		mPlayerCollision.collisionWithBar = true;

		// Uses the first polygon ID of the event. The normal is taken from the obstacle's own
		// polygon manager, so it points out of the bar's surface.
		SimpleVector normal = mWho.getPolygonManager().getTransformedNormal(ids[0]);
		mPlayerCollision.normal.set(normal);
	}

	/**
	 * Returning true tells jPCT to fill in the event's polygon IDs, which collision needs for
	 * ids[0].
	 */
	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}
}
