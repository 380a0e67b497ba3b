/*
 * Keeps the normal race's acceleration-trigger collision system in place but replaces its
 * per-frame update with one that does nothing, so its checks never run in a timing race.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.normalrace.AccTriggerCollisionSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class TimingAccTriggerCollisionSystem extends AccTriggerCollisionSystem {

	private static final long serialVersionUID = 1L;

	public TimingAccTriggerCollisionSystem(NormalRace r) {
		super(r);
	}

	@Override
	public void update(long intervalMillis) {
		// do nothing
	}

}
