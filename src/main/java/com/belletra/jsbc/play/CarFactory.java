/*
 * Assembles car entities from a CarAttribute. build dispatches on CarType, and every variant runs
 * initComponentsOfAllCar, which clones the model, places it in the world, and adds move, waypoint,
 * buff, shadow, effect, skill and item components. Player builds mark the entity as the player
 * before that step, so skills and equipment come from player data; they then add collision and
 * controller components. NPC builds switch the model's collision mode, and normal-race NPCs also
 * get score, AI and random components. NPC skills and items depend on the race mode read from
 * RuntimeGameInfo.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComPrize;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 车工厂
 */
public class CarFactory {
	/** 车辆的类型 */
	public static enum CarType {
		/** 普通赛（打怪），玩家的车 */
		PLAYER_OF_NORMAL_RACE,
		/** 普通赛（打怪），NPC的车 */
		NPC_OF_NORMAL_RACE,
		/** 积分赛，玩家的车 */
		PLAYER_OF_GOLD_RACE,
		/** 计时赛，NPC的车 */
		NPC_OF_TIMING_RACE
	}

	/** 给车辆加车尾 */
	private static void addCarTail(String modelName, String textureName, ComModel3D comModel, World world) {
		// 尾翼
		String weiyi_key = "weiyi_model_" + modelName;
		String weiyi_src = "car/models/" + modelName + "_weiyi.ser";
		Object3D src;
		// Loads the tail model only once per model name, under weiyi_key, and reuses the
		// registered copy after that.
		if (!Res.object3d.contain(weiyi_key)) {
			src = Res.object3d.load(weiyi_key, weiyi_src);
		} else {
			src = Res.object3d.get(weiyi_key);
		}
		src.setTexture(textureName);
		Object3D weiyi = Util3D.clone(src, true, true);
		// Starts at the car's origin and is then parented to the car so it moves with it.
		weiyi.setOrigin(comModel.getObject3d().getOrigin());
		weiyi.setVisibility(true);
		weiyi.setCulling(false);

		// 去除原来的parent
		Object3D[] oldParents = weiyi.getParents();
		if (weiyi.getParents().length != 0) {
			weiyi.removeParent(oldParents[0]);
		}
		weiyi.addParent(comModel.getObject3d());
		world.addObject(weiyi);
		comModel.addExtraObject3d(weiyi, "weiyi");
	}

	/** 给车辆加车辆阴影 */
	private static void addShadow(ComModel3D comModel, World world) {
		Object3D playerCar = comModel.getObject3d();
		// Cloned from the shared car_shadow resource so each car has its own shadow object.
		Object3D shadow = Res.object3d.get("car_shadow");
		shadow = Util3D.clone(shadow, true, true);
		Debug.assertNotNull(shadow);

		WLog.d("shadow center1: " + shadow.getTransformedCenter());

		// Moved to the car's current world center, then parented to the car.
		shadow.translate(playerCar.getTransformedCenter());
		shadow.addParent(playerCar);

		shadow.setCulling(false);
		// Fixed offset of -7 on y and -8 on z, then scaled by 1.3, to place the shadow relative to
		// the body.
		shadow.translate(0, -7.f, -8.f);
		shadow.scale(1.3f);
		world.addObject(shadow);

		comModel.addExtraObject3d(shadow, "shadow");

		WLog.d("shadow center2: " + shadow.getTransformedCenter());
		WLog.d("car center: " + playerCar.getTransformedCenter());
	}

	public static GameEntity build(CarType type, CarAttribute carAttribute, GameContext gameContext) {
		GameEntity player = null;
		switch (type) {
		case PLAYER_OF_NORMAL_RACE:
			player = buildPlayerOfNormalRace(carAttribute, gameContext);
			break;
		case NPC_OF_NORMAL_RACE:
			player = buildNpcOfNormalRace(carAttribute, gameContext);
			break;
		case PLAYER_OF_GOLD_RACE:
			player = buildPlayerOfGoldRace(carAttribute, gameContext);
			break;
		case NPC_OF_TIMING_RACE:
			player = buildNpcOfTimingRace(carAttribute, gameContext);
			break;
		default:
			// Any type without a case throws here; Debug.assertNotNull then checks the built
			// entity.
			throw new RuntimeException("错误的车辆类型：" + type);
		}

		Debug.assertNotNull(player);
		return player;
	}

