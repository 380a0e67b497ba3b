/*
 * Holds the defense-absorb skill table: six level entries, 0 to 5, each with upgrade gold, prize
 * cups, power and an absorb count equal to its level. The constructor fills the list, and
 * getAbsorCount scans it for a level. Skill registers one instance under DEFENSE_ABSOR, and
 * Defense.getAbsorCount reaches it through Skill.defenseAbsor.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/**
 * <p>防御吸收次数</p>
 
 */
public class SKDefenseAbsor extends SkillBase
{
	/** 天赋名称 */
	public static final String NAME = "生物合金";

	public SKDefenseAbsor()
	{
		initLevelInfo();
	}

	/**
	 * 初始化天赋等级数据
	 */
	private void initLevelInfo()
	{
		// Entries are added in level order, so list index equals mLevel, which Skill.getSkillInfo
		// depends on.
		mSikllInfo = new ArrayList<SkillInfo>();

		DefenseInfo lvInfo0 = new DefenseInfo();
		lvInfo0.mLevel = 0;
		lvInfo0.mUpGradeGold = 3;
		lvInfo0.mUpGradePrizeCup = 0;
		lvInfo0.mAbsorCount = 0;
		mSikllInfo.add(lvInfo0);

		DefenseInfo lvInfo1 = new DefenseInfo();
		lvInfo1.mLevel = 1;
		lvInfo1.mUpGradeGold = 19;
		lvInfo1.mUpGradePrizeCup = 0;
		lvInfo1.mAbsorCount = 1;
		lvInfo1.mPower = 12;
		mSikllInfo.add(lvInfo1);

		DefenseInfo lvInfo2 = new DefenseInfo();
		lvInfo2.mLevel = 2;
		lvInfo2.mUpGradeGold = 37;
		lvInfo2.mUpGradePrizeCup = 0;
		lvInfo2.mAbsorCount = 2;
		lvInfo2.mPower = 18;
		mSikllInfo.add(lvInfo2);

		DefenseInfo lvInfo3 = new DefenseInfo();
		lvInfo3.mLevel = 3;
		lvInfo3.mUpGradeGold = 95;
		lvInfo3.mUpGradePrizeCup = 0;
		lvInfo3.mAbsorCount = 3;
		lvInfo3.mPower = 34;
		mSikllInfo.add(lvInfo3);

		DefenseInfo lvInfo4 = new DefenseInfo();
		lvInfo4.mLevel = 4;
		lvInfo4.mUpGradeGold = 120;
		lvInfo4.mUpGradePrizeCup = 0;
		lvInfo4.mAbsorCount = 4;
		lvInfo4.mPower = 81;
		mSikllInfo.add(lvInfo4);

		DefenseInfo lvInfo5 = new DefenseInfo();
		lvInfo5.mLevel = 5;
		lvInfo5.mUpGradeGold = 0;
		lvInfo5.mUpGradePrizeCup = 0;
		lvInfo5.mAbsorCount = 5;
		lvInfo5.mPower = 148;
		mSikllInfo.add(lvInfo5);
	}

	/**
	 * Scans linearly by mLevel rather than by index. A level with no entry, such as 6 or -1,
	 * returns -1, and level 3 returns 3.
	 */
	public int getAbsorCount(int Lv)
	{
		int count = -1;
		for (SkillInfo info : mSikllInfo)
		{
			if (info.mLevel == Lv)
			{
				count = ((DefenseInfo) info).mAbsorCount;
				break;
			}
		}
		return count;
	}

	class DefenseInfo extends SkillInfo
	{
		/** 吸收几次伤害的次数 */
		public int mAbsorCount;
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
