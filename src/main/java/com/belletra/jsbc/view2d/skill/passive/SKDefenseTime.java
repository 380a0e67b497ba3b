/*
 * Holds the defense duration skill table: six entries for levels 0 to 5, whose duration grows from
 * 1000 to 6000. The constructor builds the list and getContinueTime looks up one level.
 * Defense.getContinueTime reaches it through Skill.defenseTime after Skill.init.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/**
 * <p>防御持续时间</p>
 
 */
public class SKDefenseTime extends SkillBase
{
	/** 天赋名称 */
	public static final String NAME = "高硬合金";

	public SKDefenseTime()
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

		DefenseTimeInfo lvInfo0 = new DefenseTimeInfo();
		lvInfo0.mLevel = 0;
		lvInfo0.mUpGradeGold = 11;
		lvInfo0.mUpGradePrizeCup = 0;
		lvInfo0.mAddContinueTime = 1000;
		mSikllInfo.add(lvInfo0);

		DefenseTimeInfo lvInfo1 = new DefenseTimeInfo();
		lvInfo1.mLevel = 1;
		lvInfo1.mUpGradeGold = 26;
		lvInfo1.mUpGradePrizeCup = 0;
		lvInfo1.mAddContinueTime = 2000;
		lvInfo1.mPower = 5;
		mSikllInfo.add(lvInfo1);

		DefenseTimeInfo lvInfo2 = new DefenseTimeInfo();
		lvInfo2.mLevel = 2;
		lvInfo2.mUpGradeGold = 31;
		lvInfo2.mUpGradePrizeCup = 0;
		lvInfo2.mAddContinueTime = 3000;
		lvInfo2.mPower = 10;
		mSikllInfo.add(lvInfo2);

		DefenseTimeInfo lvInfo3 = new DefenseTimeInfo();
		lvInfo3.mLevel = 3;
		lvInfo3.mUpGradeGold = 127;
		lvInfo3.mUpGradePrizeCup = 0;
		// The steps are uneven: 1000 per level up to 3000, then 500, 500 and finally 2000 to reach
		// 6000.
		lvInfo3.mAddContinueTime = 3500;
		lvInfo3.mPower = 23;
		mSikllInfo.add(lvInfo3);

		DefenseTimeInfo lvInfo4 = new DefenseTimeInfo();
		lvInfo4.mLevel = 4;
		lvInfo4.mUpGradeGold = 350;
		lvInfo4.mUpGradePrizeCup = 0;
		lvInfo4.mAddContinueTime = 4000;
		lvInfo4.mPower = 72;
		mSikllInfo.add(lvInfo4);

		DefenseTimeInfo lvInfo5 = new DefenseTimeInfo();
		lvInfo5.mLevel = 5;
		lvInfo5.mUpGradeGold = 0;
		lvInfo5.mUpGradePrizeCup = 0;
		lvInfo5.mAddContinueTime = 6000;
		lvInfo5.mPower = 110;
		mSikllInfo.add(lvInfo5);
	}

	/**
	 * Returns the matching entry's duration, or -1 when no entry has that mLevel, for example
	 * level 6.
	 */
	public long getContinueTime(int Lv)
	{
		long time = -1;
		for (SkillInfo info : mSikllInfo)
		{
			if (info.mLevel == Lv)
			{
				time = ((DefenseTimeInfo) info).mAddContinueTime;
				break;
			}
		}
		return time;
	}

	class DefenseTimeInfo extends SkillInfo
	{
		/** 该等级的持续时间 */
		public long mAddContinueTime;
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
