/*
 * Assembles the systems for a timing race. build adds them in a fixed order and uses
 * timing-specific versions for player movement, AI, acceleration triggers, items, buffs, score,
 * results and the 2D view. build casts the race to NormalRace, and buildResultSystem casts its
 * data to TimingRaceData. The result system receives the time limit taken from that data.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.ItemUsageRecordSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.TaskSystem;
import com.belletra.jsbc.play.normalrace.InfoSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * <p>
 * ClassName: TimingRaceSystemFactory
 * </p>
 * <p>
 * Description: 计时赛系统工厂
 * </p>
 * <p>
 * 包名: com.belletra.jsbc.play.TimingRace
 * </p>
 */
public class TimingRaceSystemFactory extends RaceSystemFactory {

	@Override
	protected void build(Race race) {
		NormalRace normalRace = (NormalRace) race;
		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildReportSystem(race));

		add(buildBarCollisionSystem(race));
		add(buildInfoSystem(normalRace));
		add(buildAISystem(normalRace));
		add(buildAccTriggerSystem(normalRace));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(normalRace));
		// normalRace has static type NormalRace, so this call resolves to the NormalRace overload
		// that builds View2DSystemTiming. The Race override, which returns null, is reached only
		// through a Race-typed argument.
		add(buildView2DSystem(normalRace));
		add(buildResultSystem(race));

		add(buildEffectSystem(race));
		add(buildCameraSystem(race));
		add(buildTaskSystem(race));
		// These two systems are constructed directly, with no build hook that a subclass could
		// override.
		add(new ItemUsageRecordSystem(race));
		add(new CarSpecialAttrbuteSystem(race));
	}

	protected RaceGameSystem buildAISystem(NormalRace race) {
		return new TimingAISystem(race);
	}

	protected RaceGameSystem buildAccTriggerSystem(NormalRace race) {
		return new TimingAccTriggerCollisionSystem(race);
	}

	@Override
	protected RaceGameSystem buildBuffSystem(Race race) {
		return new TimingBuffSystem(race);
	}

	protected RaceGameSystem buildInfoSystem(NormalRace race) {
		return new InfoSystem(race);
	}

	@Override
	protected RaceGameSystem buildItemSystem(Race race) {
		return new TimingItemSystem(race);
	}

	@Override
	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new TimingPlayerMoventSystem(race);
	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		// The race data must be a TimingRaceData or the cast fails. Its timeTotal becomes the
		// limit the result system counts against.
		return new TimingResultSystem((NormalRace) race,
				((TimingRaceData) race.getRaceData()).timeTotal);
	}

	protected RaceGameSystem buildScoreSystem(NormalRace race) {
		return new TimingScoreSystem(race);
	}

	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return null;
	}

	protected RaceGameSystem buildView2DSystem(NormalRace race) {
		return new View2DSystemTiming(race);
	}

}
