/*
 * Race for normal races: it hands its data and system factory to Race and returns getRaceData cast
 * to NormalRaceData.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceSystemFactory;

public class NormalRace extends Race {

	public NormalRace(RaceData data, RaceSystemFactory factory) {
		super(data, factory);
	}
	
	@Override
	public NormalRaceData getRaceData() {
		return (NormalRaceData)super.getRaceData();
	}

}
