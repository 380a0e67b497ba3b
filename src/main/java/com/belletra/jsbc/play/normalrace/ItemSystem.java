/*
 * Runs the item side of a race: it turns item-use messages into missiles, mines, shields, boosts
 * and big bombs, picks targets for them, and steps live projectiles each frame. Messages 4000,
 * 3600 and 4200 and queries 130, 131 and 141 arrive through the Race listener interfaces
 * registered in the constructor. update() then advances cooldowns, steps and prunes the items in
 * mItems, and refreshes the player's aim warning. mItems is shared state: useItemMine and
 * useItemMissile append to it, updateItems removes finished entries, and the query methods and
 * getDistOfNearest read it. onCreate must run before the PK statistics in useItem can apply, since
 * it fetches mPkRecord.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffGreed;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.play.pkrace.PKRecordSystem;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Random;

public class ItemSystem extends RaceGameSystem implements Race.MessageListener,
		Race.QueryListener {
	protected GameEntity mPlayer;
	protected RaceContext mRaceContext;

	/** 使用的道具 */
	private EquipItemInfo.EquipItem mUsageItem[];

	/** 移除的道具 */
	private int[] mItemsToRemove;

	/** 道具列表 */
	private ArrayList<ItemBase> mItems;

	/**
	 * The three NPC arrays below are parallel and indexed like the race data's npcCars, so index i
	 * in each refers to the same car.
	 */
	private int mNpcNum;
	private ComModel3D mNpcModels[];
	private ComAI mComAI[];

	private ComItem mComItem[];

	// player相关
	protected ComModel3D mPlayerCar;
	protected ColdTimeHandler mPlayerColdTimeHandler;
	protected ComEffect mPlayerEffect;
	private ComScore mPlayerScore;
	private ComItem mPlayerItem;

	/**
	 * Both ranges are read once from the projectile attributes in the constructor; the mine range
	 * also limits how far NPCs look for the player as a target.
	 */
	private float mMissileAttackRange;
	private float mMineAttactRange;

	private RaceInfo mRaceInfo;

	/**
	 * Stays null until onCreate, and also when the race context has no PK record; all PK
	 * statistics in useItem are skipped while it is null.
	 */
	private PKRecordSystem.PKRecord mPkRecord;

	/**
	 * Scratch vector passed to heading() so target searches don't allocate; each search overwrites
	 * it.
	 */
	protected SimpleVector mTmpSimpleVector1 = new SimpleVector();

	public ItemSystem(Race race) {
		super(race.getGameContext());
		mPlayer = race.getRaceData().playerCar;
		mNpcNum = race.getRaceData().npcNum;
		mRaceContext = race.getRaceContext();

		// Five slots hold per-type usage counts, filled lazily by getUsageItem; 256 caps how many
		// items may finish in one updateItems pass.
		mUsageItem = new EquipItemInfo.EquipItem[5];
		mItemsToRemove = new int[256];
		mItems = new ArrayList<ItemBase>(64);

		mNpcModels = new ComModel3D[mNpcNum];
		mComAI = new ComAI[mNpcNum];
		mComItem = new ComItem[mNpcNum];
		for (int i = 0; i < mNpcModels.length; i++) {
			mNpcModels[i] = (ComModel3D) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);

			mComAI[i] = (ComAI) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.AI);

			mComItem[i] = (ComItem) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.ITEM);
		}

		mPlayerCar = (ComModel3D) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.MODEL3D);
		mPlayerEffect = (ComEffect) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.EFFECT);
		mPlayerScore = (ComScore) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerItem = (ComItem) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.ITEM);
		mPlayerColdTimeHandler = mPlayerItem.getColdTimeHandler(); // player's
																	// cold time
																	// system

		race.registerMessageListener(4000, this);
		// Together with the line above, this subscribes to item use (4000), cooldown fill (3600)
		// and purchase (4200), then to nearest-item (130), under-attack (131) and usage-count
		// (141) queries, matching the cases in handleMessage and onQuery.
		race.registerMessageListener(3600, this);
		race.registerMessageListener(4200, this);

		race.registerQueryListener(131, this);
		race.registerQueryListener(130, this);
		race.registerQueryListener(141, this);

		// 导弹射程
		mMissileAttackRange = ((ItemAttributeProjectile) Item.getInstance()
				.getAttribute(Item.MISSILE)).range;

		// 地雷射程
		mMineAttactRange = ((ItemAttributeProjectile) Item.getInstance()
				.getAttribute(Item.MINE)).range;

		mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
	}

	/**
	 * Adds to the usage record for this type; getUsageItem returns null once all five slots hold
	 * other types.
	 */
	private void addItemNum(int type, int num) {
		getUsageItem(type).num += num;
	}

	/** 清空所有道具 */
	private void clearAllItems() {
		// Takes each item's model out of the world before the list is emptied, so nothing stays
		// drawn after a reset.
		for (ItemBase item : mItems) {
			ComModel3D model3d = (ComModel3D) item.getGameEntity()
					.getComponent(Component.ComponentType.MODEL3D);
			getGameContext().getWorld().removeObject(model3d.getObject3d());
		}
		mItems.clear();
	}

	/** 获取道具使用者 */
	private GameEntity getItemUser(ItemUsageInfo itemUsageInfo) {
		return itemUsageInfo.who == null ? mPlayer : itemUsageInfo.who;
	}

	/** 获得离自己最近的在自己后面的车 */
	private GameEntity getPostNearestCar(GameEntity ge) {
		// Gathers candidates for a mine behind ge: at most one NPC, because the loop breaks on the
		// first active NPC within mine range whose direction from ge is at least 90 degrees off
		// ge's heading. The player is added when ge is an NPC and the player ranks 1 to 5 and is
		// behind within range.
		GameEntity res[] = new GameEntity[mNpcNum];
		int count = 0;

		ComModel3D model3d = (ComModel3D) ge
				.getComponent(Component.ComponentType.MODEL3D);

		SimpleVector my_pos = model3d.position();
		SimpleVector my_heading = model3d.heading(mTmpSimpleVector1);
		SimpleVector pos;

		for (int i = 0; i < mNpcNum; i++) {
			if (mNpcModels[i] != model3d && !mComAI[i].isDeactivate()) {

				GameEntity npcGameEntity = mNpcModels[i]
						.getParentGameEntity();
				pos = mNpcModels[i].position();
				SimpleVector normal = pos.calcSub(my_pos);

				if (my_pos.distance(pos) > mMineAttactRange // 超出范围？
						|| my_heading.calcAngleFast(normal) < Math.PI / 2) // 在自己前面？
					continue;

				WLog.d("attack npc " + i);
				res[count++] = npcGameEntity;
				break;
			}
		}

		if (!ge.isPlayer() && mPlayerScore.ranking < 6) { // 玩家排名在前五时，视情况追尾可能锁定player
			SimpleVector player_pos = mPlayerCar.position();
			SimpleVector normal = player_pos.calcSub(my_pos);
			if (my_pos.distance(player_pos) < mMineAttactRange // 超出范围？
					&& my_heading.calcAngleFast(normal) > Math.PI / 2) { // 在自己后面？
				res[count++] = mPlayer;
			}
		}

		GameEntity tmp;// random
		// Random pick via nextInt(100) % count; with count 2, an even draw gives the NPC and an
		// odd draw gives the player.
		if (count > 0)
			tmp = res[new Random(System.currentTimeMillis()).nextInt(100)
					% count];
		else
			tmp = null;

		// NPCs never lay a targeted mine while the player leads, whatever was picked above.
		if (!ge.isPlayer()) { // 非player 时，player排名第一
								// 则不锁定目标
			if (mPlayerScore.ranking == 1) {
				tmp = null;
			}
		}

		return tmp;
	}

	/** 获得离自己最近的在自己前面的车 */
	private GameEntity getPreNearestCar(GameEntity ge) {

		GameEntity res = null;

		ComModel3D model3d = (ComModel3D) ge
				.getComponent(Component.ComponentType.MODEL3D);
		SimpleVector my_pos = model3d.position();

		SimpleVector my_heading = model3d.heading(mTmpSimpleVector1);
		SimpleVector pos;

		boolean isToast = false;
		float min_dis = 3000;

		// For the player, the search radius becomes the skill-tree missile range and only the NPC
		// ranked exactly one place ahead counts; e.g. ranked 3, only the NPC ranked 2 can be
		// picked. NPCs search up to 3000.
		if (model3d == mPlayerCar) { // player计算对象时，需要将最大距离设为导弹攻击距离
			min_dis = Missile.getAttackRange(PlayerInfo.getInstance().skillTree);
			isToast = true;
		}

		int ranking = ((ComScore) ge.getComponent(Component.ComponentType.SCORE)).ranking; // 排名

		for (int i = 0; i < mNpcNum; i++) { // 遍历每一辆电脑控制的车辆
			if (mNpcModels[i] != model3d && !mComAI[i].isDeactivate()) {
				if (isToast
						&& ranking - 1 != ((ComScore) mNpcModels[i]
								.getComponent(Component.ComponentType.SCORE)).ranking) {// player只锁定排名紧挨在自己前面的车
					continue;
				}

				GameEntity npcGameEntity = mNpcModels[i]
						.getParentGameEntity();
				pos = mNpcModels[i].position();
				SimpleVector normal = pos.calcSub(my_pos);

				// Each NPC beyond range triggers the missile-range notice for the player, posted
				// to the view by showItemNotice.
				if (my_pos.distance(pos) > min_dis) {// 超出范围，若是player则提示导弹可发射范围警示泡泡
					if (ge.isPlayer()) {
						showItemNotice();
					}
					continue;
				}

				if (my_heading.calcAngleFast(normal) > Math.PI / 2) // 在自己后面？
				{
					continue;
				}

				// Keeps the closest NPC ahead; min_dis shrinks as closer ones are found.
				float tmp = my_pos.distance(pos);
				if (tmp < min_dis) {
					min_dis = tmp;
					res = npcGameEntity;
				}
			}
		}

		// An NPC shooter switches to the player if the player ranks 1 to 5, is ahead, lies within
		// mine range and is nearer than the best NPC found.
		if (mPlayerCar != model3d // 非player时，计算是否离player更近
				&& mPlayerScore.ranking < 6) // 玩家排名在前五时
		{
			SimpleVector player_pos = mPlayerCar.position();
			SimpleVector normal = player_pos.calcSub(my_pos);
			float tmp = my_pos.distance(player_pos);
			if (tmp < mMineAttactRange && my_heading.calcAngleFast(normal) < Math.PI / 2 // 在自己前面？
					&& tmp < min_dis) {
				res = mPlayer;
			}
		}

		// While the player leads, any NPC target is dropped, leaving either the player or no
		// target at all.
		if (mPlayerScore.ranking == 1) {
			if (res != null && !res.isPlayer()) {
				res = null;
			}
		}

		return res;
	}

	/** 获得人物已经使用了多少的道具 */
	private EquipItemInfo.EquipItem getUsageItem(int type) {
		// 初始化数组
		for (int i = 0; i < mUsageItem.length; ++i) {
			if (mUsageItem[i] == null) {
				mUsageItem[i] = new EquipItemInfo.EquipItem(0, 0, true);
			}

			if (mUsageItem[i].type == type) {
				return mUsageItem[i];
			}
			
			if (mUsageItem[i].type == 0)
			{
				mUsageItem[i].type = type;
				return mUsageItem[i];
			}
		}
		return null;
	}

	private void playSound(int type) {
	}

	/**
	 * True as soon as any live item has toWho as its destination.
	 */
	private Boolean queryBeAttacked(GameEntity toWho) {
		Boolean beAttacked = false;
		for (int i = 0; i < mItems.size(); ++i) {
			if (mItems.get(i).getDest() == toWho) {
				beAttacked = true;
				break;
			}
		}
		return beAttacked;
	}

	/** 查询道具使用数量 */
	private EquipItemInfo.EquipItem[] queryItemUsageNums() {
		// Returns the live array itself, so the querier sees later count changes.
		return mUsageItem;
	}

	/** 查询离指定人物的最近的道具 */
	private ItemBase queryNearestItem(GameEntity toWho) {
		// Measures the transformed centres of each item aimed at toWho; an item at exactly the
		// best distance so far also replaces it, so the last of tied items wins.
		float dis = 10000000;
		ItemBase nearestItem = null;
		for (int i = 0; i < mItems.size(); ++i) {
			ItemBase item = mItems.get(i);
			if (item.getDest() == toWho) {
				ComModel3D model3d1 = (ComModel3D) item.getGameEntity()
						.getComponent(Component.ComponentType.MODEL3D);
				Object3D object1 = model3d1.getObject3d();
				ComModel3D model3d2 = (ComModel3D) toWho
						.getComponent(Component.ComponentType.MODEL3D);
				Object3D object2 = model3d2.getObject3d();
				SimpleVector vec1 = object1.getTransformedCenter();
				SimpleVector vec2 = object2.getTransformedCenter();
				float d = vec1.distance(vec2);
				if (d < dis) {
					dis = d;
				}
				if (dis == d) {
					nearestItem = item;
				}
			}
		}
		return nearestItem;
	}

	/***
	 * 更新瞄准效果提示
	 */
	private void updateAimEffect() {
		// State 1 is set when a missile or mine targets the player. The marker scale grows with
		// distance: with a missile range of 100 and the nearest item at 50, scale is 1 + 50*15/100
		// = 8.5. When no item aims at the player, or one sits at distance 0, the state moves to 3.
		if (mPlayerEffect.showAimEffect == 1) {
			float disA = 0;
			if ((disA = getDistOfNearest()) > 0) {
				mPlayerEffect.aimEffectScaleFactor = 1.0f + disA * 15
						/ mMissileAttackRange;
			} else {
				mPlayerEffect.showAimEffect = 3;
			}
		}
	}

	/** 更新冷却时间 */
	private void updateColdTime(long interval) {
		// The player's cooldowns always advance (second argument true); NPC cooldowns advance only
		// in MULIT mode, with false.
		mPlayerColdTimeHandler.update(interval, true); // update player's cold
														// handler

		if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			for (int i = 0; i < mNpcNum; i++) { // update npcs' cold handler
				mComItem[i].getColdTimeHandler().update(interval, false);
			}
		}
	}

	/** 更新道具 */
	private void updateItems(long interval) {
		// Indices of finished items are gathered first and removed from the highest down, so each
		// stored index still points at the same item when it is removed; up to 256 items may
		// finish in one pass.
		int itemsToRemoveIndex = 0;
		int length = mItems.size();
		for (int i = 0; i < length; ++i) {
			ItemBase item = mItems.get(i);
			item.update(interval);
			if (item.isOver()) {
				mItemsToRemove[itemsToRemoveIndex++] = i;
			}
		}

		// 移除消亡道具
		for (int i = itemsToRemoveIndex - 1; i >= 0; --i) {
			mItems.remove(mItemsToRemove[i]);
		}
	}

	/** 使用道具 */
	private void useItem(ItemUsageInfo info) {
		// 1. 获取道具使用者
		GameEntity who = getItemUser(info);
		ComItem user = (ComItem) who.getComponent(Component.ComponentType.ITEM);

		// A full cooldown is spent instead of an item from stock. Otherwise one item is taken from
		// the user's stock, except a big bomb while PlayerInfo's getExtraBig_SpecialCarAttribute
		// is positive.
		if (user.getColdTimeHandler().isCDFull(info.type))
			user.getColdTimeHandler().clearCd(info.type);
		else {
			PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
			if (info.type != Item.BIG_BOMB
					|| playerInfo.getExtraBig_SpecialCarAttribute() <= 0)
				user.addItemNum(info.type, -1);
		}

		GameEntity attackerNpc = info.toWho;

		// Only player uses feed the counts returned by query 141.
		if (who.isPlayer()) {
			addItemNum(info.type, 1);
		}

		// 统计
		if (who.isPlayer() // only for player
				&& mPkRecord != null) { // pk race

			ComBuff playerBuff = (ComBuff) who
					.getComponent(Component.ComponentType.BUFF);
			
			ZLog.d("Buff", "info.type:" + info.type);
			
			if (playerBuff.hasBuff(Buff.BuffType.GREED)) { // 带有贪婪buff的话
				ZLog.d("BuffGreed", "info.type:" + info.type);
				
				BuffGreed buffGreed = (BuffGreed) playerBuff.getBuff(Buff.BuffType.GREED);
				buffGreed.addCoin();
				
			}

			if (playerBuff.hasBuff(Buff.BuffType.COOL)) {
				ZLog.d("BuffCool", "info.type:" + info.type);

				if (info.type != Item.BIG_BOMB) // 特大道具除外，填满冷却
				{
					mPlayerColdTimeHandler.fillCd(info.type);
					mPlayerColdTimeHandler.updateUI(info.type);
				}
				
			}

			mPkRecord.addUsageNum(info.type, 1);
			switch (info.type) {
			case Item.SPEED_UP:
			case Item.BIG_BOMB:
				mPkRecord.setFireTP(info.type, mRaceContext.getRaceTime());
				mPkRecord.addHitNum(info.type, 1);
				break;
			}
		}

		switch (info.type) {
		case Item.MISSILE: // 导弹

			// Auto-aim fills a missing target: missiles look ahead, mines look behind, and shields
			// cover the user. Targeted missile and mine shots by the player log their fire time in
			// PK races.
			if (attackerNpc == null && info.autoAim) {
				attackerNpc = getMissileTarget(who);
			}

			if (mPkRecord != null && who.isPlayer() && attackerNpc != null) {
				mPkRecord.setFireTP(info.type, mRaceContext.getRaceTime());
			}

			useItemMissile(who, attackerNpc, info.listener);
			break;

		case Item.MINE: // 地雷

			if (attackerNpc == null && info.autoAim) {
				attackerNpc = getMineTarget(who);
			}

			if (mPkRecord != null && who.isPlayer() && attackerNpc != null) {
				mPkRecord.setFireTP(info.type, mRaceContext.getRaceTime());
			}

			useItemMine(who, attackerNpc, info.listener);
			break;

		case Item.DEFENSE: // 防御

			if (attackerNpc == null && info.autoAim) {
				attackerNpc = who;
			}
			useItemDefense(who, attackerNpc, info.listener);
			break;

		case Item.SPEED_UP: // 加速
			useItemSpeedUp(who, info.listener);
			break;
		case Item.BIG_BOMB: // 特大
			useItemBig(who, info.listener);
			break;
		// Unknown item types throw rather than being ignored.
		default:
			throw new RuntimeException("错误的道具类型：" + info.type);
		}

		// playSound has an empty body, so this call has no effect.
		playSound(info.type);
	}

	/** 使用防御道具 */
	private void useItemDefense(GameEntity who, GameEntity attackerNpc,
			ItemUsageInfo.ItemListener listener) {
		ItemBase.create(Item.DEFENSE, getGameContext()).use(who, attackerNpc,
				listener);
		if (who.isPlayer()) {
			++mRaceContext.mTaskInfo.mUseItemDefenseCounts;
			Log.i("msg", "使用了防御道具 次数="
					+ mRaceContext.mTaskInfo.mUseItemDefenseCounts);
			mRaceContext.mTaskInfo.mUseItem = true;
		}
	}

	/** 使用加速道具 */
	private void useItemSpeedUp(GameEntity who, ItemUsageInfo.ItemListener listener) {
		// Boost items target the user and are not added to mItems, so update() never steps them
		// here; the same holds for shields and big bombs.
		ItemBase item = ItemBase.create(Item.SPEED_UP, getGameContext());
		item.setUserObject(mRaceContext);
		item.use(who, who, listener);

		if (who.isPlayer()) {
			++mRaceContext.mTaskInfo.mUsetItemSpeedCounts;
			Log.i("msg", "使用了加速  次数=" + mRaceContext.mTaskInfo.mUsetItemSpeedCounts);
			mRaceContext.mTaskInfo.mUseItem = true;
		}
	}

	/** 添加一个道具 */
	protected void add(ItemBase item) {
		mItems.add(item);
	}

	/** 添加多个道具 */
	protected void add(ItemBase items[]) {
		for (int i = 0; i < items.length; ++i) {
			add(items[i]);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Items only move during START and FINISHING.
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	/** 获取-1.0f代表没有道具要攻击玩家，其他则代表最近的攻击玩家的道具的距离 */
	public float getDistOfNearest() {
		// Starts at twice the missile range, so items aimed at the player but farther away than
		// that are ignored, and -1 results.
		float res = mMissileAttackRange * 2;

		boolean hasMissile = false;

		for (ItemBase item : mItems) {
			GameEntity who = item.getDest();

			if (who == null) {
				continue;
			}

			if (who.isPlayer()) {
				float tmp = (((ComModel3D) item.getGameEntity().getComponent(Component.ComponentType.MODEL3D))
						.position()).distance(mPlayerCar.position());

				if (tmp < res) {
					res = tmp;
					hasMissile = true;
				}
			}
		}

		if (!hasMissile) {
			res = -1.0f;
		}

		return res;
	}

	protected final float getMineAttackRange() {
		return mMineAttactRange;
	}

	/** 获取地雷目标 */
	protected GameEntity getMineTarget(GameEntity who) {
		// Mines go to the nearest qualifying car behind, as chosen by getPostNearestCar.
		return getPostNearestCar(who);
	}

	protected final float getMissileAttackRange() {
		return mMissileAttackRange;
	}

	/** 获取导弹目标 */
	protected GameEntity getMissileTarget(GameEntity who) {
		return getPreNearestCar(who);
	}

	@Override
	public final void handleMessage(int msg, Object[] args) {
		switch (msg) {
		case 4000: { // 使用道具
			// args[0] must be an ItemUsageInfo; a null who inside it means the player.
			ItemUsageInfo itemUsageInfo = (ItemUsageInfo) args[0];
			Debug.assertNotNull(itemUsageInfo);
			useItem(itemUsageInfo);
			break;
		}
		case 3600: { // 更新冷却时间
			int itemId = (Integer) args[0];

			// Only items the player has selected get their cooldown filled and their UI refreshed.
			if (mPlayerItem.hasSelectedItem(itemId)) { // 该道具player身上有配置
				mPlayerColdTimeHandler.fillCd(itemId);
				mPlayerColdTimeHandler.updateUI(itemId);
			}

			break;
		}
		case 4200: { // 购买道具
			EquipItemInfo.EquipItem equipItem = (EquipItemInfo.EquipItem) args[0];

			// Bought items go straight into the player's stock; the second log shows the total
			// after adding.
			mPlayerItem.addItemNum(equipItem.type, equipItem.num);

			ZLog.d("gold", "buy item,  " + equipItem.type + " : "
					+ equipItem.num);

			ZLog.d(
					"gold",
					"item total num: "
							+ mPlayerItem.getEquipItemInfo().getItemNum(
									equipItem.type));
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate() {
		// Fetched here rather than in the constructor; if it is null, the PK statistics are
		// disabled.
		mPkRecord = mRaceContext.getPkRecord();
	}

	@Override
	public void onDestroy() {
		// Clears items and player cooldowns before the base teardown.
		reset();
		super.onDestroy();
	}

	@Override
	public Object onQuery(int type, Object[] args) {
		Object ret = null;
		switch (type) {
		case 130: { // 查询离指定人物最近的道具
			GameEntity who = (GameEntity) args[0];
			Debug.assertNotNull(who);
			ret = queryNearestItem(who);
			break;
		}
		case 131: { // 查询是否被攻击
			GameEntity toWho = (GameEntity) args[0];
			Debug.assertNotNull(toWho);
			ret = queryBeAttacked(toWho);
			break;
		}
		case 141: // 查询道具使用数量
			ret = queryItemUsageNums();
			break;
		default:
			// Only the three ids registered in the constructor are expected; any other id throws.
			throw new RuntimeException("错误的查询id: " + type);
		}
		return ret;
	}

	@Override
	public void reset() {
		clearAllItems();
		mPlayerColdTimeHandler.reset();
	}

	protected void showItemNotice() {
		// Posted to the game view, so the animation call runs on the view's thread instead of the
		// update thread.
		getGameContext().getGameView().post(new Runnable() {
			@Override
			public void run() {
				GameViewManager.getInstance().mCustomAnimation
						.showItemNoticeMissileRange();
			}
		});
	}

	@Override
	public void update(long interval) {
		// Cooldowns first, then items, then the aim marker, so the marker reads positions after
		// this frame's moves.
		updateColdTime(interval);
		updateItems(interval);
		updateAimEffect();
	}

	/** 使用特大道具 */
	protected void useItemBig(GameEntity who, ItemUsageInfo.ItemListener listener) {
		// Each active NPC other than the user becomes a target. The extra slot holds the player
		// when an NPC fires; when the player fires, that slot and any slots left unfilled stay
		// null.
		GameEntity res[] = new GameEntity[mNpcNum + 1];
		int num = 0;
		for (int i = 0; i < mNpcNum; i++) {
			if (!mComAI[i].isDeactivate()) {
				GameEntity npcGameEntity = mComAI[i].getParentGameEntity();
				if (npcGameEntity != who) {
					res[num++] = npcGameEntity;
				}
			}
		}

		if (who.isPlayer()) { // 使用的是特大
			mRaceContext.mTaskInfo.mUseItem = true;
			// The big bomb count is set to 1 rather than incremented.
			mRaceContext.mTaskInfo.mUsetItemBigCounts = 1;
			Log.i("msg", "使用了大绝招 次数=" + mRaceContext.mTaskInfo.mUsetItemBigCounts);
		} else {
			res[num] = mPlayer;
		}

		// 使用特大道具
		ItemBase.create(Item.BIG_BOMB, getGameContext()).use(who, res, listener);
	}

	/** 使用地雷 */
	protected void useItemMine(GameEntity who, GameEntity nearestCar,
			ItemUsageInfo.ItemListener listener) {
		WLog.d("mine fire");

		Debug.assertNotNull(who);

		// A mine aimed at the player starts the aim warning that updateAimEffect reads.
		if (nearestCar != null) {
			if (nearestCar.isPlayer()) { // 地雷目标是player
				mPlayerEffect.showAimEffect = 1; // 显示准备动画外观
			}
		}

		ItemBase item = ItemBase.create(Item.MINE, getGameContext());
		item.setUserObject(mRaceContext);
		item.use(who, nearestCar, listener);
		add(item);

		if (who.isPlayer()) {
			++mRaceContext.mTaskInfo.mUseItemMineCounts;
			Log.i("msg", "使用了地雷  数量=" + mRaceContext.mTaskInfo.mUseItemMineCounts);
			mRaceContext.mTaskInfo.mUseItem = true;
		}
	}

	/** 使用导弹 */
	protected void useItemMissile(GameEntity who, GameEntity nearestCar,
			ItemUsageInfo.ItemListener listener) {
		// The size of the volley comes from the user's skill tree.
		int missileNums = Missile
				.getMissileNum(((ComSkill) who
						.getComponent(Component.ComponentType.SKILL)).getSkillTree()); // 获取导弹数

		if (who.isPlayer()) { // 使用的是导弹
			++mRaceContext.mTaskInfo.mUseItemMissileCounts;
			Log.i("msg", "使用了导弹  次数=" + mRaceContext.mTaskInfo.mUseItemMissileCounts);
			mRaceContext.mTaskInfo.mUseItem = true;
		}

		if (nearestCar != null) {
			if (nearestCar.isPlayer()) { // 导弹目标是player
				mPlayerEffect.showAimEffect = 1; // 显示准备动画外观
			}
		}

		/** 发射导弹 **/
		ItemBase[] mis = ItemBase.createMulit(Item.MISSILE,
				getGameContext(), missileNums);

		// set user object(raceContext)
		mis[0].setUserObject(mRaceContext);
		// Only the first missile carries the race context and gets the listener. Each missile is
		// then offset by ItemMissile.setItemPosition, using its index and the count.
		for (int i = 0; i < mis.length; ++i) {
			if (i == 0) {
				mis[i].use(who, nearestCar, listener);
			} else {
				mis[i].use(who, nearestCar, null);
			}

			ComModel3D comModel = (ComModel3D) mis[i].getGameEntity()
					.getComponent(Component.ComponentType.MODEL3D);

			SimpleVector vec = ItemMissile.setItemPosition(missileNums, i,
					comModel.getObject3d().getOrigin(), comModel);

			comModel.getObject3d().setOrigin(vec);

		}

		// All missiles join mItems, so updateItems steps them and the queries see them.
		add(mis);
	}

}
