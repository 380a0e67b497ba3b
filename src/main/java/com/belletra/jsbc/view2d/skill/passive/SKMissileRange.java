/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry pairs a range
 * increase with upgrade costs. getRange maps a level to its increase by a linear scan of
 * mSikllInfo, and SkillBase's upgrade-gold lookup reads the same entries. The increase is 800 at
 * level 0 and climbs to 4000 at level 5.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissileRange extends SkillBase {

	public static final String NAME = "鹰眼";
	
	public SKMissileRange()
	{
		initLevelInfo(); 
	}
	
	/**
	 * 初始化技能等级
	 * 
	 */
	private void initLevelInfo()
	{
		// Each level gets a separate RangeInfo appended in ascending level order. The level 5
		// entry's upgrade gold is 0.
		mSikllInfo = new ArrayList<SkillInfo>();
		// Lv0
		RangeInfo info = new RangeInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 5;
		info.mUpGradePrizeCup = 0;
		info.mAddRange = 800;
		mSikllInfo.add(info);
		
		// Lv1
		RangeInfo info1 = new RangeInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 10;
		info1.mUpGradePrizeCup = 0;
		info1.mAddRange = 1000;
		info1.mPower = 6;
		mSikllInfo.add(info1);
		
		// Lv2
		RangeInfo info2 = new RangeInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 25;
		info2.mUpGradePrizeCup = 0;
		info2.mAddRange = 1500;
		info2.mPower = 10;
		mSikllInfo.add(info2);
		
		// Lv3
		RangeInfo info3 = new RangeInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 60;
		info3.mUpGradePrizeCup = 0;
		info3.mAddRange = 2000;
		info3.mPower = 21;
		mSikllInfo.add(info3);
		
		// Lv4
		RangeInfo info4 = new RangeInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 100;
		info4.mUpGradePrizeCup = 0;
		info4.mAddRange = 3000;
		info4.mPower = 46;
		mSikllInfo.add(info4);
		
		//  Lv5
		RangeInfo info5 = new RangeInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mAddRange = 4000;
		info5.mPower = 100;
		mSikllInfo.add(info5);
		
	}
	/**
	 * Holds the range increase that getRange returns.
	 */
	class RangeInfo extends SkillInfo
	{
		/** 增加射程 */
		public int mAddRange;
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * 取得射程增加量
	 * @param currentLevel
	 * @return 找不到等级时返回-1
	 */
	public int getRange(int currentLevel)
	{
		// The first entry whose mLevel matches wins. For example, getRange(1) returns 1000. Since
		// every stored increase is positive, a return of -1 means no entry has that level.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((RangeInfo)info).mAddRange;
			}
		}
		return -1;
	}

}
