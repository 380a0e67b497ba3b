package com.belletra.f3d.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class GameEntityTest {

	@Test
	public void componentsFindTheirSiblingsByType() {
		GameEntity car = GameEntity.create("npc1", null);
		ComModel3D model = new ComModel3D();
		model.init(Primitives.getCube(1));
		ComMove move = new ComMove();
		move.init(0, 100, 1);
		car.addComponent(model);
		car.addComponent(move);
		// ComWayPoint looks up the model while it is being added, as CarFactory relies on.
		car.addComponent(new ComWayPoint());

		assertSame(model, car.getComponent(Component.ComponentType.MODEL3D));
		assertSame(car, move.getParentGameEntity());
		assertNull(car.getComponent(Component.ComponentType.SCORE));

		// The move component drives the model it finds by type: 50 units/s for 2 s along z.
		SimpleVector start = model.position();
		move.setSpeed(50);
		move.forward(2000);
		assertEquals(start.z + 100, model.position().z, 1e-3f);

		// A reset puts the model back at its start and stops the move.
		model.reset();
		move.reset();
		assertEquals(start.z, model.position().z, 1e-3f);
		assertEquals(0, move.getRealSpeed(), 0);
	}
}
