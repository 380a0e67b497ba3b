/*
 * Links obstacle collisions to the player car when the system is built. Each Object3D from getBar
 * gets its own BarCollisionListener, and every listener writes into the player's ComCollision, so
 * update has no work to do each frame.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.Object3D;

/**
 * 障碍物碰撞处理系统
 */
public class BarCollisionSystem extends RaceGameSystem {
	private RaceData mRaceData;

	public BarCollisionSystem(Race race) {
		super(race.getGameContext());
		mRaceData = race.getRaceData();
		// Requires that the player car already has a COLLISION component, as player car builds add
		// one; every listener shares that one object.
		init((ComCollision) mRaceData.playerCar.getComponent(Component.ComponentType.COLLISION));
	}

	private void init(ComCollision playerCollision) {
		Object3D[] bar = mRaceData.getBar();
		System.out.println("碰撞对象bar:" + bar.length);
		for (int i = 0; i < bar.length; i++) {
			System.out.println("碰撞对象bar:" + bar[i].getName());
			bar[i].addCollisionListener(new BarCollisionListener(playerCollision, bar[i]));
		}
	}

	@Override
	public void update(long dt) {
	}
}
