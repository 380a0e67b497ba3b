/*
 * Builds and enters a race from a RaceDescriptor by reading several XML files. It loads the race
 * file chosen by cup and race index and turns its env element into a RaceEnv. It then loads a
 * start-position file and a waypoint file, both named after the env's modelTag. buildRace
 * dispatches on the mode: single-player branches on the race type to pair each race's data with
 * its system factory, and multi-player builds a two-car NormalRace against the online opponent.
 * Both builders call entry on the new race with the scene before returning it. Waypoint loading
 * reads the mode from the descriptor held in RuntimeGameInfo, not from the descriptor passed in,
 * so the two must agree.
 */
package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceData;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceSystemFactory;
import com.belletra.jsbc.play.TimingRace.TimingRaceData;
import com.belletra.jsbc.play.TimingRace.TimingRaceSystemFactory;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.goldrace.GoldRaceData;
import com.belletra.jsbc.play.goldrace.GoldRaceSystemFactory;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;
import com.belletra.jsbc.play.pkrace.PkRaceSystemFactory;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.threed.jpct.SimpleVector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 赛车生成工厂
 * 
 * 
 */
public class RaceManager {
	/**
	 * Root folder for per-track position data; the start and waypoint folders below are built from
	 * it.
	 */
	private static final String POS_DIR = "race/pos/";
	private static final String XML_ATTRIBUTE_COOR_X = "x";
	private static final String XML_ATTRIBUTE_COOR_Y = "y";
	private static final String XML_ATTRIBUTE_COOR_Z = "z";
	private static final String XML_ATTRIBUTE_COOR_RX = "rx";
	private static final String XML_ATTRIBUTE_COOR_RY = "ry";
	private static final String XML_ATTRIBUTE_COOR_RZ = "rz";
	private static final String XML_ATTRIBUTE_NAME = "name";
	private static final String XML_ATTRIBUTE_VALUE = "value";
	private static final String XML_ENV_ATTRIBUTE_MODEL = "model";
	private static final String XML_ENV_ATTRIBUTE_TEXTURE = "texture";
	private static final String XML_ENV_ATTRIBUTE_SKY = "sky";
	private static final String XML_ENV_ATTRIBUTE_TYPE = "type";
	private static final String XML_ENV_ATTRIBUTE_CIRCLES = "circles";
	/**
	 * The car attribute in npc elements is 1-based; initNpc subtracts one before using it as a car
	 * data index.
	 */
	private static final String XML_NPC_ATTRIBUTE_CAR_INDEX = "car";
	private static final String XML_NPC_ATTRIBUTE_SPEED = "speed";
	private static final String XML_NPC_ATTRIBUTE_ACC = "acc";
	private static final String XML_TAG_INTERVAL = "interval";
	/**
	 * Optional NPC attribute holding a trigger rate; when it is absent initNpc uses 100.
	 */
	private static final String XML_NPC_ATTRIBUTE_TRIGGER_RATE = "rand";
	private static final String XML_TAG_TIME = "time";
	private static final String XML_TAG_OBSTACLE = "obstacle";
	private static final String XML_TAG_ROAD_HEIGHT = "roadHeight";
	private static final String XML_TAG_NPC = "npc";
	private static final String XML_TAG_ENV = "env";
	private static final String XML_TAG_WAYPOIONTS = "waypoints";
	private static final String XML_TAG_PLAYER = "player";

	/**
	 * 按赛事模式构建比赛
	 * 
	 * @param scene
	 * @param desc
	 */
	public static Race buildRace(Scene3D scene, RaceDescriptor desc) {
		
		WLog.d("entry race: " + desc);
		
		Race race;
		
		// Only SINGLE and MULIT are handled; any other mode reaches the default branch and throws
		// before anything is loaded.
		switch (desc.mode) {
		case SINGLE:
			race = buildSingleRace(scene, desc);
			break;
		case MULIT:
			race = buildMulitRace(scene, desc);
			break;
		default:
			throw new RuntimeException("错误的赛事模式：" + desc.mode);
		}
		
		return race;
	}

