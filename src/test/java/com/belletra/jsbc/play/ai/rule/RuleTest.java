package com.belletra.jsbc.play.ai.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

public class RuleTest {

	/** After an action the rule's cooldown runs first; the condition's cold time only builds up once it is over. */
	@Test
	public void actionStartsCooldownThenConditionColdTime() {
		final int[] runs = new int[1];
		Rule rule = new Rule(new ConTime(100, true), new Rule.Action() {
			@Override
			public void run(long up) {
				runs[0]++;
			}
		});
		rule.setCD(50);
		assertTrue(rule.check(20));
		rule.action(20);
		assertEquals(1, runs[0]);
		int checks = 1;
		while (!rule.check(20)) {
			checks++;
		}
		// 3 checks in the 50 ms cooldown, 5 to build 100 ms of cold time, then the true one
		assertEquals(9, checks);
	}

	private static GameEntity car(GameContext gc, WayPoint[] wayPoints, float z, int ranking) {
		GameEntity car = GameEntity.create("car" + z, gc);
		ComModel3D model = new ComModel3D();
		Object3D obj = Primitives.getCube(5);
		model.init(obj);
		car.addComponent(model);
		ComWayPoint wayPoint = new ComWayPoint();
		car.addComponent(wayPoint);
		wayPoint.init(wayPoints);
		// driven along the waypoints, taking each one within reach
		for (int d = 0; d <= z; d += 1000) {
			wayPoint.update2();
			obj.translate(0, 0, 1000);
		}
		ComScore score = new ComScore();
		score.ranking = ranking;
		car.addComponent(score);
		return car;
	}

	/** A car ranked behind another by 5 waypoints (next 3 against next 8) is behind by 5, not by 6; the leader is behind by none. */
	@Test
	public void behindByWaypointsCountsTheGapToTheCarAhead() {
		GameContext gc = new GameContext(null, null);
		WayPoint[] wayPoints = new WayPoint[10];
		for (int i = 0; i < wayPoints.length; i++) {
			wayPoints[i] = new WayPoint();
			wayPoints[i].setWayPoint(new SimpleVector(0, 0, 1000 * i));
		}
		GameEntity behind = car(gc, wayPoints, 2000, 2);
		GameEntity ahead = car(gc, wayPoints, 7000, 1);
		assertEquals(3, ((ComWayPoint) behind.getComponent(Component.ComponentType.WAYPOINT)).getNextIndex());
		assertTrue(new ConBehindByWaypoints(5, behind, ahead).check(16));
		assertFalse(new ConBehindByWaypoints(6, behind, ahead).check(16));
		assertFalse(new ConBehindByWaypoints(0, ahead, behind).check(16));
	}
}
