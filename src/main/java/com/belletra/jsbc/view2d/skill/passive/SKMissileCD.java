/*
 * Builds a six-level table, levels 0 through 5, in the constructor. Each entry carries a cut-CD
 * value and upgrade costs. getCD maps a level to that value by scanning the shared mSikllInfo
 * list, and SkillBase reads the upgrade gold from the same list. The value falls from 42000 at
 * level 0 to 32000 at level 5. The level 5 upgrade gold is 0, so SkillBase's lookup returns 0
 * there and -1 for any level not in the table.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissileCD extends SkillBase {

	public static final String NAME = "快速装填";
	
	public SKMissileCD() {
		initLevelInfo();
	}
	
	/**
	 * 初始化等级信息
	 */
	private void initLevelInfo(){
		// Lv0
		mSikllInfo = new ArrayList<SkillInfo>();
		// Entries must keep distinct mLevel values, because every lookup returns the first match
		// in insertion order.
		MissileCDInfo info = new MissileCDInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 1;
		info.mUpGradePrizeCup = 0;
		info.mCutMissileCD = 42000;
		mSikllInfo.add(info);
		
		// Lv1
		MissileCDInfo info1 = new MissileCDInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 2;
		info1.mUpGradePrizeCup = 0;
		info1.mCutMissileCD = 41000;
		info1.mPower = 11;
		mSikllInfo.add(info1);
		
		// Lv2
		MissileCDInfo info2 = new MissileCDInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 75;
		info2.mUpGradePrizeCup = 0;
		info2.mCutMissileCD = 40000;
		info2.mPower = 20;
		mSikllInfo.add(info2);
		
		// Lv3
		MissileCDInfo info3 = new MissileCDInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 170;
		info3.mUpGradePrizeCup = 0;
		info3.mCutMissileCD = 39000;
		info3.mPower = 24;
		mSikllInfo.add(info3);
		
		// Lv4
		MissileCDInfo info4 = new MissileCDInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 575;
		info4.mUpGradePrizeCup = 0;
		info4.mCutMissileCD = 38000;
		info4.mPower = 45;
		mSikllInfo.add(info4);
		
		//  Lv5
		MissileCDInfo info5 = new MissileCDInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mCutMissileCD = 32000;
		info5.mPower = 165;
		mSikllInfo.add(info5);
		
	}
	
	/**
	 * 发射导弹CD等级信息
	 *
	 */
	class MissileCDInfo extends SkillInfo 
	{
		/**
		 * Stored as int. getCD widens it to long on return.
		 */
		public int mCutMissileCD;
	}
	
	public long getCD(int currentLevel)
	{
		// For example, getCD(2) finds the third entry and returns 40000. A negative level or a
		// level above 5 matches nothing and returns -1.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return ((MissileCDInfo)info).mCutMissileCD;
			}
		}
		return -1;
	}

	/**
	 * 技能名
	 */
	@Override
	public String getName() {
		return NAME;
	}

}
