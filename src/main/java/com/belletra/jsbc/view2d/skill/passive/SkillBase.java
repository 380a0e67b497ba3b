/*
 * Abstract base that holds each skill's public level table and a shared upgrade-gold lookup.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public abstract class SkillBase {
	public ArrayList<SkillInfo> mSikllInfo;	
	/**
	 * 取得升级所需要的金币，找不到等级时返回-1
	 */
	public final int getCurrentLevelUpGold(int currentLevel)
	{
		// Finds the first matching level. An unmatched level returns -1.
		for(SkillInfo info : mSikllInfo)
		{
			if(info.mLevel == currentLevel)
			{
				return info.mUpGradeGold;
			}
		}
		return -1;
	}
	
	public abstract String getName(); 
}
