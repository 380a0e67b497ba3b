/*
 * Holds the defense cooldown skill table: six entries for levels 0 to 5, whose cooldown falls from
 * 38000 to 30000 as the level rises. The constructor fills the list and getCD looks up one level.
 * Defense.getCD_3D and Skill.getFullCDTime reach it through Skill.defenseCD.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/**
 * <p>防御冷却时间</p>
 
 */
public class SKDefenseCD extends SkillBase
{
	/** 天赋名称 */
	public static final String NAME = "再组织";

	public SKDefenseCD()
	{
		initLevelInfo();
	}

	/**
	 * 初始化天赋等级数据
	 */
	private void initLevelInfo()
	{
		// Entries are appended in level order, so list index equals mLevel, which
		// Skill.getSkillInfo relies on.
		mSikllInfo = new ArrayList<SkillInfo>();

		DefenseCDInfo lvInfo0 = new DefenseCDInfo();
		lvInfo0.mLevel = 0;
		lvInfo0.mUpGradeGold = 1;
		lvInfo0.mUpGradePrizeCup = 0;
		lvInfo0.mCutDefenseCD = 38000;
		mSikllInfo.add(lvInfo0);

		DefenseCDInfo lvInfo1 = new DefenseCDInfo();
		lvInfo1.mLevel = 1;
		lvInfo1.mUpGradeGold = 5;
		lvInfo1.mUpGradePrizeCup = 0;
		lvInfo1.mCutDefenseCD = 37000;
		lvInfo1.mPower = 12;
		mSikllInfo.add(lvInfo1);

		DefenseCDInfo lvInfo2 = new DefenseCDInfo();
		lvInfo2.mLevel = 2;
		lvInfo2.mUpGradeGold = 57;
		lvInfo2.mUpGradePrizeCup = 0;
		lvInfo2.mCutDefenseCD = 36000;
		lvInfo2.mPower = 19;
		mSikllInfo.add(lvInfo2);

		DefenseCDInfo lvInfo3 = new DefenseCDInfo();
		lvInfo3.mLevel = 3;
		lvInfo3.mUpGradeGold = 150;
		lvInfo3.mUpGradePrizeCup = 0;
		lvInfo3.mCutDefenseCD = 35000;
		lvInfo3.mPower = 31;
		mSikllInfo.add(lvInfo3);

		DefenseCDInfo lvInfo4 = new DefenseCDInfo();
		lvInfo4.mLevel = 4;
		lvInfo4.mUpGradeGold = 420;
		lvInfo4.mUpGradePrizeCup = 0;
		lvInfo4.mCutDefenseCD = 34000;
		lvInfo4.mPower = 64;
		mSikllInfo.add(lvInfo4);

		DefenseCDInfo lvInfo5 = new DefenseCDInfo();
		lvInfo5.mLevel = 5;
		lvInfo5.mUpGradeGold = 0;
		lvInfo5.mUpGradePrizeCup = 0;
		// The last step drops by 4000, from 34000 to 30000, while every earlier step drops by
		// 1000.
		lvInfo5.mCutDefenseCD = 30000;
		lvInfo5.mPower = 155;
		mSikllInfo.add(lvInfo5);
	}

	/**
	 * Scans for a matching mLevel and widens the int cooldown to long. For example, level 3 gives
	 * 35000. A missing level gives -1, which Defense.getCD_3D and getFullCDTime pass back
	 * unchanged.
	 */
	public long getCD(int Lv)
	{
		long time = -1;
		for (SkillInfo info : mSikllInfo)
		{
			if (info.mLevel == Lv)
			{
				time = ((DefenseCDInfo) info).mCutDefenseCD;
				break;
			}
		}
		return time;
	}

	class DefenseCDInfo extends SkillInfo
	{
		/** 该等级的冷却时间 */
		public int mCutDefenseCD;
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
