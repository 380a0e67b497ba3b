/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry pairs an evade rate
 * with a speed-up time after evading. Unlike the other skills' lookups, getSpeedUpInfo hands back
 * the whole entry rather than a single number, so a caller reads both fields from one object. The
 * evade rate rises from 0 to 0.6. The speed-up time is 0 at level 0 and 2000 at every level after
 * it.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissileHit extends SkillBase {

	public static final String NAME = "神风";
	
	public SKMissileHit() {
		initLevelInfo();
		
	}
	/**
	 * 初始化技能等级
	 * 
	 */
	private void initLevelInfo(){
		// The list is created before any entry is added. Both the lookup below and SkillBase's
		// upgrade-cost lookup scan it in this order.
		mSikllInfo = new ArrayList<SkillInfo>();
		// Lv0
		MissileSpeedUpInfo info = new MissileSpeedUpInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 10;
		info.mUpGradePrizeCup = 0;
		info.mHidRate = 0f;
		info.mHidedSpeedTime = 0;
		mSikllInfo.add(info);
		
		// Lv1
		MissileSpeedUpInfo info1 = new MissileSpeedUpInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 27;
		info1.mUpGradePrizeCup = 0;
		info1.mHidRate = 0.05f;
		info1.mHidedSpeedTime = 2000;
		info1.mPower = 10;
		mSikllInfo.add(info1);
		
		// Lv2
		MissileSpeedUpInfo info2 = new MissileSpeedUpInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 35;
		info2.mUpGradePrizeCup = 0;
		info2.mHidRate = 0.1f;
		info2.mHidedSpeedTime = 2000;
		info2.mPower = 15;
		mSikllInfo.add(info2);
		
		// Lv3
		MissileSpeedUpInfo info3 = new MissileSpeedUpInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 67;
		info3.mUpGradePrizeCup = 0;
		info3.mHidRate = 0.15f;
		info3.mHidedSpeedTime = 2000;
		info3.mPower = 34;
		mSikllInfo.add(info3);
		
		// Lv4
		MissileSpeedUpInfo info4 = new MissileSpeedUpInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 223;
		info4.mUpGradePrizeCup = 0;
		info4.mHidRate = 0.3f;
		info4.mHidedSpeedTime = 2000;
		info4.mPower = 82;
		mSikllInfo.add(info4);
		
		// Lv5
		MissileSpeedUpInfo info5 = new MissileSpeedUpInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mHidRate = 0.6f;
		info5.mHidedSpeedTime = 2000;
		info5.mPower = 185;
		mSikllInfo.add(info5);
	}
	/**
	 * Public, unlike the other skills' level types, because getSpeedUpInfo returns it to callers
	 * outside this class.
	 */
	public class MissileSpeedUpInfo extends SkillInfo
	{
		/** 规避率*/
		public float mHidRate;
		/** 规避后加速时间 */
		public long mHidedSpeedTime;
		
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * Returns the stored entry itself, not a copy, so writing to its fields changes the table for
	 * every later lookup. An unmatched level returns null rather than -1. For example,
	 * getSpeedUpInfo(4) gives mHidRate 0.3f and mHidedSpeedTime 2000.
	 */
	public MissileSpeedUpInfo getSpeedUpInfo(int currentLevel)
	{
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return (MissileSpeedUpInfo)info;
			}
		}
		return null;
	}
	

}