	private static Race buildMulitRace(Scene3D scene, RaceDescriptor desc) {
		WLog.d("在线挑战赛");
		
		// Multi-player reads the same per-race XML as single-player, but only its env element is
		// used here; NPCs come from the online opponent data instead.
		XmlParser raceParser = parseRaceData(desc, scene.getGameContext().getContext());
		
		RaceEnv env = initEnv(desc, raceParser);
		
		// Whatever the XML type is, the race built below is always a NormalRace with
		// PkRaceSystemFactory, so only these two types are accepted.
		Debug.assertTrue(env.raceType == Race.RaceType.NORMAL || env.raceType == Race.RaceType.ELIMINATE);
		
		// The lap count from the XML circles attribute is replaced by a fixed 2, and the console
		// flag below can lower it to 1.
		env.maxCircles = 2;
		
		if (Console.getInstance().isAllRaceToCircle_1()) {
			env.maxCircles = 1;
		}

		XmlParser startPosXmlParser = getStartPositionXmlParser(scene.getGameContext().getContext(), env);
		
		// The start file must hold at least two npc entries: index 0 places the opponent and index
		// 1 places the local player.
		SimpleVector[] npcStartPos = getNpcStartPositions(startPosXmlParser);
		
		float roadHeight = getRoadHeight(startPosXmlParser);
		
		CarAttribute[] npcs = new CarAttribute[1];
		
		// The opponent's attribute object is taken from the multi-player data and its position is
		// assigned directly on that object.
		CarAttribute npc1Attribute = RuntimeGameInfo.getInstance().getMulitPlayerData().getCarAttribute();

		npc1Attribute.position = npcStartPos[0];
		// getNpcStartPositions already sets y to the road height, so this assignment gives the
		// same value again.
		npc1Attribute.position.y = roadHeight;
		
		npcs[0] = npc1Attribute;
		
		ZLog.d("gold", "npc trigger rate: " + npcs[0].triggerRate);
		// The rate read from the opponent data is logged first and then replaced by 100.
		npcs[0].triggerRate = 100; // FIXME 在线模式npc概率
		
		CarAttribute playerAttribute = getPlayerBaseAttribute();
		
		// In this mode the player does not use the start file's player element but the second NPC
		// slot.
		playerAttribute.position = npcStartPos[1];
		playerAttribute.position.y = roadHeight;
		
		
		// A null task array is passed, unlike the single-player builder, which passes the tasks of
		// the current map.
		NormalRaceData data = new NormalRaceData(env, playerAttribute, npcs, initWaypoints(env, scene.getGameContext().getContext()), null);
		
		Race race = new NormalRace(data, new PkRaceSystemFactory());
		race.entry(scene);
		return race;
	}

