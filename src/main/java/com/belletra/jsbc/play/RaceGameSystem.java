/*
 * Base for the systems Race manages. It adds race start and finish hooks and a state gate that
 * lets update run only in START.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.system.GameSystem;

public abstract class RaceGameSystem extends GameSystem {
	public RaceGameSystem(GameContext gameCx) {
		super(gameCx);
	}

	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START;
	}

	protected void onFinished() {
		// do nothing	
	}

	protected void onFinishing() {
		// do nothing
	}

	protected void onStart() {
		// do nothing
	}

}
