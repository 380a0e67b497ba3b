package com.belletra.jsbc.view2d.skill.passive;

/**
 * One level of a skill; the SK* tables subclass it with their own values.
 */
public class SkillInfo {

	public int mLevel;
	public int mUpGradeGold;
	public int mUpGradePrizeCup;
	public int mPower;
}
