/*
 * Turns a player's SkillTree into defense values: each method reads one defense skill's level and
 * looks it up in a shared table on Skill, so Skill.init must have run first.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;

public class Defense
{
	/**
	 * 获得CD时间
	 * **/
	public static long getCD_3D(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.DEFENSE_CD);
		return Skill.defenseCD.getCD(lv);
	}

	/**
	 * 获得吸收次数
	 * **/
	public static int getAbsorCount(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.DEFENSE_ABSOR);
		return Skill.defenseAbsor.getAbsorCount(lv);
	}

	/**
	 * 获得持续时间
	 * **/
	public static long getContinueTime(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.DEFENSE_TIME);
		return Skill.defenseTime.getContinueTime(lv);
	}
}
