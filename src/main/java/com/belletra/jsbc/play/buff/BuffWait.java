/*
 * Timed WAIT effect: on start it sets the entity's move component to current speed 1 and max speed
 * 100, and on stop it raises max speed back to its origin value if it is still below that.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

public final class BuffWait extends Buff {

	private ComMove mMove;

	public BuffWait(long continueTime) {
		super(continueTime);
	}

	@Override
	public BuffType getType() {
		return BuffType.WAIT;
	}

	@Override
	protected void onStart(GameEntity entity) {
		mMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
		mMove.currentSpeed = 1.0F;
		mMove.maxSpeed = 100.f;
		WLog.d("buffWait on start: " + getContinueTime());
	}

	@Override
	protected void onStop(GameEntity entity) {
		ComMove move = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
		if(move.maxSpeed < move.originMaxSpeed ) {
			move.maxSpeed = move.originMaxSpeed;
		}
		WLog.d("buffWait on stop");
	}

	@Override
	public void reAdded(Buff newBuff) {
		WLog.d("buffer " + getType() + " reAdded!");
		// A repeated WAIT keeps the longer duration and reapplies the speed, using the mMove
		// captured in onStart.
		if (getContinueTime() < newBuff.getContinueTime()) {
			setContinueTime(newBuff.getContinueTime());
		}
		mMove.currentSpeed = 1.0F;
	}
}
