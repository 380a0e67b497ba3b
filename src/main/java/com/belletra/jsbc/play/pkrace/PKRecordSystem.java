/*
 * Records how the player drives a PK race so it can be stored as AI data. The constructor puts a
 * new PKRecord into the race context, where other code holding that context can reach it. It also
 * copies the player's equipped car, items and skill tree into a MulitPlayerData. Each update logs
 * barrier-collision times and turns pending item-fire marks into race timestamps. In onFinishing,
 * and only when the player ranks first, the faults, acceleration count and per-item usage, hits
 * and fire times go into the AI attribute, and the data is handed to PKSettingData.
 */
package com.belletra.jsbc.play.pkrace;

import android.util.SparseArray;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.ai.PKSettingData;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class PKRecordSystem extends RaceGameSystem {
	private static final String LOG_TAG = "PKRecordSystem";
	private MulitPlayerData mPlayerData;
	private PKRecord mPkRecord;
	private RaceEnv mEnv;
	private RaceContext mRaceContext;

	private ComCollision mCollision;

	/**
	 * Fault timestamps stop being recorded once 96 are stored; mFaultIndex counts the valid
	 * entries at the front of mFaultTP.
	 */
	private static final int MAX_FAULT_TIMES = 96;
	private long[] mFaultTP;
	private int mFaultIndex;

	private int mItems[];

	private ComScore mPlayerScore;

	public PKRecordSystem(Race race) {
		super(race.getGameContext());
		this.mEnv = race.getRaceData().env;
		mRaceContext = race.getRaceContext();
		// The record is created here and read back from the context, so this system and any code
		// holding the race context share one PKRecord.
		mRaceContext.setPkRecord(new PKRecord());
		mPkRecord = mRaceContext.getPkRecord();
		mPlayerData = new MulitPlayerData();
		mPlayerData.setEquipCarInfo(RuntimeGameInfo.getInstance().getPlayerData().getEquipCarInfo());
		mPlayerData.setEquipItemInfo(RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo());
		mPlayerData.setSkillTree(RuntimeGameInfo.getInstance().getPlayerData().getSkillTree());

		GameEntity player = race.getRaceData().playerCar;
		mCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);

		mFaultTP = new long[MAX_FAULT_TIMES];
		mItems = mPlayerData.getEquipItemInfo().getEquipItemsId();

		mPlayerScore = (ComScore) player.getComponent(Component.ComponentType.SCORE);
		// The special attribute is captured once, at construction, not when the race finishes.
		recordSpecialAttr();
	}

	private void recordAccNum() {
		// Integer division gives a per-circle count, e.g. 7 collision points over 3 circles gives
		// 2.
		int accNum = mRaceContext.mTaskInfo.mCollisionPointCounts / mEnv.maxCircles;
		mPlayerData.getAiAttribute().setAccTriggerNum(accNum);

		ZLog.d(LOG_TAG, "accNum: " + accNum);
	}

	private void recordFaultTP() {
		long[] tp;
		// With no faults the array holds the single sentinel -1 instead of being empty.
		if (mFaultIndex <= 0) {
			tp = new long[] { -1 };
		} else {
			tp = new long[mFaultIndex];
			// Only the first mFaultIndex slots are valid, so the copy trims the unused tail of the
			// 96-slot buffer.
			System.arraycopy(mFaultTP, 0, tp, 0, mFaultIndex);
		}
		mPlayerData.getAiAttribute().setFaultTimePoints(tp);

		for (int i = 0; i < tp.length; i++) {
			ZLog.d(LOG_TAG, "faultTp: " + tp[i]);
		}

	}

	private void recordItem(int item) {
		int usageNum = mPkRecord.getUsageNum(item);
		int hitNum = mPkRecord.getHitNum(item);
		mPlayerData.getAiAttribute().setItemUsageNums(item, usageNum);
		mPlayerData.getAiAttribute().setItemHitNums(item, hitNum);
		mPlayerData.getAiAttribute().setFireTP(item, mPkRecord.getTP(item));

		String itemName = Item.itemTypeToName(item);

		ZLog.d(LOG_TAG, itemName + "usage: " + usageNum);
		ZLog.d(LOG_TAG, itemName + "hit: " + hitNum);
		long[] tp = mPlayerData.getAiAttribute().getFireTimePoints(item);
		for (int i = 0; i < tp.length; i++) {
			ZLog.d(LOG_TAG, itemName + "TP: " + tp[i]);
		}
	}

	private void recordSpecialAttr() {
		int specialAttr = PlayerInfo.getInstance().spacialattr;
		ZLog.d(LOG_TAG, "specialAttr: " + specialAttr);
		mPlayerData.getAiAttribute().setSpecialAttr(specialAttr);
	}

	private void updateFaultTP() {
		// Once the buffer is full, later faults are dropped.
		if (mFaultIndex == mFaultTP.length) {
			return;
		}
		if (mCollision.collisionWithBar) {
			long now = mRaceContext.getRaceTime();
			// record at most one fault per second
			if (mFaultIndex <= 0 || now - mFaultTP[mFaultIndex - 1] >= 1000) {
				// Example: barrier hits at 500, 1200 and 1600 ms store 500 and 1600, because 1200
				// is only 700 after the last stored time.
				mFaultTP[mFaultIndex++] = mRaceContext.getRaceTime();
			}
		}
	}

	private void updateItemTP(int item) {
		// A nonzero mark set through setFireTP means the item was fired. The current race time,
		// not the mark itself, is appended, and clearing the mark gives one timestamp per mark.
		if (mPkRecord.getFireTP(item) != 0) {
			mPkRecord.addFireTP(item, mRaceContext.getRaceTime());
			mPkRecord.setFireTP(item, 0);
		}
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
		ZLog.d(LOG_TAG, "pk onFinishing");
		// Only a first-place finish is stored; otherwise nothing is copied and PKSettingData is
		// not updated.
		if (mPlayerScore.ranking == 1) {
			ZLog.d(LOG_TAG, "--------------------------------------------------");

			ZLog.d(LOG_TAG, "pk record");
			recordFaultTP();
			recordAccNum();
			for (int i = 0; i < mItems.length; i++) {
				recordItem(mItems[i]);
			}

			PKSettingData.setPKInfo(mPlayerData);
		}
	}

	@Override
	public void update(long deltaMS) {
		updateFaultTP();
		// Every equipped item is polled each frame, so a fire mark becomes a timestamp on the next
		// update after it is set.
		for (int i = 0; i < mItems.length; i++) {
			updateItemTP(mItems[i]);
		}
	}

	/**
	 * Per-race item statistics. The usage, hit and pending-fire arrays are indexed through
	 * EquipItemInfo.typeToIndex, while fire timestamps are kept in lists keyed directly by item
	 * types 1 to 5.
	 */
	public static class PKRecord {
		private int[] mUsageNums;
		private int[] mHitNums;
		private long[] mFireTP;
		private SparseArray<ArrayList<Long>> mItemTP;

		public PKRecord() {
			mUsageNums = new int[5];
			mHitNums = new int[5];
			mFireTP = new long[5];
			mItemTP = new SparseArray<ArrayList<Long>>(5);

			mItemTP.append(1, new ArrayList<Long>(32));
			mItemTP.append(2, new ArrayList<Long>(32));
			mItemTP.append(4, new ArrayList<Long>(32));
			// Key 3 follows key 4 here; SparseArray.append falls back to a sorted insert for a
			// smaller key, so lookup by key is unaffected.
			mItemTP.append(3, new ArrayList<Long>(32));
			mItemTP.append(5, new ArrayList<Long>(32));

		}

		private long[] convertTP(int itemType) {
			// The item type must be one of the five keys added in the constructor, because get
			// returns null for any other key.
			int size = mItemTP.get(itemType).size();
			long[] tp;
			if (size <= 0) {
				// This is the same -1 sentinel as in recordFaultTP, used when the item was never
				// fired.
				tp = new long[] { -1 };
			} else {
				Long[] array = new Long[size];
				mItemTP.get(itemType).toArray(array);
				tp = new long[array.length];
				for (int i = 0; i < tp.length; i++) {
					tp[i] = array[i];
				}
			}
			return tp;
		}

		public void addFireTP(int item, long tp) {
			mItemTP.get(item).add(tp);
		}

		public void addHitNum(int item, int num) {
			int i = EquipItemInfo.typeToIndex(item);
			mHitNums[i] += num;
		}

		public void addUsageNum(int item, int num) {
			int i = EquipItemInfo.typeToIndex(item);
			mUsageNums[i] += num;
		}

		public long getFireTP(int item) {
			int i = EquipItemInfo.typeToIndex(item);
			return mFireTP[i];
		}

		public int getHitNum(int item) {
			int i = EquipItemInfo.typeToIndex(item);
			return mHitNums[i];
		}

		public long[] getTP(int itemType) {
			return convertTP(itemType);
		}

		public int getUsageNum(int item) {
			int i = EquipItemInfo.typeToIndex(item);
			return mUsageNums[i];
		}

		public void setFireTP(int item, long tp) {
			int i = EquipItemInfo.typeToIndex(item);
			mFireTP[i] = tp;
		}
	}
}
