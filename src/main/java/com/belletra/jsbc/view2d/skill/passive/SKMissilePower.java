/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry holds two values: a
 * wait value and a missile count. getHidWait and getMissileNum each scan the shared mSikllInfo
 * list on their own, returning one field from the same entry, so a caller who wants both pays for
 * two linear scans. Both return -1 for a level missing from the table.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissilePower extends SkillBase {
	
	public static final String NAME = "多重火力";
	
	public SKMissilePower()
	{
		initLevelInfo();
		
	}
	/**
	 * 初始化技能等级
	 * 
	 */
	private void initLevelInfo()
	{
		// The missile count is 1 at both level 0 and level 1 and reaches 5 at level 5. The wait
		// value goes 0, 500, 1000, 1500, 2500, 4000.
		mSikllInfo = new ArrayList<SkillInfo>();
		// Lv0
		MissileNumWaitInfo info = new MissileNumWaitInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 5;
		info.mUpGradePrizeCup = 0;
		info.mWait = 0;
		info.mMissileNum = 1;
		mSikllInfo.add(info);
		
		// Lv1
		MissileNumWaitInfo info1 = new MissileNumWaitInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 19;
		info1.mUpGradePrizeCup = 0;
		info1.mWait = 500;
		info1.mMissileNum = 1;
		info1.mPower = 4;
		mSikllInfo.add(info1);
		
		// Lv2
		MissileNumWaitInfo info2 = new MissileNumWaitInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 37;
		info2.mUpGradePrizeCup = 0;
		info2.mWait = 1000;
		info2.mMissileNum = 2;
		info2.mPower = 8;
		mSikllInfo.add(info2);
		
		// Lv3
		MissileNumWaitInfo info3 = new MissileNumWaitInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 58;
		info3.mUpGradePrizeCup = 0;
		info3.mWait = 1500;
		info3.mMissileNum = 3;
		info3.mPower = 26;
		mSikllInfo.add(info3);
		
		// Lv4
		MissileNumWaitInfo info4 = new MissileNumWaitInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 135;
		info4.mUpGradePrizeCup = 0;
		info4.mWait = 2500;
		info4.mMissileNum = 4;
		info4.mPower = 72;
		mSikllInfo.add(info4);
		
		//  Lv5
		MissileNumWaitInfo info5 = new MissileNumWaitInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mWait = 4000;
		info5.mMissileNum = 5;
		info5.mPower = 110;
		mSikllInfo.add(info5);
		
	}
	/**
	 * Every entry the constructor adds is of this type, which is what lets both getters cast
	 * without checking.
	 */
	class MissileNumWaitInfo extends SkillInfo
	{
		/** 等待时间 */
		public long mWait;
		/** 导弹数 */
		public int mMissileNum;
	}
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * 取得对应等级的等待时间，找不到等级时返回-1
	 */
	public long getHidWait(int currentLevel)
	{
		// For example, getHidWait(4) returns 2500. Every stored wait value is at least 0, so -1
		// always means the level was not found.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((MissileNumWaitInfo)info).mWait;
			}
		}
		return -1;
	}
	
	/**
	 * 取得同时射出导弹数
	 */
	public int getMissileNum(int currentLevel)
	{
		// For example, getMissileNum(3) returns 3. Every stored count is at least 1, so a -1
		// result means the level was not found, never a real count.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((MissileNumWaitInfo)info).mMissileNum;
			}
		}
		return -1;
	}

}
