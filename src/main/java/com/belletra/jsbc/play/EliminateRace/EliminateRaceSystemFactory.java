/*
 * Makes an elimination race use its own 2D view and result systems, and inherits the rest of its
 * construction from the normal race factory.
 */
package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;

public class EliminateRaceSystemFactory extends NormalRaceSystemFactory {

	/*
	 *  (non-Javadoc)
	 * @see com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory#buildView2DSystem(com.belletra.jsbc.play.Race)
	 */
	@Override
	protected RaceGameSystem buildView2DSystem(Race r) {
		// The cast requires the race to be a NormalRace; any other Race subtype fails here with a
		// ClassCastException.
		return new View2DSystemEliminate((NormalRace) r);
	}

	/*
	 *  (non-Javadoc)
	 * @see com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory#buildResultSystem(com.belletra.jsbc.play.Race)
	 */
	@Override
	protected RaceGameSystem buildResultSystem(Race r) {
		// The result system also reads the race data as EliminateRaceData, so that data type must
		// be in place as well.
		return new EliminateResultSystem((NormalRace) r);
	}

}
