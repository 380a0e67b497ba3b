/*
 * Assembles the systems of a normal race by adding each built system in a fixed sequence: control
 * and waypoints first, then AI, items and scoring, then the 2D view, result, effects, tasks and
 * camera. The helpers that take NormalRace depend on the cast in build, so passing any other Race
 * fails there with a ClassCastException. A subclass can override a single helper to swap one
 * system and keep the rest of the list.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.ItemUsageRecordSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.RaceSystemFactory;
import com.belletra.jsbc.play.TaskSystem;
import com.belletra.jsbc.play.WayPointSystem;
import com.belletra.jsbc.play.ai.AISystem;

public class NormalRaceSystemFactory extends RaceSystemFactory {
	
	@Override 
	protected void build(Race race) { 
		
		// The cast requires the race to be a NormalRace.
		NormalRace normalRace = (NormalRace) race;
		add(buildControllSystem(race));
		add(buildWayPointSystem(normalRace));
		add(buildPlayerMovementSystem(race));
		add(buildReportSystem(race));
		add(buildBarCollisionSystem(race));
		add(buildInfoSystem(normalRace));
		add(buildAiSystem(normalRace));
		add(buildAccTriggerCollisionSystem(normalRace));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(normalRace));
		add(buildView2DSystem(race));
		add(buildResultSystem(race));
		add(buildEffectSystem(race));
		add(buildTaskSystem(race));
		add(buildCameraSystem(race));
		add(new ItemUsageRecordSystem(race)) ;
		add(new CarSpecialAttrbuteSystem(race)) ;
	}
	
	protected RaceGameSystem buildAccTriggerCollisionSystem(NormalRace race) {
		return new AccTriggerCollisionSystem(race);
	}
	
	protected RaceGameSystem buildAiSystem(NormalRace race) {
		return new AISystem(race);
	}
	
	protected RaceGameSystem buildDebugSystem(NormalRace race) {
		return new DebugSystem(race);
	}
	
	protected RaceGameSystem buildInfoSystem(NormalRace race) {
		return new InfoSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		// NormalRaceResultSystem reads the player and NPC components in its constructor, so the
		// race's cars must already exist when build runs.
		return new NormalRaceResultSystem((NormalRace) race);
	}
	
	protected RaceGameSystem buildScoreSystem(NormalRace race) {
		return new ScoreSystem(race);
	}
	
	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return new View2DSystem((NormalRace) race);
	}
	
	protected RaceGameSystem buildWayPointSystem(NormalRace race) {
		return new WayPointSystem(race);
	}
}
