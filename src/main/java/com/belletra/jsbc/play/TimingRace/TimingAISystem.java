/*
 * Owns every timing-race obstacle and NPC car as ObjectHandle entries in one set. The constructor
 * fills the set, and reset empties it and fills it again. Filling places obstacles with their
 * configured rotations, scatters NPC cars over distinct random waypoints and adds their models to
 * the world. Each update then advances every handler and drops those that report completion.
 * Handlers can join or leave together with their models, or through the NotShow variants without
 * touching the world, which lets a knocked object pass its models to a flying handler. Other
 * systems reach the live set through race query id 100.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * 限时赛的AI系统，在此系统中，初始化所有的AI障碍物，加入到handlers 中，并在其update中更新所有的障碍物
 * 专门处理障碍物
 * 
 */
public class TimingAISystem extends RaceGameSystem implements Race.QueryListener {

	/**
	 * 随机数产生器， 主要应用于NPC车随机分布在场景中
	 */
	private Random mRandom = new Random(System.currentTimeMillis());
	/**
	 * 障碍物的handlers
	 */
	private Set<ObjectHandle> handlers = new HashSet<ObjectHandle>();
	/**
	 * 障碍物的配置文件的type字段
	 */
	private static final String CONE = "cone";
	private static final String CAR = "car";
	private static final String BARRICADE = "barricade";

	private TimingRaceData mRaceData;

	private NormalRace mRace;

	public TimingAISystem(NormalRace race) {
		super(race.getGameContext());
		mRaceData = (TimingRaceData) race.getRaceData();
		mRace = race;
		addObstacles(); // 加入障碍物
		addNpcCars(); // 加入NPC车

		race.registerQueryListener(100, this);
	}

	

	/**
	 * 加入NPC车
	 */
	private void addNpcCars() {
		int[] wayPointIndex = new int[mRaceData.npcNum];
		int index = 0;

		for (int i = 0; i < wayPointIndex.length; i++) {
			wayPointIndex[i] = -1;
		}

		for (int i = 0; i < mRaceData.npcNum; i++) {
			// 随机产生一个航路点索引
			while (true) {
				// Indices run from 2 to length - 3; for example 10 waypoints give nextInt(6) + 2,
				// which is 2 to 7. At least five waypoints are needed, and no more than length - 4
				// NPCs can be placed, or this retry loop never ends.
				index = mRandom.nextInt(mRaceData.wayPoints.length - 4) + 2; // 前两个和后两个航路点不放置任务。

				boolean sucess = true;

				// 检查有没有重复的
				for (int k = 0; k < wayPointIndex.length; k++) {
					if (wayPointIndex[k] < 0) {
						wayPointIndex[k] = index;
						break;
					} else {
						if (index == wayPointIndex[k]) {
							sucess = false;
							break;
						}
					}
				}

				if (sucess)
					break;
			}

			Object3D npcModel = ((ComModel3D) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			SimpleVector vector = npcModel.getOrigin();

			// Only x and z come from the waypoint; the model keeps its own height.
			npcModel.setOrigin(new SimpleVector(
					mRaceData.wayPoints[index].getWayPoint().x, vector.y,
					mRaceData.wayPoints[index].getWayPoint().z));

			// Earlier transforms are wiped so the new origin alone places the car, since reset
			// reuses the same model.
			npcModel.clearRotation();
			npcModel.clearTranslation();
			TimingNpcHandler npcHandler = new TimingNpcHandler(
					mRaceData.npcCars[i], this, mRace, index);

			this.addObject(npcHandler);
		}

	}

	/**
	 * 加入障碍物
	 */
	private void addObstacles() {
		TimingRaceData.Obstacle[] obstacles = mRaceData.getObstacles();

		for (int i = 0; i < obstacles.length; i++) {
			obstacles[i].object.clearRotation();
			obstacles[i].object.clearTranslation();
			// 摆放模型的时候的 须按照某固定顺序旋转
			obstacles[i].object.rotateX((float) (obstacles[i].rx * Math.PI
					/ 180));
			obstacles[i].object.rotateY((float) (obstacles[i].ry * Math.PI
					/ 180));
			obstacles[i].object.rotateZ((float) (obstacles[i].rz * Math.PI
					/ 180));

			ObjectHandle handler = null;

			if (obstacles[i].type.equals(CONE)) {
				handler = new TimingConeHandler(obstacles[i].object, this, mRace);
			} else if (obstacles[i].type.equals(BARRICADE)) {
				handler = new TimingBarricadeHandler(obstacles[i].object, this, mRace);
			} else if (obstacles[i].type.equals(CAR)) {
				handler = new TimingCarHandler(obstacles[i].object, this, mRace);
			}

			addObject(handler);
		}
	}

	/**
	 * 添加对象的handler 到待更新列表，并加入渲染器
	 * 
	 * @param handler
	 */
	public void addObject(ObjectHandle handler) {
		for (Object3D o : handler.getObjects()) {
			this.getGameContext().getWorld().addObject(o);
		}

		handlers.add(handler);
	}
	
	/**
	 * 加入更新列表，并不加入到渲染列表中
	 * @param handler
	 */
	public void addObjectNotShow(ObjectHandle handler) {
		// Meant for models that are already in the world, as when TimingBarricadeHandler passes
		// its model on to a flying handler.
		handlers.add(handler);
	}

	@Override
	public Object onQuery(int id, Object[] info) {
		// Only query id 100 is registered, in the constructor; the live set itself is returned, so
		// callers see later additions and removals.
		Debug.assertTrue(id == 100);
		return handlers;
	}

	public void remove(ObjectHandle handler) {
		for (Object3D o : handler.getObjects()) {
			this.getGameContext().getWorld().removeObject(o);
		}

		handler.clear();
		handlers.remove(handler);
	}

	public void removeAll() {
		for (ObjectHandle h : handlers) {
			h.clear();
			
			for (Object3D o : h.getObjects()) {
				this.getGameContext().getWorld().removeObject(o);
			}
		}
		
		handlers.clear();
	}
	
	/**
	 * 只从更新列表中去掉，而不从渲染列表中删除
	 * @param handler
	 */
	public void removeNotShow(ObjectHandle handler) {
		handler.clear();
		handlers.remove(handler);
	}

	@Override
	public void reset() {
		super.reset();

		// Old handlers are cleared and their models taken out of the world before new handlers are
		// built for the same models.
		removeAll();

		addObstacles(); // 加入障碍物
		addNpcCars();

	}

	@Override
	public void update(long interval) {
		for (Iterator<ObjectHandle> itr = handlers.iterator(); itr.hasNext();) {
			ObjectHandle handler = itr.next();
			// Removing through the iterator lets finished handlers be dropped mid-loop without a
			// ConcurrentModificationException; their models leave the world in the same step.
			if (handler.update(interval)) {
				for (Object3D o : handler.getObjects()) {
					this.getGameContext().getWorld().removeObject(o);
				}
				itr.remove();
			}
		}

	}
}
