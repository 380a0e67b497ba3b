/*
 * Applies gold-race items when message 4000 arrives with an ItemUsageInfo. Each use is counted in
 * a five-slot table returned by query 140, GoldGenSystem is asked to queue a big gold, and then
 * the item's effect runs. Auto-eat sets a timer; while it runs, update collects every visible gold
 * within MIN_EAT_DISTANCE in z of the player, in the current and next regions, through
 * GoldCollisionSystem.handleCollision, and grows a translucent sphere on the car. onCreate
 * resolves both sibling systems through queries 121 and 122, so they must be registered before it
 * runs.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeBuff;
import com.belletra.jsbc.play.item.data.ItemAttributeBuffSpeedUp;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

/**
 * 金币模式的道具系统
 */
public class GoldItemSystem extends RaceGameSystem implements Race.MessageListener, Race.QueryListener {
	//自动吃金币的距离
	private static final float MIN_EAT_DISTANCE = 300f;
	
	private Race mRace;
	private GameEntity mPlayer;
	private ComModel3D mPlayerModel;
	private boolean mEanbleAutoEatGold;
	private long mTimeOfAutoEatGold = 0;
	/**
	 * Usage table of at most five item types; slots are created on demand and a type of 0 marks a
	 * free slot.
	 */
	private EquipItemInfo.EquipItem[] mUsageItem;
	private Object3D mEffectBall;
	
	private GoldCollisionSystem mGoldCollisionSystem;
	private GoldGenSystem mGoldGenSystem;
	
	public GoldItemSystem(Race source) {
		super(source.getGameContext());
		this.mRace = source;
		
		mPlayer = source.getRaceData().playerCar;
		mPlayerModel = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
		
		source.registerMessageListener(4000, this);
		
		mUsageItem = new EquipItemInfo.EquipItem[5];
		
		source.registerQueryListener(140, this);
	}
	
	/**
	 * 增加道具使用计数
	 * @param type
	 * @param count
	 */
	private void addItemNum (int type, int count) {
		EquipItemInfo.EquipItem item = getUsageItem(type);
		item.num += count;
	}

	private void autoEatGold() {
		GoldRegion currentRegion = mGoldGenSystem.getCurrentGoldRegion();
		eatGold(currentRegion);
		
		GoldRegion nextRegion = mGoldGenSystem.getNextGoldRegion();
		eatGold(nextRegion);
	}
	
	private void eatGold(GoldRegion region) {
		Gold[] golds = region.getGoldLine().getGolds();
		SimpleVector playerPos = mPlayerModel.position();
		for(Gold gold : golds) {
			Object3D goldObj = gold.getObject3d();
			if(goldObj.getVisibility() && 
					Math.abs(goldObj.getTransformedCenter().z- playerPos.z)
					< MIN_EAT_DISTANCE){
				// handleCollision hides the gold, so the visibility test stops the same gold from
				// being taken again on the next frame.
				mGoldCollisionSystem.handleCollision(goldObj);
			}
		} 
		
		golds = region.getSmallGolds();
		for(Gold gold : golds) {
			Object3D goldObj = gold.getObject3d();
			if(goldObj.getVisibility() && 
					Math.abs(goldObj.getTransformedCenter().z- playerPos.z)
					< MIN_EAT_DISTANCE){
				mGoldCollisionSystem.handleCollision(goldObj);
			}
		}
		
		Gold gold = region.getBigGold();
		if(gold != null) {
			
			Object3D goldObj = gold.getObject3d(); 
			if(goldObj.getVisibility() && 
							Math.abs(goldObj.getTransformedCenter().z- playerPos.z)
							< MIN_EAT_DISTANCE) {
				mGoldCollisionSystem.handleCollision(goldObj);
			}
		}
	}
	
	/**
	 * 获取指定类型道具的使用记录，没有则占用一个空位
	 * @param type
	 * @return
	 */
	private EquipItemInfo.EquipItem getUsageItem(int type) {
		
		// Returns the slot already holding type, or else claims the first free slot; returns null
		// when all five slots hold other types.
		for (int i = 0; i < mUsageItem.length; i++) {
			if (mUsageItem[i] == null) {
				mUsageItem[i] = new EquipItemInfo.EquipItem(0, 0, true);
			}
			
			if (mUsageItem[i].type == type) {
				return mUsageItem[i];
			} else if (mUsageItem[i].type == 0) {
				mUsageItem[i].type = type;
				return mUsageItem[i];
			}
		}
		return null;
	}
	
	private EquipItemInfo.EquipItem[] queryItemUsageNums() {
		return mUsageItem;
	}
	
	private void showEffect(boolean visible) {
		WLog.d("show effect ball: " + " " + visible);
		if (mEffectBall != null) {
			mEffectBall.setVisibility(visible);
		} else {
			WLog.d("create effect ball");
			// Created on first use only: a sphere of radius 20 at transparency 125, parented to
			// the player's object.
			mEffectBall = Primitives.getSphere(20f);
			mEffectBall.setTransparency(125);
			getGameContext().getWorld().addObject(mEffectBall);
			mEffectBall.addParent(mPlayerModel.getObject3d());
			// The player's translation is saved and cleared while the sphere is offset by the
			// model's position, then applied again, so the sphere's offset is taken with that
			// translation removed.
			SimpleVector playerTranslate = mPlayerModel.getObject3d().getTranslation();
			mPlayerModel.clearTranslation();
			mEffectBall.translate(mPlayerModel.position());
			mPlayerModel.translate(playerTranslate);
			mEffectBall.setVisibility(visible);
		}
		
	}
	
