/*
 * Builds a fixed table of six levels, 0 through 5, into the inherited mSikllInfo list when the
 * object is constructed. getWait looks up a level's wait value in that table. SkillBase's
 * upgrade-cost lookup reads the same entries.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMinePower extends SkillBase {

	public static final String NAME = "炸药专家";
	
	public SKMinePower(){
		initLevelInfo();
		
	}
	
	/**
	 * Appends one MineInfo per level in ascending order. The level 5 entry has an upgrade gold
	 * cost of 0. The level 0 entry never assigns mPower.
	 */
	private void initLevelInfo() {
		//Lv0
		mSikllInfo = new ArrayList<SkillInfo>();
		MineInfo info = new MineInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 10;
		info.mUpGradePrizeCup = 0;
		info.mWait = 500;
		mSikllInfo.add(info);
		
		//Lv1
		MineInfo info1 = new MineInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 27;
		info1.mUpGradePrizeCup = 0;
		info1.mWait = 1000;
		info1.mPower = 8;
		mSikllInfo.add(info1);
		
		//Lv2
		MineInfo info2 = new MineInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 35;
		info2.mUpGradePrizeCup = 0;
		info2.mWait = 1500;
		info2.mPower = 19;
		mSikllInfo.add(info2);
		//Lv3
		MineInfo info3 = new MineInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 67;
		info3.mUpGradePrizeCup = 0;
		info3.mWait = 2000;
		info3.mPower = 22;
		mSikllInfo.add(info3);
		//Lv4
		MineInfo info4 = new MineInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 223;
		info4.mUpGradePrizeCup = 0;
		info4.mWait = 2500;
		info4.mPower = 41;
		mSikllInfo.add(info4);
		//Lv5
		MineInfo info5 = new MineInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mWait = 4000;
		info5.mPower = 110;
		mSikllInfo.add(info5);
		
	}
	
	/**
	 * Adds the per-level wait value. Every entry that initLevelInfo adds is of this type.
	 */
	class MineInfo extends SkillInfo
	{
		public long mWait;
	}
	
	/**
	 * 返回技能名
	 */
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * 取得对应等级的等待时间，找不到等级时返回-1
	 */
	public long getWait(int currentLevel)
	{
		// Linear scan where the first entry whose mLevel matches wins. For example, getWait(3)
		// returns 2000 and getWait(6) falls through to -1. The cast holds for the table as
		// initLevelInfo builds it.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((MineInfo)info).mWait;
			}
		}
		return -1;
	}

}
