/*
 * Holds the mutable per-race state shared by the race and its systems: elapsed race time,
 * remaining time, a PK record, and a TaskInfo of counters and flags gathered during the race.
 * Race.update writes elapsed time into both mRaceTime and mTaskInfo.mRaceTime, and Race's restart
 * zeroes both. Everything else is set and read through plain accessors or direct public field
 * access.
 */
package com.belletra.jsbc.play;

import com.belletra.jsbc.play.pkrace.PKRecordSystem;

public class RaceContext {
	private long mRaceTime;

	/**
	 * -1 means no remaining time is set, and clearRaceLeftTime restores that value. This field is
	 * separate from TaskInfo.mRaceLeftTime; setRaceLeftTime writes only this one.
	 */
	private long mRaceLeftTime = -1;

	private PKRecordSystem.PKRecord mPkRecord;

	/**
	 * Non-static inner class, so each instance belongs to one RaceContext. Its fields are public
	 * and callers update them directly.
	 */
	public class TaskInfo{
		//本次比赛是否使用过道具
		public boolean mUseItem;
		//连续使用加速 (是否中撞)
		public boolean mContinueUseSpeedIsTrue = true;
		//比赛时长
		public long mRaceTime;
		/**
		 * -1 means unset, as in the outer field of the same name.
		 */
		public long mRaceLeftTime = -1;
		//使用导弹次数
		public int mUseItemMissileCounts;
		//使用地雷次数
		public int mUseItemMineCounts;
		//使用护盾次数
		public int mUseItemDefenseCounts;
		//使用加速达成次数 ;
		public int mUsetItemSpeedCounts;
		//使用巨人达成次数
		public int mUsetItemBigCounts;
		//被导弹命中次数
		public int mMissileHidCounts;
		//被地雷命中次数
		public int mMineHidCounts;
		// 护盾保护防御次数
		public int mDefensedCounts;
		//触发貂蝉暴富达成次数
		public int mTriggerMoneyExpertCounts;
		//风骨 使用加速触发大风次数
		public int mTriggerGaleCounts;
		//风骨 触发生命周期次数
		public int mTriggerLifeCounts;
		//风骨 连续使用加速
		public int mContinueSpeedCounts;
		//风骨 连续使用加速最长连续时长
		public long mSpeedMaxContinueTime;
		//碰撞积分点
		public int mCollisionPointCounts;
		//碰撞钉子次数
		public int mCollisionNailCounts;
		//碰撞钉子（护盾保护次数）
		public int mCollisionNailHasDefenseCounts;
		//隐身
		public int mHidNailCounts;
		//碰撞敌方车
		public int mCollisionCarCounts;
		//碰撞敌方车(护盾保护)
		public int mCollisionCarDefenseCounts;
		//车型技能隐身
		public int mHidCarCounts;
		//碰撞障碍物次数
		public int mCollisionBarrierCounts;
		//累计碰撞钉子次数
		public int mRaceTotalNailCounts;
		//累计碰撞车的次数
		public int mRaceTotalCarCounts;
		//累计碰撞障碍物次数
		public int mRaceTotalBarrierCounts;
		//被导弹击中时 敌方NPC车名
		public String mMissileHidLastNpcName;
		// 击中敌方npc车名
		public String mMissileHidNowNpcName;

		public int mGetAddTimeCounts;

		public int mBeHidCounts;

		/**
		 * Restores every field to its declared default, matching a freshly built TaskInfo:
		 * counters to 0, names to null, mRaceLeftTime to -1 and mContinueUseSpeedIsTrue to true.
		 */
		public void reSetTaskInfo() {
			mRaceTime = 0l;
			mRaceLeftTime = -1;
			mUseItem = false;
			mContinueUseSpeedIsTrue = true;
			mUseItemMissileCounts = 0;
			mUseItemMineCounts = 0;
			mUseItemDefenseCounts = 0;
			mUsetItemSpeedCounts = 0;
			mUsetItemBigCounts = 0;
			mMissileHidCounts = 0;
			mMineHidCounts = 0;
			mDefensedCounts = 0;
			mTriggerMoneyExpertCounts = 0;
			mTriggerGaleCounts = 0;
			mTriggerLifeCounts = 0;
			mContinueSpeedCounts = 0;
			mSpeedMaxContinueTime = 0;
			mCollisionPointCounts = 0;
			mCollisionNailCounts = 0;
			mCollisionNailHasDefenseCounts = 0;
			mHidNailCounts = 0;
			mCollisionCarCounts = 0;
			mCollisionCarDefenseCounts = 0;
			mHidCarCounts = 0;
			mCollisionBarrierCounts = 0;
			mRaceTotalNailCounts = 0;
			mRaceTotalCarCounts = 0;
			mRaceTotalBarrierCounts = 0;
			mMissileHidLastNpcName = null;
			mMissileHidNowNpcName = null;
			mGetAddTimeCounts = 0;
			mBeHidCounts = 0;
		}
	}

	/**
	 * Built once with the context and never replaced here, so it is cleared in place through
	 * reSetTaskInfo.
	 */
	public TaskInfo mTaskInfo = new TaskInfo();

	public void clearRaceLeftTime() {
		this.mRaceLeftTime = -1;
	}

	public PKRecordSystem.PKRecord getPkRecord() {
		return mPkRecord;
	}

	public long getRaceLeftTime() {
		return mRaceLeftTime;
	}

	public long getRaceTime() {
		return mRaceTime;
	}

	public void setPkRecord(PKRecordSystem.PKRecord raceRecord) {
		this.mPkRecord = raceRecord;
	}

	public void setRaceLeftTime(long raceLeftTime) {
		this.mRaceLeftTime = raceLeftTime;
	}

	public void setRaceTime(long value) {
		this.mRaceTime = value;
	}

	public RaceContext() {
	}
}