	/**
	 * 构建单人比赛
	 * 
	 * @param scene
	 * @param desc
	 *            描述
	 */
	private static Race buildSingleRace(Scene3D scene, RaceDescriptor desc) {
		Race race;
		// 解析数据
		XmlParser raceXml = parseRaceData(desc, scene.getGameContext().getContext());
		// 初始化赛道环境
		RaceEnv env = initEnv(desc, raceXml);
		// The console flag overrides the circles value read from the XML for every single-player
		// race type.
		if (Console.getInstance().isAllRaceToCircle_1()) {
			env.maxCircles = 1;
		}

		// test 构造 task data
		Task[] mTasks = testTaskDate() ; 
		
		
		XmlParser startPosXmlParser = getStartPositionXmlParser(scene.getGameContext().getContext(), env);
		
		// The player's car is placed at the start file's player element rather than at an NPC
		// slot.
		CarAttribute playerBaseAttribute = getPlayerAttribute(startPosXmlParser);
		
		switch (env.raceType) {
		case NORMAL:
			WLog.d("普通赛");
			
			// NPCs are defined in the race XML but placed by index using the start file's npc
			// entries.
			NormalRaceData data = new NormalRaceData(env, playerBaseAttribute, initNpc(raceXml, startPosXmlParser), initWaypoints(env, scene.getGameContext().getContext()), mTasks);
			
			NormalRaceSystemFactory normalSystemFactory =  new NormalRaceSystemFactory();
			
			race = new NormalRace(data, normalSystemFactory);
			break;

		case GOLD:
			WLog.d("黄金赛");
			
			// A gold race gets only the env and the player; it loads no NPCs, waypoints or tasks.
			GoldRaceData goldRaceData = new GoldRaceData(env, playerBaseAttribute);
			GoldRaceSystemFactory goldRaceSystemFactory = new GoldRaceSystemFactory();
			
			race = new GoldRace(goldRaceData, goldRaceSystemFactory);
			break;
			
		case ELIMINATE:
			WLog.d("淘汰赛");
			
			
			CarAttribute[] elmnateCarAttributes = initNpc(raceXml ,startPosXmlParser);
			
			// Intervals come from the race XML already converted to milliseconds, one per interval
			// element in document order.
			long[] elmnateintervals  = initIntervals(raceXml) ; 
			// 生成路点
			WayPoint[] elmnatewaypoints  = initWaypoints(env, scene.getGameContext().getContext()) ;
			
			EliminateRaceSystemFactory elmnateRaceSystemFactory = new EliminateRaceSystemFactory();
			EliminateRaceData eliminateRaceData = new  EliminateRaceData( env, playerBaseAttribute, elmnateCarAttributes, elmnateintervals, elmnatewaypoints, mTasks);
			
			// The eliminate rules come from the factory; the race object itself is the same
			// NormalRace class.
			race = new NormalRace(eliminateRaceData, elmnateRaceSystemFactory);
			
			
			break;
			
			
		case TIMING:
			WLog.d("计时赛");
			// 初始化障碍物
			TimingRaceData.Obstacle[] obacles = initObstacle(raceXml);
			// 初始化比赛时间
			long time = initTime(raceXml);
			
			CarAttribute[] timingCarAttributes = initNpc(raceXml ,startPosXmlParser);
			// 生成路点
			TimingRaceData timingRaceData = new TimingRaceData(env, time, initWaypoints(env, scene.getGameContext().getContext()), playerBaseAttribute, timingCarAttributes, obacles, mTasks);
			TimingRaceSystemFactory timingRaceSystemFactory = new TimingRaceSystemFactory();
			
			race = new NormalRace(timingRaceData, timingRaceSystemFactory);
			// The task totals are filled after the race is constructed but before entry, from
			// counts held in the timing data.
			final RaceContext.TaskInfo mTaskInfo =race.getRaceContext().mTaskInfo;
			mTaskInfo.mRaceTotalBarrierCounts = timingRaceData.getConeCount();
			mTaskInfo.mRaceTotalCarCounts = timingRaceData.getNpcCount() + timingRaceData.getCarCount();
			mTaskInfo.mRaceTotalNailCounts = timingRaceData.getBarricadeCount();
			break;
		default:
			// Reached for any race type this switch does not list; convetRaceType already rejects
			// unknown strings, so only a type it maps but this switch lacks lands here.
			throw new RuntimeException("错误的赛事类型：" + env.raceType);
		}

		// Entry is done once here for all four branches, after the race has been fully set up.
		race.entry(scene); // 进入比赛场景

		return race;
	}

	private static CarAttribute getPlayerBaseAttribute() {
		// Takes a clone of the equipped car's attribute from car data and copies the equipped
		// car's enhanced flag onto it; the position is left for the caller to set.
		RuntimeGameInfo runtimeGameInfo = RuntimeGameInfo.getInstance();
		int carIndex = runtimeGameInfo.getPlayerData().getEquipCarInfo().getCarIndex();
		CarAttribute attribute = runtimeGameInfo.getCarData().getCarAttributeClone(carIndex);
		attribute.isEnChanced = runtimeGameInfo.getPlayerData().getEquipCarInfo().isEnhanced();
		return attribute;
	}

