/*
 * Resolves mine values for a player: three methods read one mine skill level from the SkillTree
 * and look it up in a table on Skill, which needs Skill.init first. getAttackRange instead reads
 * the item attribute for type 2.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.passive.SKMineHit;

public class Mine
{
	public static float getAttackRange()
	{
		// 2 为地雷道具类型
		ItemAttributeProjectile mineAttr = (ItemAttributeProjectile) Item.getInstance().getAttribute(
				2);
		return mineAttr.range;
	}

	public static long getCD_3D(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MINE_CD);
		return Skill.mineCD.getCD(lv);
	}

	public static SKMineHit.MinePrizeInfo getPrizeInfo(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MINE_HIT);

		return Skill.mineHit.getPrizeInfo(lv);
	}

	public static long getWait(SkillTree skillTree)
	{
		int lv = skillTree.getSkillLV(Skill.MINE_POWER);
		return Skill.minePower.getWait(lv);
	}
}
