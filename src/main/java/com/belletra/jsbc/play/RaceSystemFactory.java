/*
 * Collects the systems for a race. getSystems runs the subclass's build, which adds systems
 * through add, and returns them as an array in insertion order; Race later updates them in that
 * same order. Default builders create the common systems, while the result and 2D view systems
 * must come from subclasses.
 */
package com.belletra.jsbc.play;

import com.belletra.jsbc.play.camera.CameraSystem;
import com.belletra.jsbc.play.normalrace.BuffSystem;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public abstract class RaceSystemFactory {
	private ArrayList<RaceGameSystem> mSystems = new ArrayList<RaceGameSystem>(24);

	/**
	 * Null results are skipped, so a builder may return null to leave its system out.
	 */
	protected final void add(RaceGameSystem system) {
		if (system != null) {
			mSystems.add(system);
		}
	}

	protected abstract void build(Race race);

	protected RaceGameSystem buildBarCollisionSystem(Race race) {
		return new BarCollisionSystem(race);
	}

	protected RaceGameSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}

	protected RaceGameSystem buildCameraSystem(Race race) {
		return new CameraSystem(race);
	}

	/**
	 * Reads the operation mode from PlayerInfo at the moment the system is built.
	 */
	protected RaceGameSystem buildControllSystem(Race race) {
		return new ControllSystem(race, PlayerInfo.getInstance().OperationMode);
	}

	protected RaceGameSystem buildEffectSystem(Race race) {
		return new CarEffectSystem(race);
	}

	protected RaceGameSystem buildItemSystem(Race race) {
		return new ItemSystem(race);
	}

	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new PlayerMovementSystem(race);
	}

	protected RaceGameSystem buildReportSystem(Race race) {
		return new ReportSystem(race);
	}

	/**
	 * 比赛结果系统
	 */
	protected abstract RaceGameSystem buildResultSystem(Race race);

	protected abstract RaceGameSystem buildView2DSystem(Race race);

	/**
	 * The list is never cleared, so a second call would append a second copy of every system; Race
	 * calls this once.
	 */
	public final RaceGameSystem[] getSystems(Race race) {
		build(race);
		RaceGameSystem[] systems = new RaceGameSystem[mSystems.size()];
		mSystems.toArray(systems);
		return systems;
	}

}
