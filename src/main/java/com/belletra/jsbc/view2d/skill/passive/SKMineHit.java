/*
 * Holds the mine-hit prize table: six entries for levels 0 to 5, each pairing a rate from 0.0 to
 * 0.5 with a prize from 0 to 100000. The constructor builds the list, and getPrizeInfo returns the
 * whole entry for a level so callers read both fields together. Mine.getPrizeInfo reaches it
 * through Skill.mineHit.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/**
 * <p>地雷命中奖励</p>
 
 */
public class SKMineHit extends SkillBase
{
	/** 天赋名称 */
	public static final String NAME = "抢钱专家";

	public SKMineHit()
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

		MinePrizeInfo lvInfo0 = new MinePrizeInfo();
		lvInfo0.mLevel = 0;
		lvInfo0.mUpGradeGold = 5;
		lvInfo0.mUpGradePrizeCup = 0;
		lvInfo0.mHidRate = 0.0f;
		lvInfo0.mHidedPrize = 0;
		mSikllInfo.add(lvInfo0);

		MinePrizeInfo lvInfo1 = new MinePrizeInfo();
		lvInfo1.mLevel = 1;
		lvInfo1.mUpGradeGold = 17;
		lvInfo1.mUpGradePrizeCup = 0;
		lvInfo1.mHidRate = 0.1f;
		lvInfo1.mHidedPrize = 1000;
		lvInfo1.mPower = 16;
		mSikllInfo.add(lvInfo1);

		MinePrizeInfo lvInfo2 = new MinePrizeInfo();
		lvInfo2.mLevel = 2;
		lvInfo2.mUpGradeGold = 42;
		lvInfo2.mUpGradePrizeCup = 0;
		lvInfo2.mHidRate = 0.2f;
		lvInfo2.mHidedPrize = 5000;
		lvInfo2.mPower = 22;
		mSikllInfo.add(lvInfo2);

		MinePrizeInfo lvInfo3 = new MinePrizeInfo();
		lvInfo3.mLevel = 3;
		lvInfo3.mUpGradeGold = 86;
		lvInfo3.mUpGradePrizeCup = 0;
		lvInfo3.mHidRate = 0.3f;
		lvInfo3.mHidedPrize = 10000;
		lvInfo3.mPower = 41;
		mSikllInfo.add(lvInfo3);

		MinePrizeInfo lvInfo4 = new MinePrizeInfo();
		lvInfo4.mLevel = 4;
		lvInfo4.mUpGradeGold = 212;
		lvInfo4.mUpGradePrizeCup = 0;
		lvInfo4.mHidRate = 0.4f;
		lvInfo4.mHidedPrize = 15000;
		lvInfo4.mPower = 72;
		mSikllInfo.add(lvInfo4);

		MinePrizeInfo lvInfo5 = new MinePrizeInfo();
		lvInfo5.mLevel = 5;
		lvInfo5.mUpGradeGold = 0;
		lvInfo5.mUpGradePrizeCup = 0;
		lvInfo5.mHidRate = 0.5f;
		lvInfo5.mHidedPrize = 100000;
		lvInfo5.mPower = 149;
		mSikllInfo.add(lvInfo5);
	}

	/**
	 * Returns the stored entry object itself, not a copy, so writing its fields changes the table
	 * for every caller. An unmatched level returns null.
	 */
	public MinePrizeInfo getPrizeInfo(int lv)
	{
		MinePrizeInfo info = null;
		for (SkillInfo info1 : mSikllInfo)
		{
			if (info1.mLevel == lv)
			{
				info = (MinePrizeInfo) info1;
				break;
			}
		}
		return info;
	}

	/**
	 * This entry type is public and static, unlike the other tables' entry types, so Mine in
	 * another package can name the returned type.
	 */
	public static class MinePrizeInfo extends SkillInfo
	{
		/** 隐藏的概率 */
		public float mHidRate;
		/** 隐藏的金币数量 */
		public int mHidedPrize;
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