	private void useItem(ItemUsageInfo usageInfo) {
		//记录道具使用次数
		addItemNum(usageInfo.type, 1);
		
		switch (usageInfo.type) {
		case Item.GOLD_AUTO_EAT:
			// Every item type queues one big gold; only the double prize asks for the lower value.
			mGoldGenSystem.genBigGoldInNextRegion(false);
			useItemAutoEatGold();
			break;
		case Item.GOLD_ADD_TIME:
			mGoldGenSystem.genBigGoldInNextRegion(false);
			useItemAddTime();
			break;
		case Item.GOLD_SPEED_UP:
			mGoldGenSystem.genBigGoldInNextRegion(false);
			useItemSpeedUp(mPlayer);
			break;
		case Item.GOLD_DOUBLE_PRIZE:
			mGoldGenSystem.genBigGoldInNextRegion(true);
			useItemDoublePrize();
			break;
		default:
			throw new RuntimeException("错误的道具类型: " + usageInfo.type);
		}
	}
	
	private void useItemAddTime() {
		ItemAttributeBuff buffInfo = (ItemAttributeBuff) Item.getInstance().getAttribute(Item.GOLD_ADD_TIME);
		// The extra time is sent as a Long with message 4105.
		Handler3D.sendMessage(4105, Long.valueOf(buffInfo.time));
		Util3D.showToastInGLThread(getGameContext().getContext(), "比赛时间增加40秒！");
	}
	
	private void useItemAutoEatGold() {
		showEffect(true);
		ItemAttributeBuff buffInfo = (ItemAttributeBuff) Item.getInstance().getAttribute(Item.GOLD_AUTO_EAT);
		mEanbleAutoEatGold = true;
		// Durations add up, so using auto-eat again while it runs extends the remaining time.
		mTimeOfAutoEatGold += buffInfo.time;
	}
	
	private void useItemDoublePrize() {
		// PRIZE_MULIT is static and grows by one per use, and the toast shows the new multiplier.
		GoldRace.PRIZE_MULIT++;
		Util3D.showToastInGLThread(getGameContext().getContext(), "当前金币奖励" + GoldRace.PRIZE_MULIT + "倍！");
	}
	
	public boolean enableAutoEatGold() {
		return mEanbleAutoEatGold;
	}
	
	@Override
	public void handleMessage(int messageId, Object[] args) {
		switch(messageId) {
		//use item
		case 4000:
			ItemUsageInfo playerItem = (ItemUsageInfo) args[0];
			Debug.assertNotNull(playerItem);
			useItem(playerItem);
			break;
		default:
			throw new RuntimeException("错误的消息id: " + messageId);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mGoldCollisionSystem = (GoldCollisionSystem) mRace.query(121, null);
		Debug.assertNotNull(mGoldCollisionSystem);
		
		mGoldGenSystem = (GoldGenSystem) mRace.query(122, null);
		Debug.assertNotNull(mGoldGenSystem);
	}
	
	@Override
	public void onDestroy() {
		reset();
		super.onDestroy();
	}

	@Override
	public Object onQuery(int queryId, Object[] args) {
		switch(queryId) {
		case 140:
			return queryItemUsageNums();
		default:
			throw new RuntimeException("错误的查询id: " + queryId);
		}
	}

	@Override
	public void reset() {
		super.reset();
		// reset re-enables the system, and onDestroy calls it before its own teardown.
		enable();
	}

	@Override
	public void update(long dt) {
		// mEffectBall is non-null here because useItemAutoEatGold calls showEffect(true) before it
		// sets the flag.
		if (isEnable() && mEanbleAutoEatGold) {
			autoEatGold();
			if(mEffectBall.getScale() > 4) {
				mEffectBall.clearRotation();
			} else {
				// The sphere grows by 0.1 per 40 ms of dt; at dt = 40, a scale of 1 passes 4 after
				// about 31 frames, and from then on its rotation is cleared each frame instead.
				mEffectBall.setScale(mEffectBall.getScale() + 0.1f * dt/40);
			}
			mTimeOfAutoEatGold -= dt;
			// When the timer runs out it is clamped to 0 and the sphere hidden, so a later use
			// starts counting from 0.
			if(mTimeOfAutoEatGold <= 0) {
				mTimeOfAutoEatGold = 0;
				mEanbleAutoEatGold = false;
				showEffect(false);
			}
		}
	}
	
	void useItemSpeedUp(GameEntity entity) {
		ComBuff buff = (ComBuff) entity.getComponent(Component.ComponentType.BUFF);
		buff.addBuff(new BuffSpeed(((ItemAttributeBuffSpeedUp)Item.getInstance().getAttribute(Item.GOLD_SPEED_UP)).time, mRace.getRaceContext()));
	}
}
