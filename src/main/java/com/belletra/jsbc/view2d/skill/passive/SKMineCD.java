/*
 * Holds the mine cooldown skill table: six entries for levels 0 to 5, with cooldown falling from
 * 45000 to 35000. The constructor fills the list and getCD looks up one level. Mine.getCD_3D and
 * Skill.getFullCDTime read it through Skill.mineCD.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/**
 * <p>减低地雷的冷却时间</p>
 
 */
public class SKMineCD extends SkillBase
{
	/** 天赋名称 */
	public static final String NAME = "布雷专家";

	public SKMineCD()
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

		MineCDInfo lvInfo0 = new MineCDInfo();
		lvInfo0.mLevel = 0;
		lvInfo0.mUpGradeGold = 1;
		lvInfo0.mUpGradePrizeCup = 0;
		lvInfo0.mCutMissileCD = 45000;
		mSikllInfo.add(lvInfo0);

		MineCDInfo lvInfo1 = new MineCDInfo();
		lvInfo1.mLevel = 1;
		lvInfo1.mUpGradeGold = 2;
		lvInfo1.mUpGradePrizeCup = 0;
		lvInfo1.mCutMissileCD = 44000;
		lvInfo1.mPower = 4;
		mSikllInfo.add(lvInfo1);

		MineCDInfo lvInfo2 = new MineCDInfo();
		lvInfo2.mLevel = 2;
		lvInfo2.mUpGradeGold = 75;
		lvInfo2.mUpGradePrizeCup = 0;
		lvInfo2.mCutMissileCD = 42000;
		lvInfo2.mPower = 24;
		mSikllInfo.add(lvInfo2);

		MineCDInfo lvInfo3 = new MineCDInfo();
		lvInfo3.mLevel = 3;
		lvInfo3.mUpGradeGold = 170;
		lvInfo3.mUpGradePrizeCup = 0;
		lvInfo3.mCutMissileCD = 40000;
		lvInfo3.mPower = 31;
		mSikllInfo.add(lvInfo3);

		MineCDInfo lvInfo4 = new MineCDInfo();
		lvInfo4.mLevel = 4;
		lvInfo4.mUpGradeGold = 575;
		lvInfo4.mUpGradePrizeCup = 0;
		lvInfo4.mCutMissileCD = 39000;
		lvInfo4.mPower = 59;
		mSikllInfo.add(lvInfo4);

		MineCDInfo lvInfo5 = new MineCDInfo();
		lvInfo5.mLevel = 5;
		lvInfo5.mUpGradeGold = 0;
		lvInfo5.mUpGradePrizeCup = 0;
		// The largest single drop, 4000, comes at the last level: from 39000 to 35000.
		lvInfo5.mCutMissileCD = 35000;
		lvInfo5.mPower = 165;
		mSikllInfo.add(lvInfo5);
	}

	/**
	 * Scans by mLevel and widens the stored int to long. Level 2 yields 42000, while a level with
	 * no entry yields -1.
	 */
	public long getCD(int lv)
	{
		long time = -1;
		for (SkillInfo info : mSikllInfo)
		{
			if (info.mLevel == lv)
			{
				time = ((MineCDInfo) info).mCutMissileCD;
				break;
			}
		}
		return time;
	}

	class MineCDInfo extends SkillInfo
	{
		/** 该等级的冷却时间 */
		public int mCutMissileCD;
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
