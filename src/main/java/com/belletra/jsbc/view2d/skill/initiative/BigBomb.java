package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;

/**
 * The big item has no skill: its values are fixed.
 */
public class BigBomb
{
	/**
	 * ColdTimeHandler never counts the big item's cooldown down, so a non-zero value means it is
	 * never free and always uses one from stock.
	 */
	private static final long CD = 60000;

	/** 所有对手停滞5秒 */
	private static final long WAIT = 5000;

	public static long getCD_3D(SkillTree skillTree)
	{
		return CD;
	}

	public static long getWait()
	{
		return WAIT;
	}
}
