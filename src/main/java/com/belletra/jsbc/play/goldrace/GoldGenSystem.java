/*
 * Keeps two reusable gold regions, the current one in slot 0 and the next in slot 1, each
 * REGION_INTER units long in z. onCreate fetches the gold collision listener through query 120 and
 * builds both regions. update then checks each frame whether the player has passed the next
 * region's origin; if so, it swaps the slots and moves the old current region ahead to be
 * regenerated. Big gold requests from genBigGoldInNextRegion are queued and used up one per
 * recycled region.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.SimpleVector;

/**
 * 生成金币区域
 */
public class GoldGenSystem 
			extends RaceGameSystem 
			implements Race.QueryListener{
	//第一个区域在z方向的偏移
	private static final float FIRST_REGION_OFFSET_Z = 200f;
	//区域相对玩家在x方向的偏移
	private static final float PLAYER_OFFSET_X = 35f;
	//区域长度
	private static final float REGION_INTER = 2500f;
	
	private Race mRace;
	private GoldRaceData mRaceData;
	private SimpleVector mStart;
	//玩家模型
	private ComModel3D mPlayerModel;
	//当前区域和下一个区域
	private GoldRegion[] mGoldRegions = new GoldRegion[2];
	//待生成的大金币数量，以及其中取较低价值的数量
	private int mBigGoldToGen;
	private int mHalfValueCount;
	private CollisionListener mGoldcollisionListener;
	public GoldGenSystem(GoldRace race) {
		super(race.getGameContext());
		this.mRace = race;
		mRaceData = race.getRaceData();
		mPlayerModel = (ComModel3D) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		this.mStart = mPlayerModel.position();
		// Regions are placed from the player's start position shifted 5 units in x, plus
		// PLAYER_OFFSET_X and FIRST_REGION_OFFSET_Z.
		mStart.x += 5f;
		
		race.registerQueryListener(122, this);
	}
	
	private void createStartGoldRegion() {
		
		mGoldRegions[0] = new GoldRegion(getGameContext(), mGoldcollisionListener, mRaceData.gold_road_width, REGION_INTER);
		mGoldRegions[0].translate(mStart.x + PLAYER_OFFSET_X, 
								  0, 
								  mStart.z + FIRST_REGION_OFFSET_Z);
		//start region must not have big gold
		mGoldRegions[0].setBigGoldGenChance(0);
		
		mGoldRegions[0].gen();
		
		mGoldRegions[1] = new GoldRegion(getGameContext(), mGoldcollisionListener, mRaceData.gold_road_width, REGION_INTER);
		SimpleVector r0trans = mGoldRegions[0].getTranslation();
		mGoldRegions[1].translate(r0trans.x, r0trans.y, r0trans.z + REGION_INTER);
		
		// GIVE_BIG_GOLD is a static flag cleared once used, so one start region gets the big gold
		// per setting.
		if(GoldRace.GIVE_BIG_GOLD) {
			WLog.d("gen big gold in start region");
			mGoldRegions[1].setBigGoldGenChance(100);
			mGoldRegions[1].setBigGoldValue(1000000);
			GoldRace.GIVE_BIG_GOLD = false;
		}else {
			WLog.d("dont gen big gold in start region");
			mGoldRegions[1].setBigGoldGenChance(0);
		}
		
		mGoldRegions[1].gen();

		// The chance goes back to 0 after gen, so a recycled region gets a big gold only when one
		// is queued.
		mGoldRegions[1].setBigGoldGenChance(0);
	}
	
	private void drawNextGoldRegion() {
		//交换两个区域，重复使用
		GoldRegion next = mGoldRegions[1];
		mGoldRegions[1] = mGoldRegions[0];
		mGoldRegions[0] = next;
		
		// translate is relative: with regions at z 200 and 2700, passing 2700 swaps them and the
		// old region moves from 200 to 5200, one REGION_INTER past the new current region.
		mGoldRegions[1].translate(0, 0, 5000);
		mGoldRegions[1].resetAllGolds();
		
		// Requests are used in order: after genBigGoldInNextRegion(true) then (false), the next
		// region gets value 200000 and the one after gets 1000000.
		if(mBigGoldToGen > 0) {
			mGoldRegions[1].setBigGoldGenChance(100);
			mGoldRegions[1].setBigGoldValue(1000000);
			if (mHalfValueCount > 0) {
				mGoldRegions[1].setBigGoldValue(200000);
				mHalfValueCount--;
			}
			mBigGoldToGen--;
		}
		
		mGoldRegions[1].gen();
		
		mGoldRegions[1].setBigGoldGenChance(0);
		mGoldRegions[1].setBigGoldValue(1000000);
	}
	
	private void genGold(long dt) {
		if(needDrawNextGoldRegin(dt)) {
			drawNextGoldRegion();
		}
	}
	
	private boolean needDrawNextGoldRegin(long dt) {
		GoldRegion nextR = mGoldRegions[1];
		if(mPlayerModel.position().z - nextR.getTranslation().z > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 在下一次生成区域时生成大金币
	 * @param halfValue 大金币是否取较低的价值
	 */
	public void genBigGoldInNextRegion(boolean halfValue) {
		if(halfValue) mHalfValueCount++;
		mBigGoldToGen++;
	}
	
	/**
	 * 当前金币区域
	 * @return
	 */
	public GoldRegion getCurrentGoldRegion() {
		return mGoldRegions[0];
	}
	
	public GoldRegion getNextGoldRegion() {
		return mGoldRegions[1];
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The listener must exist before any region is built, so creation waits for onCreate; the
		// collision system must have registered query 120 by then.
		mGoldcollisionListener = (CollisionListener) mRace.query(120, null);
		Debug.assertNotNull(mGoldcollisionListener);
		
		createStartGoldRegion();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		for(int i =0; i < mGoldRegions.length; i++) {
			mGoldRegions[i].destroy();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	public void update(long dt) {
		genGold(dt);
	}

	@Override
	public Object onQuery(int queryId, Object[] args) {
		switch(queryId) {
		case 122:
			return this;
		default:
			throw new RuntimeException("错误的查询ID: " + queryId);
		}
	}

}
