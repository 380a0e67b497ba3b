/*
 * Holds the setup of a normal circuit race: the lap count, NPC car attributes, waypoints and tasks
 * come in through the constructor, and init builds the parts that need the scene. init reads the
 * start position, takes the acceleration trigger group, builds the player car and then each NPC
 * car through CarFactory, and finally gives the bar mesh a collision-only octree, moving the
 * loading bar from 45 up to 99. The result and rule systems read playerCar, npcCars, npcNum and
 * totalCircles afterwards, so init must run before they are constructed.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.scene.Loading;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.threed.jpct.Object3D;
import com.threed.jpct.OcTree;
import com.threed.jpct.SimpleVector;

public class NormalRaceData extends RaceData{
	public final int totalCircles;			// 竞速模式总圈数
	public Object3D[] accTriggers;			// 加速台
	public SimpleVector mStartPos;

	protected CarAttribute[] mNpcattributes;	// NPC车属性
	public WayPoint[] wayPoints;			// 路径点

	public NormalRaceData(RaceEnv env, CarAttribute playerAttribute, CarAttribute[] npcAttributes, WayPoint[] wayPoints, Task[] tasks) {
		super(env, playerAttribute);

		// Copied from the environment once; the result system compares each car's circle count
		// against this value for equality.
		totalCircles = env.maxCircles;
		mNpcattributes = npcAttributes;
		this.wayPoints = wayPoints;
		this.mTasks = tasks;
	}

	private void createAccPoints() {
		accTriggers = getTriggers();
	}

	private void createOctree() {
		// getBar always returns a one-element array, so index 0 is the only bar object.
		Object3D bar = getBar()[0];
		bar.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		// An octree that is already attached is kept, so a repeated init does not rebuild it; the
		// tree is enabled for collision tests only and not for rendering.
		if (bar.getOcTree() == null) {
			OcTree ot = new OcTree(bar, 500, -1, 1);
			ot.setRenderingUse(false);
			ot.setCollisionUse(true);
			bar.setOcTree(ot);
			WLog.d("bar tris: " + bar.getMesh().getTriangleCount());
		}
	}

	private void createPlayer(GameContext gc) {
		// Fails if a player car already exists, so init runs once unless playerCar is cleared in
		// between.
		Debug.assertTrue(playerCar == null);

		playerCar = CarFactory.build(CarFactory.CarType.PLAYER_OF_NORMAL_RACE, getPlayerAttribute(), gc);
	}

	private Object3D[] getTriggers() {
		Object3D[] triggers = Res.object3dGroup.get("accTrigger_1");
		Debug.assertNotNull(triggers);
		// The trigger group must hold at least two objects.
		Debug.assertTrue(triggers.length > 1);
		return triggers;
	}

	protected void createNpc(Scene3D scene) {
		// npcNum always equals the attribute count; one car is built per attribute and named npc0,
		// npc1 and so on in the same order.
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;

		for (int i = 0; i < npcNum; i++) {
			WLog.d("----------------------------------------");
			WLog.d("create npc, car: " + mNpcattributes[i].model);
			WLog.d("create npc, maxSpeed: " + mNpcattributes[i].maxSpeed);
			WLog.d("create npc, acc: " + mNpcattributes[i].acc);
			WLog.d("create npc, position: " + mNpcattributes[i].position);

			npcCars[i] = CarFactory.build(CarFactory.CarType.NPC_OF_NORMAL_RACE, mNpcattributes[i], scene.getGameContext());
			npcCars[i].setName("npc" + i);
			Debug.assertNotNull(npcCars[i]);
		}
	}

	@Override
	public Object3D[] getBar() {
		// Builds a new array on each call around the shared resource object.
		return new Object3D[] { Res.object3d.get("bar") };
	}

	public WayPoint[] getWayPoints() {
		return wayPoints;
	}

	@Override
	protected void init(Scene3D scene) {
		super.init(scene);

		// 初始位置
		mStartPos = Res.object3d.get("start").getTransformedCenter();

		// Progress only rises through the steps below: 45, 50, 55, 60, then 99.
		Loading.getSingleton().setProgess(45);
		Debug.startProfiling("create accPoints");
		createAccPoints();
		Debug.endProfiling("create accPoints");
		
		Loading.getSingleton().setProgess(50);
		Debug.startProfiling("create player");
		createPlayer(scene.getGameContext());
		Debug.endProfiling("create player");

		Loading.getSingleton().setProgess(55);
		Debug.startProfiling("create npc");
		createNpc(scene);
		Debug.endProfiling("create npc");

		Loading.getSingleton().setProgess(60);
		Debug.startProfiling("create octree");
		createOctree();
		Debug.endProfiling("create octree");

		Debug.startProfiling("strip objects");
		Debug.endProfiling("strip objects");
		Loading.getSingleton().setProgess(99);
	}

	@Override
	public boolean isFirstPlay() {
		return PlayerInfo.getInstance().Guide;
	}
}
