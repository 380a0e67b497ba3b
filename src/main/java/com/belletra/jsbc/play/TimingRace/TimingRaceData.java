/*
 * Extends the normal race data with a total time limit and a list of obstacle placements. init
 * runs the base initialization and then createObstacle. createObstacle loads the cone and nail
 * prefabs once and registers their textures under "cone" and "nail". It then gives each obstacle
 * its own Object3D chosen by the obstacle's type string, counting cones, barricades and cars.
 * createNpc replaces the base NPC creation with timing-race NPC builds and hides their shadow
 * object and, when present, their "weiyi" object. The counts and obstacle objects read through the
 * getters are only filled in after init.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.task.Task;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 * <p>
 * ClassName: TimingRaceData
 * </p>
 * <p>
 * Description: 计时赛数据
 * </p>
 * <p>
 * 包名: com.belletra.jsbc.play.TimingRace
 * </p>
 */
public class TimingRaceData extends NormalRaceData {

	/** 障碍物 */
	public static class Obstacle {
		/** 类型 */
		public String type;
		/** 位置x坐标 */
		public float x;
		/** 位置y坐标 */
		public float y;
		/** 位置z坐标 */
		public float z;
		/** 旋转x角度 */
		public float rx;
		/** 旋转y角度 */
		public float ry;
		/** 旋转z角度 */
		public float rz;
		/** 障碍物 */
		public Object3D object;
	}

	/** 比赛总时间 */
	public long timeTotal;
	/** 锥桶数 */
	private int coneCount;
	/** 路障数 */
	private int barricadeCount;
	/** 摆放的车数 */
	private int carCount;
	/** 摆放的障碍物 */
	private Obstacle[] mObstacles;

	/**
	 * The obstacles array is stored by reference. It must be non-null before init, because
	 * createObstacle iterates over it and reads each entry's type.
	 */
	public TimingRaceData(RaceEnv env, long timeTotal, WayPoint[] wayPoint,
			CarAttribute playerAtt, CarAttribute[] npcAtts,
			Obstacle[] obstacles, Task[] tasks) {
		super(env, playerAtt, npcAtts, wayPoint, tasks);
		this.timeTotal = timeTotal;
		this.mObstacles = obstacles;
	}

	/**
	 * 创建障碍物
	 * 
	 * @param scene
	 */
	private void createObstacle(Scene3D scene) {
		String path_obstaclePrefab = "obstacle/";

		// 圆锥障碍物
		Object3D tempCone = Res.object3d.load(path_obstaclePrefab
				+ "cone/cone.ser");
		Texture tex = Res.texture.load(path_obstaclePrefab + "cone/cone.jpg",
				false);
		// The texture name "cone" must match the name passed to setTexture on the next line; the
		// nail texture follows the same pairing.
		TextureManager.getInstance().addTexture("cone", tex);
		tempCone.setTexture("cone");
		tempCone.setCulling(false);

		Object3D tempNail = Res.object3d.load(path_obstaclePrefab
				+ "nail/nail.ser");
		Texture tex2 = Res.texture.load(path_obstaclePrefab + "nail/nail.jpg",
				false);
		TextureManager.getInstance().addTexture("nail", tex2);
		tempNail.setTexture("nail");
		tempNail.setCulling(false);

		// The counters are zeroed before the loop, so running createObstacle again recounts the
		// obstacles instead of adding to earlier totals.
		coneCount = 0;
		barricadeCount = 0;
		carCount = 0;
		// Each type must be non-null and one of "cone", "barricade" or "car". setOrigin at the end
		// of the loop dereferences the object that one of those branches assigned.
		for (int i = 0; i < mObstacles.length; i++) {
			if (mObstacles[i].type.equals("cone")) {
				mObstacles[i].object = Util3D.clone(tempCone, true, true);
				coneCount++;

			} else if (mObstacles[i].type.equals("barricade")) {
				// Barricade entries use the nail prefab, but they are counted in barricadeCount.
				mObstacles[i].object = Util3D.clone(tempNail, true, true);
				barricadeCount++;

			} else if (mObstacles[i].type.equals("car")) {

				// Picks one of five car models through carModelIds. For example, rand 2 gives "car_4". That
				// model must already be loaded, because it is fetched with get rather than loaded.
				int rand = Rand.getInstance().random.nextInt(5);
				int[] carModelIds = { 1, 3, 4, 5, 6 };
				rand = carModelIds[rand];

				String name = "car_" + rand;
				Object3D object3d = Res.object3d.get(name);
				object3d = Util3D.clone(object3d, false, true);

				mObstacles[i].object = object3d;
				carCount++;

			}

			// Only the x, y, z position is applied here; the rx, ry and rz fields are not read in
			// this method.
			mObstacles[i].object.setOrigin(new SimpleVector(
					mObstacles[i].x,
					mObstacles[i].y, mObstacles[i].z));
		}
	}

	@Override
	protected void createNpc(Scene3D scene) {
		// Creates one NPC per attribute entry and names them npc0, npc1 and so on. npcNum mirrors
		// that count for getNpcCount.
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;

		for (int i = 0; i < npcNum; i++) {
			npcCars[i] = CarFactory.build(CarFactory.CarType.NPC_OF_TIMING_RACE,
					mNpcattributes[i], scene.getGameContext());
			npcCars[i].setName("npc" + i);
			ComModel3D model3d = (ComModel3D) npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			// The shadow object is dereferenced without a null check, so every timing-race NPC
			// model must have one. "weiyi" is optional.
			model3d.getExtraObject3d("shadow").setVisibility(false);
			
			 Object3D obj3d = model3d.getExtraObject3d("weiyi");
			 if (obj3d != null) {
			 obj3d.setVisibility(false);
			 }

		}
	}

	/**
	 * 路障数
	 * 
	 * @return 路障数
	 */
	public int getBarricadeCount() {
		return barricadeCount;
	}

	/**
	 * 摆放的车数
	 * 
	 * @return 车数
	 */
	public int getCarCount() {
		return carCount;
	}

	/**
	 * @return coneCount
	 */
	public int getConeCount() {
		return coneCount;
	}

	/**
	 * @return npcNum
	 */
	public int getNpcCount() {
		return npcNum;
	}

	/**
	 * @return mObstacles
	 */
	public Obstacle[] getObstacles() {
		return mObstacles;
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init(Scene3D mScene) {
		// Obstacles are built after the base initialization. Before init, the three counters
		// return their default 0.
		super.init(mScene);
		createObstacle(mScene);
	}

}
