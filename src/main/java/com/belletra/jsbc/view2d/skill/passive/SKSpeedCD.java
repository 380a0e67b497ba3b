/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry holds a cut-CD time
 * and upgrade costs. getCD returns the time for a level by scanning the shared mSikllInfo list,
 * and SkillBase's upgrade-gold lookup reads the same entries. The value drops from 41000 at level
 * 0 to 30000 at level 5, in steps of 1000 first and 2000 after that.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKSpeedCD extends SkillBase {

	public static final String NAME = "快速点燃";
	
	public SKSpeedCD()
	{
		initLevelInfo();
	}
	/**
	 * 初始化技能等级
	 * 
	 */
	private void initLevelInfo()
	{
		// The list must exist before the adds below, and must be filled before any lookup runs.
		// The constructor does both.
		mSikllInfo = new ArrayList<SkillInfo>();
		// Lv0
		SpeedCDInfo info = new SpeedCDInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 3;
		info.mUpGradePrizeCup = 0;
		info.mCutCDTime = 41000;
		mSikllInfo.add(info);
		
		// Lv1
		SpeedCDInfo info1 = new SpeedCDInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 26;
		info1.mUpGradePrizeCup = 0;
		info1.mCutCDTime = 40000;
		info1.mPower = 13;
		mSikllInfo.add(info1);
		
		// Lv2
		SpeedCDInfo info2 = new SpeedCDInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 54;
		info2.mUpGradePrizeCup = 0;
		info2.mCutCDTime = 38000;
		info2.mPower = 25;
		mSikllInfo.add(info2);
		
		// Lv3
		SpeedCDInfo info3 = new SpeedCDInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 86;
		info3.mUpGradePrizeCup = 0;
		info3.mCutCDTime = 36000;
		info3.mPower = 45;
		mSikllInfo.add(info3);
		
		// Lv4
		SpeedCDInfo info4 = new SpeedCDInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 267;
		info4.mUpGradePrizeCup = 0;
		info4.mCutCDTime = 34000;
		info4.mPower = 49;
		mSikllInfo.add(info4);
		
		//  Lv5
		SpeedCDInfo info5 = new SpeedCDInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mCutCDTime = 30000;
		info5.mPower = 197;
		mSikllInfo.add(info5);
	}
	
	/**
	 * 加速CD等级
	 *
	 */
	class SpeedCDInfo extends SkillInfo
	{
		/**
		 * Stored as int. getCD widens it to long.
		 */
		public int mCutCDTime;
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	public long getCD(int currentLevel)
	{
		// For example, getCD(3) returns 36000. A level outside 0 to 5 returns -1.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((SpeedCDInfo)info).mCutCDTime;
			}
		}
		return -1;
	}

}
