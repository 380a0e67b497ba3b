/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry holds a speed-up
 * duration and upgrade costs. getContinueTime returns a level's duration by scanning the shared
 * mSikllInfo list, while SkillBase's upgrade-gold lookup reads the same entries. The duration
 * rises from 1000 at level 0 by 500 per level to 3000 at level 4, then to 4000 at level 5.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKSpeedTime extends SkillBase {

	public static final String NAME = "燃料浓缩";
	
	public SKSpeedTime()
	{
		initLevelInfo();
		
	}
	/** 
	 * 初始化技能等级
	 */
	private void initLevelInfo()
	{
		// Entries are added in ascending level order. The level 5 upgrade gold is 0, so
		// SkillBase's lookup returns 0 for level 5.
		mSikllInfo = new ArrayList<SkillInfo>();
		// Lv0
		SpeedOverTimeInfo info = new SpeedOverTimeInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 1;
		info.mUpGradePrizeCup = 0;
		info.mOverTime = 1000;
		mSikllInfo.add(info);
		
		// Lv1
		SpeedOverTimeInfo info1 = new SpeedOverTimeInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 10;
		info1.mUpGradePrizeCup = 0;
		info1.mOverTime = 1500;
		info1.mPower = 11;
		mSikllInfo.add(info1);
		
		// Lv2
		SpeedOverTimeInfo info2 = new SpeedOverTimeInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 64;
		info2.mUpGradePrizeCup = 0;
		info2.mOverTime = 2000;
		info2.mPower = 25;
		mSikllInfo.add(info2);
		
		// Lv3
		SpeedOverTimeInfo info3 = new SpeedOverTimeInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 157;
		info3.mUpGradePrizeCup = 0;
		info3.mOverTime = 2500;
		info3.mPower = 39;
		mSikllInfo.add(info3);
		
		// Lv4
		SpeedOverTimeInfo info4 = new SpeedOverTimeInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 257;
		info4.mUpGradePrizeCup = 0;
		info4.mOverTime = 3000;
		info4.mPower = 72;
		mSikllInfo.add(info4);
		
		//  Lv5
		SpeedOverTimeInfo info5 = new SpeedOverTimeInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mOverTime = 4000;
		info5.mPower = 185;
		mSikllInfo.add(info5);
	}
	/**
	 * 加速持续时间
	 *
	 */
	class SpeedOverTimeInfo extends SkillInfo
	{
		/**
		 * Holds the duration that getContinueTime returns.
		 */
		public long mOverTime;
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	public long getContinueTime(int level)
	{
		// The first matching mLevel wins. For example, getContinueTime(2) returns 2000 and
		// getContinueTime(7) returns -1.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == level)
			{
				return ((SpeedOverTimeInfo) info).mOverTime;
			}
		}
		return -1;
	}

}
