/*
 * Resolves missile values for a player by reading one missile skill level from the SkillTree and
 * looking it up in the matching table on Skill, so Skill.init must run first. The MISSILE_POWER
 * level drives both getWait and getMissileNum.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;

public class Missile
{
	/**
	 * Reads the same level as getMissileNum, so one upgrade changes both results.
	 */
	public static long getWait(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MISSILE_POWER);
		return Skill.missilePower.getHidWait(lv);
	}

	public static int getAttackRange(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MISSILE_RANGE);
		return Skill.missileRange.getRange(lv);
	}

	public static int getMissileNum(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MISSILE_POWER);
		return Skill.missilePower.getMissileNum(lv);
	}

	public static long getCD_3D(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MISSILE_CD);
		return Skill.missileCD.getCD(lv);
	}

	public static SKMissileHit.MissileSpeedUpInfo getSpeedUpInfo(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MISSILE_HIT);
		return Skill.missileHit.getSpeedUpInfo(lv);
	}
}
