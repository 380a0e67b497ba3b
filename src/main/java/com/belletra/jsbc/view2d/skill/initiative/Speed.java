/*
 * Reads the speed skill levels from the SkillTree and looks up boost duration and cooldown in the
 * tables on Skill, which Skill.init must have built.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;

public class Speed
{
	/**
	 * 获得持续时间
	 * **/
	public static long getContinueTime( SkillTree skillTree)
	{
		int Lv = skillTree.getSkillLV(Skill.SPEED_TIME);
		return Skill.speedTime.getContinueTime(Lv);
	}

	/**
	 * 获得CD时间
	 * **/
	public static long getCD_3D(SkillTree skillTree)
	{
		int Lv = skillTree.getSkillLV(Skill.SPEED_CD);
		return Skill.speedCD.getCD(Lv);
	}
}
