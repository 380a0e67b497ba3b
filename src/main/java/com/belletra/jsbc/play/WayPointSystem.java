/*
 * Binds the race's waypoint list to the player car and every NPC car through their waypoint
 * components, then resets and advances them together. The constructor inits each component with
 * the same list from the race data. update calls update2 on the player first, then on the NPCs in
 * array order.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class WayPointSystem extends RaceGameSystem {

	private int mNpcNum;

	private ComWayPoint[] mNpcWayPoint;
	private ComMove[]  mNpcMove;
    private ComWayPoint  mPlayerWayPoint;

	public WayPointSystem(NormalRace race) {
		super(race.getGameContext());
		GameEntity player = race.getRaceData().playerCar;
		GameEntity[] npcs = race.getRaceData().npcCars;
		// The NPC count is fixed here; cars added to the race data later are not tracked.
		mNpcNum = npcs.length;

		// 玩家检测路点
		mPlayerWayPoint = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);
		mPlayerWayPoint.init(race.getRaceData().getWayPoints());

		mNpcWayPoint = new ComWayPoint[mNpcNum];
		mNpcMove     = new ComMove[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mNpcWayPoint[i] = (ComWayPoint) npcs[i].getComponent(Component.ComponentType.WAYPOINT);
			mNpcMove[i]     = (ComMove) npcs[i].getComponent(Component.ComponentType.MOVE);
			mNpcWayPoint[i].init(race.getRaceData().getWayPoints());
		}
	}

	@Override
	public void reset() {
		// Resets only the waypoint components, without calling super.reset().
		mPlayerWayPoint.reset();
		for (int i = 0; i < mNpcNum; i++) {
			mNpcWayPoint[i].reset();
		}
	}
	@Override
	public void update(long elapsed) {
		mPlayerWayPoint.update2();
		for (int i = 0; i < mNpcNum; i++) {
			mNpcWayPoint[i].update2();
		}

	}
}