	/** 创建 普通赛的NPC */
	private static GameEntity buildNpcOfNormalRace(CarAttribute carAttribute, GameContext gameContext) {
		GameEntity player = GameEntity.create("npc", gameContext);
		initComponentsOfAllCar(player, carAttribute, gameContext.getWorld());
		ComModel3D comModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		// Replaces the COLLISION_CHECK_SELF set in creatCarModel, so in jPCT terms other objects
		// check collisions against this NPC.
		comModel.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		player.addComponent(new ComScore());
		ComAI comAI = new ComAI();
		RaceDescriptor raceDesc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
		// Only multiplayer races give the AI an attribute, taken from the shared multiplayer data;
		// single races keep ComAI's default.
		if (raceDesc.mode == RaceDescriptor.RaceMode.MULIT) {
			comAI.setAiAttribute(RuntimeGameInfo.getInstance().getMulitPlayerData().getAiAttribute());
		}
		player.addComponent(comAI);

		ComRandom comRandom = new ComRandom();
		comRandom.triggleRate = carAttribute.triggerRate;
		player.addComponent(comRandom);

		return player;
	}

	/** 创建 计时赛的NPC */
	private static GameEntity buildNpcOfTimingRace(CarAttribute carAttribute, GameContext gameContext) {
		GameEntity player = GameEntity.create("npc", gameContext);
		initComponentsOfAllCar(player, carAttribute, gameContext.getWorld());
		ComModel3D comModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		// Timing NPCs get only the shared components: no AI, score or random component.
		comModel.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		return player;
	}

	/** 创建 金币赛的玩家 */
	private static GameEntity buildPlayerOfGoldRace(CarAttribute playerCarAttribute, GameContext gameContext) {
		GameEntity player = GameEntity.create("player", gameContext);
		// Must be set before initComponentsOfAllCar, which reads isPlayer to pick the player's
		// skill tree and equipment.
		player.setPlayer(true);
		initComponentsOfAllCar(player, playerCarAttribute, gameContext.getWorld());
		initComponentsOfPlayerCar(player, playerCarAttribute);

		// Gold races add a prize component where normal races add a score component.
		player.addComponent(new ComPrize());

		return player;
	}

	/** 创建 普通赛的玩家 */
	private static GameEntity buildPlayerOfNormalRace(CarAttribute carAttribute, GameContext gameContext) {
		GameEntity player = GameEntity.create("player", gameContext);
		// Set before initComponentsOfAllCar for the same reason as in the gold-race builder.
		player.setPlayer(true);
		initComponentsOfAllCar(player, carAttribute, gameContext.getWorld());
		initComponentsOfPlayerCar(player, carAttribute);
		player.addComponent(new ComScore());

		return player;
	}

	/** 创建车辆模型 */
	private static ComModel3D creatCarModel(String modelName, String textureName) {
		Object3D modelSrc = Res.object3d.get(modelName);
		Object3D model;
		// Equal model and texture names mean a car that has not been upgraded, so its clone keeps
		// the source texture. Otherwise the clone is made with its last flag false, and
		// textureName is applied.
		if (modelName.equals(textureName)) // 车辆没升级，使用初始纹理
		{
			model = Util3D.clone(modelSrc, true, true);
		} else {
			// 车辆升级
			model = Util3D.clone(modelSrc, true, false);
			model.setTexture(textureName);
		}

		// Every car starts as COLLISION_CHECK_SELF; NPC builders change this afterwards.
		model.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		ComModel3D comModel = new ComModel3D();
		comModel.init(model);
		return comModel;
	}

	private static EquipItemInfo getNpcEquipItemInfo() {
		EquipItemInfo equipItemInfo;
		RaceDescriptor raceDesc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
		// SINGLE gives NPCs a new default EquipItemInfo, MULIT uses the shared multiplayer data,
		// and any other mode throws.
		switch (raceDesc.mode) {
		case SINGLE:
			equipItemInfo = new EquipItemInfo();
			break;
		case MULIT:
			equipItemInfo = RuntimeGameInfo.getInstance().getMulitPlayerData().getEquipItemInfo();
			break;
		default:
			throw new RuntimeException("错误的赛事模式: " + raceDesc.mode);
		}

		return equipItemInfo;
	}

