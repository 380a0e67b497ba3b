/*
 * Assembles a PK race from the normal race systems. It adds the record and special-attribute
 * systems and swaps in the PK AI and result systems.
 */
package com.belletra.jsbc.play.pkrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.SpecialAttributeSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;

public class PkRaceSystemFactory extends NormalRaceSystemFactory {

	@Override
	protected void build(Race race) {
		super.build(race);
		// These are added after super.build, so they come after the normal systems.
		add(new PKRecordSystem(race));
		add(new SpecialAttributeSystem(race));
	}

	@Override
	protected RaceGameSystem buildAiSystem(NormalRace race) {
		return new PkAISystem(race);
	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new PkResultSystem((NormalRace) race);
	}

	@Override
	protected RaceGameSystem buildTaskSystem(Race race) {
		// pk比赛没有任务
		return null;
	}

}
