/*
 * Adds timing-race behaviour to the player's movement handling. The constructor fetches the player
 * car's effect and waypoint components and loads the race's waypoints into the waypoint component.
 * Each update runs the base movement, may jitter the car's Z rotation while the effect flag is
 * set, and then advances the waypoint tracker. Reset clears both the base state and the tracker.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.PlayerMovementSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.util.Rand;
import com.threed.jpct.SimpleVector;

/**
 * <p>
 * ClassName: TimingPlayerMoventSystem
 * </p>
 * <p>
 * Description: 计时赛玩家车辆系统
 * </p>
 * <p>
 * 包名: com.belletra.jsbc.play.TimingRace
 * </p>
 */
public class TimingPlayerMoventSystem extends PlayerMovementSystem {

	// 角度计算
	private float lastAngle;
	/** 玩家特效组件 */
	private ComEffect mPlayerEffect;
	/** 玩家轨迹点组件 */
	private ComWayPoint mPlayerWayPoint;

	public TimingPlayerMoventSystem(Race mRace) {
		super(mRace);
		mPlayerEffect = (ComEffect)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT);
		mPlayerWayPoint = (ComWayPoint) mRace.getRaceData().playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		
		// The cast requires the race to be a NormalRace, or construction throws
		// ClassCastException. The waypoints must be loaded here before the first update2 call.
		mPlayerWayPoint.init(((NormalRace)mRace).getRaceData().getWayPoints());
		
	}

	@Override
	protected void handleCollision(SimpleVector vector, long delta) {
		// The base collision response runs only when the player is not colliding with an NPC, so
		// NPC contacts get none of the base handling.
		if (!getPlayerCollision().collisionWithNpc) {
			super.handleCollision(vector, delta);
		}
	}

	@Override
	public void reset() {
		super.reset();
		mPlayerWayPoint.reset();
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		
		// 二次计算：碰2D元素时，方向盘有一个转动角度
		if (mPlayerEffect.showClineEffect) {
			// Averages the previous angle with a random offset in [-2, 1] degrees. For example,
			// lastAngle 0 and nextInt 3 give (0 + 1) / 2 = 0.5 degrees, which is converted to
			// radians below. While the flag is off, lastAngle keeps its value.
			lastAngle = (lastAngle + ((Rand.getInstance().random.nextInt(4)) - 2)) / 2;
			getPlayerObj().rotateZ((float)(Math.PI * lastAngle / 180));
		}
		// Runs after the base update and the rotation, so it reads the state those steps left for
		// this frame.
		mPlayerWayPoint.update2();
	}



}