	/** 获取NPC的技能树 */
	private static SkillTree getNpcSkillTree() {
		SkillTree tree;
		RaceDescriptor raceDesc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
		// Unlike getNpcEquipItemInfo, any mode other than MULIT gets a new SkillTree instead of
		// throwing.
		if (raceDesc.mode == RaceDescriptor.RaceMode.MULIT) {
			tree = RuntimeGameInfo.getInstance().getMulitPlayerData().getSkillTree();
		} else {
			tree = new SkillTree();
		}

		return tree;
	}

	private static ComModel3D initComModel(World world, boolean isEnChanced, String modelName, String textureName, SimpleVector position) {
		ComModel3D comModel = creatCarModel(modelName, textureName);
		Object3D playerCar = comModel.getObject3d();

		ZLog.d("road", "car src pos: " + playerCar.getTransformedCenter());
		// With a null position the model keeps the placement of its cloned resource.
		if (position != null) {
			playerCar.setOrigin(new SimpleVector());

			// Copies the position so the caller's CarAttribute vector is not changed.
			position = new SimpleVector(position);
			// Raises the car by half its height plus 0.5 so it sits above the road point. For
			// example, heightY 4 and position y 10 give an origin y of 12.5.
			position.y += comModel.heightY * 0.5f + 0.5f;
			playerCar.setOrigin(position);

			ZLog.d("road", "car dst pos: " + playerCar.getTransformedCenter());
		}

		return comModel;
	}

	private static ComMove initComMove(CarAttribute carAttribute) {
		float acc = carAttribute.acc;
		float maxSpeed = carAttribute.maxSpeed;
		float maxRotationSpeed = carAttribute.maxRotationSpeed;

		// Enhanced cars add the en* bonuses. For example, acc 10 with enAcc 2 gives 12, and max
		// speed and rotation speed rise the same way.
		if (carAttribute.isEnChanced) {
			acc += carAttribute.enAcc;
			maxSpeed += carAttribute.enSpeed;
			maxRotationSpeed += carAttribute.enRotation;
			WLog.d("enchanced car!");
		}

		ComMove comMove = new ComMove();
		comMove.init(acc, maxSpeed, maxRotationSpeed);
		return comMove;
	}

	private static void initComponentsOfAllCar(GameEntity car, CarAttribute carAttribute, World world) {
		// ModelComponent
		ComModel3D comModel = initComModel(world, carAttribute.isEnChanced, carAttribute.model, carAttribute.texture, carAttribute.position);
		car.addComponent(comModel);
		// Only the car body is added to the world here; addShadow adds the shadow itself.
		world.addObject(comModel.getObject3d());

		// Move Component
		ComMove comMove = initComMove(carAttribute);
		car.addComponent(comMove);

		// WayPoint Component
		car.addComponent(new ComWayPoint());

		// Buff Component
		car.addComponent(new ComBuff());

		// Shadow
		addShadow(comModel, world);

		car.addComponent(new ComEffect());

		// Skill Component
		ComSkill comSkill = new ComSkill();
		// Depends on the builder having already called setPlayer.
		if (car.isPlayer()) {
			comSkill.setSkillTree(RuntimeGameInfo.getInstance().getPlayerData().getSkillTree());
		} else {
			comSkill.setSkillTree(getNpcSkillTree());
		}

		car.addComponent(comSkill);

		// Item Component
		ComItem comItem = new ComItem();
		// ComItem is given comSkill, so the skill component has to be built first.
		comItem.init(car.isPlayer() ? RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo() : getNpcEquipItemInfo(), comSkill);
		car.addComponent(comItem);
	}

	private static void initComponentsOfPlayerCar(GameEntity car, CarAttribute carAttribute) {
		ComCollision comCollision = new ComCollision();
		// Uses an ellipsoid check on the car body. Only player builds add this component, which
		// BarCollisionSystem and CarEffectSystem read from the player car.
		comCollision.init(((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).getObject3d(), ComCollision.CollisionCheckType.ELLIPSOID);
		car.addComponent(comCollision); // player

		car.addComponent(new ComController()); // player
	}
}
