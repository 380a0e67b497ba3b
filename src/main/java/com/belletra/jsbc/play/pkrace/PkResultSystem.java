/*
 * Ends a PK race as soon as either the NPC or the player finishes.
 */
package com.belletra.jsbc.play.pkrace;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceResultSystem;

public class PkResultSystem extends NormalRaceResultSystem {
	private static final String LOG_TAG = "PKResulteSystem";

	public PkResultSystem(NormalRace race) {
		super(race);
	}

	@Override
	protected boolean isFinishing(long deltaMS) {
		boolean result = false;
		// Because of short-circuiting, tryFinishNpc runs on every check, and isPlayerFinish runs
		// only when it returns false.
		if (tryFinishNpc() || isPlayerFinish()) {
			result = true;
			ZLog.d(LOG_TAG, "finishing");
		}
		return result;
	}

}