	private static CarAttribute getPlayerAttribute(XmlParser startPosXmlParser) {
		// 初始化玩家车
		CarAttribute ret = getPlayerBaseAttribute();
		// The position set on the base attribute is replaced by the start file's player position,
		// with y at the road height.
		ret.position = getPlayerStartPostition(startPosXmlParser);

		return ret;
	}

	private static long[] initIntervals(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_INTERVAL);
		int count = nodes.getLength();
		long[] ret = new long[count];
		for (int i = 0; i < count; i++) {
			NamedNodeMap intervalNode = nodes.item(i).getAttributes();
			String interval = xml.getAttributeValue(intervalNode, XML_ATTRIBUTE_VALUE, true);
			// Values are whole seconds, e.g. value="15" becomes 15000 ms; a non-integer value
			// makes parseInt throw.
			ret[i] = Integer.parseInt(interval) * 1000; // 转为毫秒为单位
		}
		return ret;
	}
	
	private static CarAttribute[] initNpc(XmlParser xml, XmlParser startPositionParser) {

		NodeList nodes = xml.getNodes(XML_TAG_NPC);
		int count = nodes.getLength();
		CarAttribute[] ret = new CarAttribute[count];
		// Positions are paired by index with npc elements, so the start file needs at least as
		// many npc entries as the race XML, or the lookup below throws an index error.
		SimpleVector[] startPosition = getNpcStartPositions(startPositionParser);

		for (int i = 0; i < count; i++) {
			String name;
			int carIndex;
			String maxSpeed;
			String acc;
			SimpleVector position;

			NamedNodeMap npcNode = nodes.item(i).getAttributes();
			name = xml.getAttributeValue(npcNode, XML_ATTRIBUTE_NAME, true);
			String index = xml.getAttributeValue(npcNode, XML_NPC_ATTRIBUTE_CAR_INDEX, true); // 从1开始索引
			// For example car="3" selects car data index 2.
			carIndex = Integer.parseInt(index) - 1; // 转为以0开始索引

			maxSpeed = xml.getAttributeValue(npcNode, XML_NPC_ATTRIBUTE_SPEED, true);
			acc = xml.getAttributeValue(npcNode, XML_NPC_ATTRIBUTE_ACC, true);

			String pTriggerRate =xml.getAttributeValue(npcNode, XML_NPC_ATTRIBUTE_TRIGGER_RATE, false);
			// Used when the rand attribute is missing; a present value is parsed as a float.
			float triggerRate = 100; // 默认触发率为100%
			if (pTriggerRate != null) {
				triggerRate = Float.parseFloat(pTriggerRate);
			}
			
			// 从game info中获取车索引信息
			String modelName = RuntimeGameInfo.getInstance().getCarData().getModelName(carIndex);
			String textureName = RuntimeGameInfo.getInstance().getCarData().getTextureName(carIndex);

			
			position = startPosition[i];

			WLog.d("-----------------------------------");
			WLog.d("npc name: " + name);
			WLog.d("npc car index: " + carIndex);
			WLog.d("npc car model: " + modelName);
			WLog.d("npc car texture: " + textureName);
			WLog.d("npc maxSpeed: " + maxSpeed);
			WLog.d("npc acc: " + acc);
			WLog.d("npc position: " + position);
			WLog.d("npc triggerRate: " + pTriggerRate);

			// Speed and acceleration must be integer strings; the car itself is identified here
			// only by the model and texture names looked up from car data.
			ret[i] = new CarAttribute(modelName, textureName, Integer.parseInt(maxSpeed), Integer.parseInt(acc), 0, position, false, 0, 0, 0, triggerRate);
		}

		return ret;
	}

	private static float getRoadHeight(XmlParser parser) {
		NodeList nodes = parser.getNodes(XML_TAG_ROAD_HEIGHT);
		// Only the first roadHeight element is read, and only its y attribute; the file must
		// contain at least one.
		NamedNodeMap roadHeigthNode = nodes.item(0).getAttributes();
		float y = Float.parseFloat(parser.getAttributeValue(roadHeigthNode, XML_ATTRIBUTE_COOR_Y, true));
		WLog.d("road height: " + y);
		return y;
	}

	private static long initTime(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_TIME);
		long ret;
		if (nodes.getLength() > 0) {
			NamedNodeMap node = nodes.item(0).getAttributes();
			// Seconds are converted to milliseconds the same way as in initIntervals.
			ret = Integer.parseInt(xml.getAttributeValue(node, XML_ATTRIBUTE_VALUE, true)) * 1000;
		} else {
			ret = 0;
		}
		return ret;
	}

	private static TimingRaceData.Obstacle[] initObstacle(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_OBSTACLE);
		int count = nodes.getLength();
		TimingRaceData.Obstacle[] ret = new TimingRaceData.Obstacle[count];

		for (int i = 0; i < count; i++) {
			NamedNodeMap node = nodes.item(i).getAttributes();
			ret[i] = new TimingRaceData.Obstacle();
			ret[i].type = xml.getAttributeValue(node, XML_ENV_ATTRIBUTE_TYPE, true);
			ret[i].x = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_X, true));
			ret[i].y = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_Y, true));
			ret[i].z = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_Z, true));

			// Only cones skip the rotation attributes and get zero rotation; every other obstacle
			// type must carry rx, ry and rz.
			if (!ret[i].type.equals("cone")) {
				ret[i].rx = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_RX, true));
				ret[i].ry = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_RY, true));
				ret[i].rz = Float.parseFloat(xml.getAttributeValue(node, XML_ATTRIBUTE_COOR_RZ, true));
			} else {
				ret[i].rx = 0;
				ret[i].ry = 0;
				ret[i].rz = 0;
			}
		}

		return ret;
	}

	private static WayPoint[] initWaypoints(RaceEnv env, Context context) {
		// 赛道
		
		XmlParser roadPoints = getWaypointsFileParser(env, context); // 赛道数据
		
		NodeList waypointsNodes = roadPoints.getNodes(XML_TAG_WAYPOIONTS);
		Debug.assertTrue(waypointsNodes.getLength() == 1);
		// All waypoints are attributes of one waypoints element; the assertion above requires
		// exactly one such element.
		NamedNodeMap waypointAttributes = waypointsNodes.item(0).getAttributes();
		// The array size is the attribute count, so the element's attributes must be exactly p1 to
		// pN with no gaps or extra attributes, or the lookup by name fails.
		WayPoint[] waypoints = new WayPoint[waypointAttributes.getLength()];

		for (int i = 0; i < waypointAttributes.getLength(); i++) {
			String wayPoint = roadPoints.getAttributeValue(waypointAttributes, "p" + (i + 1), true);
			waypoints[i] = new WayPoint();
			waypoints[i].setWayPoint(stringToVector(wayPoint));
			// Every waypoint's height is forced to 20 regardless of the y in the file.
			waypoints[i].getWayPoint().y = 20.0f;
		}

		// 计算距离
		for (int i = 0; i < waypoints.length; i++) {
			// Each waypoint stores the distance to its successor; the next index comes from
			// WayPoint.getWayPointNextTo, and these distances are not recomputed when a point is
			// moved below.
			int next_key = WayPoint.getWayPointNextTo(i, waypoints.length);
			waypoints[i].setDistance(waypoints[next_key].getWayPoint().distance(waypoints[i].getWayPoint()));
		}

		// For each point i with neighbours last and next, this pass computes an offset direction
		// for i and two helper points, stored on the neighbours as next's helperPrev and last's
		// helperNext.
		for (int i = 0; i < waypoints.length; i++) {
			int last_key = WayPoint.getWayPointLastTo(i, waypoints.length);
			int next_key = WayPoint.getWayPointNextTo(i, waypoints.length);
			// 成为另一个路点向量
			waypoints[i].setNormal(SimpleVector.create(waypoints[next_key].getWayPoint()));
			waypoints[i].getNormal().sub(waypoints[last_key].getWayPoint());
			waypoints[i].getNormal().scalarMul(waypoints[last_key].getDistance() / (waypoints[last_key].getDistance() + waypoints[i].getDistance()));
			waypoints[i].getNormal().add(waypoints[last_key].getWayPoint());
			waypoints[i].getNormal().sub(waypoints[i].getWayPoint());
			waypoints[i].getNormal().scalarMul(-1);
			// A zero offset means the three points are collinear; each neighbour's helper is then
			// just that neighbour's own position.
			if (waypoints[i].getNormal().x == 0 && waypoints[i].getNormal().y == 0 && waypoints[i].getNormal().z == 0) {
				// 存在问题路点，三点一条线，不存在交叉点//算作标记点
				waypoints[next_key].setHelperPrev(SimpleVector.create(waypoints[next_key].getWayPoint()));
				waypoints[last_key].setHelperNext(SimpleVector.create(waypoints[last_key].getWayPoint()));
				continue;
			} else if (waypoints[i].getNormal().x > 0.95f || waypoints[i].getNormal().x < -0.95f) {
				// 一条平行线,将原路点移到一条直线上！并且提升视锥//算作标记点//算作标记点
				waypoints[i].getWayPoint().set(waypoints[next_key].getWayPoint());
				waypoints[i].getWayPoint().sub(waypoints[last_key].getWayPoint());
				waypoints[i].getWayPoint().scalarMul(waypoints[last_key].getDistance() / (waypoints[last_key].getDistance() + waypoints[i].getDistance()));
				waypoints[i].getWayPoint().add(waypoints[last_key].getWayPoint());
				waypoints[next_key].setHelperPrev(SimpleVector.create(waypoints[next_key].getWayPoint()));
				waypoints[last_key].setHelperNext(SimpleVector.create(waypoints[last_key].getWayPoint()));
				continue;
			}
			// Only the general case normalizes the offset; in the example above (0,0,10) becomes
			// (0,0,1).
			waypoints[i].getNormal().normalize(waypoints[i].getNormal());
			// 求标记点,连接两个标记点的线应该与waypoints[i]法线（垂直线）垂直
			// 与前一个路点 法线 垂直线 相交点 垂直线的交点直线方程 y - y1 = ((y2-y1)/(x2-x1))*(x-x1)
			waypoints[next_key].setHelperPrev(SimpleVector.create(waypoints[i].getWayPoint()));
			waypoints[next_key].getHelperPrev().sub(waypoints[last_key].getWayPoint());
			waypoints[next_key].getHelperPrev().scalarMul((waypoints[last_key].getDistance() + waypoints[i].getDistance()) / (waypoints[last_key].getDistance()));
			waypoints[next_key].getHelperPrev().add(waypoints[last_key].getWayPoint());
			waypoints[next_key].getHelperPrev().sub(waypoints[next_key].getWayPoint());
			waypoints[next_key].getHelperPrev().scalarMul((waypoints[last_key].getDistance() + waypoints[i].getDistance()) / (waypoints[i].getDistance()));
			waypoints[next_key].getHelperPrev().add(waypoints[next_key].getWayPoint());
			// 再与后一个路点 法线 垂直线 相交点
			// 设置第二个标记点
			waypoints[last_key].setHelperNext(SimpleVector.create(waypoints[i].getWayPoint()));
			waypoints[last_key].getHelperNext().sub(waypoints[next_key].getWayPoint());
			waypoints[last_key].getHelperNext().scalarMul((waypoints[i].getDistance() + waypoints[last_key].getDistance()) / (waypoints[i].getDistance()));
			waypoints[last_key].getHelperNext().add(waypoints[next_key].getWayPoint());
			waypoints[last_key].getHelperNext().sub(waypoints[last_key].getWayPoint());
			waypoints[last_key].getHelperNext().scalarMul((waypoints[i].getDistance() + waypoints[last_key].getDistance()) / (waypoints[last_key].getDistance()));
			waypoints[last_key].getHelperNext().add(waypoints[last_key].getWayPoint());
		}
		return waypoints;
	}

	private static void checkWayPoint(int key, WayPoint[] waypoints) {
		if (key > 0) {
			float distance = waypoints[key].getWayPoint().distance(waypoints[key - 1].getWayPoint());
			if (distance <= ComWayPoint.MIN_DISTANCE_BETWEEN_2_WAYPOINTS) {
				throw new RuntimeException("路点" + (key - 1) + "和路点" + key + "距离过近： " + distance);
			}
		}
	}

	private static SimpleVector stringToVector(String s) {
		// Expects "x,y,z", e.g. "1.5,0,-3" gives (1.5,0,-3); extra fields are ignored, and fewer
		// than three make the array access throw.
		String[] coords = s.split(",");
		return new SimpleVector(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]), Float.parseFloat(coords[2]));
	}

	// 编码约定
	private static final String POS_START_PATH = POS_DIR + "start/";
	/**
	 * Waypoint files use this folder plus the model tag and a trigger-count suffix; start files
	 * use the start folder plus the model tag.
	 */
	private static final String POS_WAYPOINT_PATH = POS_DIR + "waypoints/";
	private static final String XML_SUFFIX = ".xml";

	private static RaceEnv initEnv(RaceDescriptor desc, XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_ENV);
		// Only the first env element is read; model, texture, sky, circles and type are all
		// required.
		NamedNodeMap envNode = nodes.item(0).getAttributes();

		// 赛事信息
		String model = xml.getAttributeValue(envNode, XML_ENV_ATTRIBUTE_MODEL, true);

		String texture = xml.getAttributeValue(envNode, XML_ENV_ATTRIBUTE_TEXTURE, true);

		String sky = xml.getAttributeValue(envNode, XML_ENV_ATTRIBUTE_SKY, true);

		String circles = xml.getAttributeValue(envNode, XML_ENV_ATTRIBUTE_CIRCLES, true);
		String typeStr = xml.getAttributeValue(envNode, XML_ENV_ATTRIBUTE_TYPE, true);

		// Unknown type strings throw here, so a bad race file fails before any start or waypoint
		// file is loaded.
		Race.RaceType type = convetRaceType(typeStr);

		WLog.d("-----------------------------------");
		WLog.d("load race " + desc);
		WLog.d("race type: " + type);
		WLog.d("race model: " + model);
		WLog.d("race texture: " + texture);
		WLog.d("race sky: " + sky);
		WLog.d("race circles: " + circles);

		// circles must be an integer string; the builders may later overwrite the lap count stored
		// in the env.
		RaceEnv env = new RaceEnv(desc, type, model, texture, sky, Integer.parseInt(circles));
		return env;
	}

	private static Race.RaceType convetRaceType(String string) {
		Race.RaceType type;
		// The comparison is exact and case-sensitive: only the four lower-case names are accepted.
		if (string.equals("normal")) {
			type = Race.RaceType.NORMAL;
		} else if (string.equals("gold")) {
			type = Race.RaceType.GOLD;
		} else if (string.equals("timing")) {
			type = Race.RaceType.TIMING;
		} else if (string.equals("eliminate")) {
			type = Race.RaceType.ELIMINATE;
		} else {
			throw new RuntimeException("错误的赛事类型: " + string);
		}
		return type;
	}

	private static XmlParser getStartPositionXmlParser(Context context, RaceEnv env) {
		// For example, a modelTag of track1 gives race/pos/start/track1.xml; Res.getLoadInfo
		// resolves the path to the file and load type actually read.
		String path = POS_START_PATH + env.modelTag +  XML_SUFFIX;
		Res.LoadInfo loadInfo = Res.getLoadInfo(path);
		return new XmlParser(Res.loadFile(context, loadInfo.loadFile, loadInfo.loadType));
	}

	private static XmlParser getWaypointsFileParser(RaceEnv env, Context context) {
		String path = POS_WAYPOINT_PATH + env.modelTag;
		// The suffix defaults to 3. In multi-player the AI's acceleration trigger count is used
		// when it is 3 or more, e.g. 5 gives <tag>_5.xml while 2 still gives <tag>_3.xml.
		int minTriggerCount = 3;
		// 多人模式下按AI加速触发次数选择路点文件
		if (RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			int count = RuntimeGameInfo.getInstance().getMulitPlayerData().getAiAttribute().getAccTriggerNum();
			if (count >= 3) {
				minTriggerCount = count;
			}
		}
		
		path = path + "_" + minTriggerCount + XML_SUFFIX;

		ZLog.d("mulit", "waypoint file: " + path);

		System.out.println("初始化路点:" + path);
		Res.LoadInfo loadInfo = Res.getLoadInfo(path);
		return new XmlParser(Res.loadFile(context, loadInfo.loadFile, loadInfo.loadType));
	}

	/**
	 * NPC 起始点
	 * 
	 * @param startPosXmlParser
	 * @return
	 */
	private static SimpleVector[] getNpcStartPositions(XmlParser startPosXmlParser) {
		NodeList nodes = startPosXmlParser.getNodes(XML_TAG_NPC);
		int count = nodes.getLength();
		SimpleVector[] ret = new SimpleVector[count];

		for (int i = 0; i < count; i++) {
			NamedNodeMap innerNodes = nodes.item(i).getAttributes();
			float x = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_X, true));
			float y = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_Y, true));
			float z = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_Z, true));

			// The y attribute is parsed but then replaced by the road height, so every NPC start
			// shares one height; getRoadHeight is re-read and logged for each entry.
			ret[i] = new SimpleVector(x, getRoadHeight(startPosXmlParser), z);
		}

		return ret;
	}

	private static SimpleVector getPlayerStartPostition(XmlParser startPosXmlParser) {
		NodeList nodes = startPosXmlParser.getNodes(XML_TAG_PLAYER);
		// Only the first player element is used, and like the NPC entries it takes the road height
		// instead of its own y.
		NamedNodeMap innerNodes = nodes.item(0).getAttributes();
		float x = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_X, true));
		float y = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_Y, true));
		float z = Float.parseFloat(startPosXmlParser.getAttributeValue(innerNodes, XML_ATTRIBUTE_COOR_Z, true));

		return new SimpleVector(x, getRoadHeight(startPosXmlParser), z);
	}
	
	/**
	 * 加载并解析比赛的race xml文件
	 * 
	 * @param raceDescriptor
	 * @param context
	 * @return
	 */
	private static XmlParser parseRaceData(RaceDescriptor raceDescriptor, Context context) {
		Res.LoadInfo loadInfo = Res.getLoadInfo(getRaceXml(raceDescriptor));
		return new XmlParser(Res.loadFile(context, loadInfo.loadFile, loadInfo.loadType));
	}

	/**
	 * 指定比赛的race xml文件路径
	 * 
	 * @param params
	 */
	private static String getRaceXml(RaceDescriptor params) {
		// For example cupIndex 2 and raceIndex 5 give race/2/5_race.xml.
		return "race/" + params.cupIndex + "/" + params.raceIndex + "_race.xml";
	}
	
	// --------------------- 临时测试代码 ----------------------
	private static Task[] testTaskDate() {
		// Finds the map whose id equals the player's current MAP_ID and returns the tasks of its
		// model at MAP_ID_INDEX - 1, since that index is 1-based.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == PlayerInfo.getInstance().MAP_ID) {
				return Init.ALL_MAP.get(i).getMapModels()
						.get(PlayerInfo.getInstance().MAP_ID_INDEX - 1)
						.getAllTasks();
			}
		}
		// Reached when no loaded map has the player's current map id.
		throw new RuntimeException("this is error not find !");
	}
}
