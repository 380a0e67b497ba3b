/*
 * Keeps a registry of twelve skill tables, built by init, both as a SparseArray keyed by skill id
 * and as public static fields that the item helper classes read directly. The tens digit of each
 * id groups skills by item: 1x missile, 2x mine, 3x defense, 4x speed. init must run before
 * getSkillInfo, getSkillName, getFullCDTime or any helper call, because all of them dereference
 * the map or the static fields. getFullCDTime routes an item type to the matching helper's
 * cooldown lookup.
 */
package com.belletra.jsbc.view2d.skill;

import android.util.SparseArray;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.initiative.BigBomb;
import com.belletra.jsbc.view2d.skill.initiative.Defense;
import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.initiative.Speed;
import com.belletra.jsbc.view2d.skill.passive.SKDefenseAbsor;
import com.belletra.jsbc.view2d.skill.passive.SKDefenseCD;
import com.belletra.jsbc.view2d.skill.passive.SKDefenseTime;
import com.belletra.jsbc.view2d.skill.passive.SKMineCD;
import com.belletra.jsbc.view2d.skill.passive.SKMineHit;
import com.belletra.jsbc.view2d.skill.passive.SKMinePower;
import com.belletra.jsbc.view2d.skill.passive.SKMissileCD;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;
import com.belletra.jsbc.view2d.skill.passive.SKMissilePower;
import com.belletra.jsbc.view2d.skill.passive.SKMissileRange;
import com.belletra.jsbc.view2d.skill.passive.SKSpeedCD;
import com.belletra.jsbc.view2d.skill.passive.SKSpeedTime;
import com.belletra.jsbc.view2d.skill.passive.SkillBase;
import com.belletra.jsbc.view2d.skill.passive.SkillInfo;

public class Skill
{
	/**
	 * 导弹威力
	 */
	public static final int MISSILE_POWER = 12;
	/**
	 * 导弹命中
	 */
	public static final int MISSILE_HIT = 11;
	/**
	 * 导弹射程
	 */
	public static final int MISSILE_RANGE = 13;
	/**
	 * 导弹冷却时间
	 */
	public static final int MISSILE_CD = 14;
	/**
	 * 地雷威力
	 */
	public static final int MINE_POWER = 21;
	/**
	 * 地雷命中
	 */
	public static final int MINE_HIT = 22;
	/**
	 * 地雷冷却时间
	 */
	public static final int MINE_CD = 23;
	/**
	 * 防御吸收次数
	 */
	public static final int DEFENSE_ABSOR = 32;
	/**
	 * 防御持续时间
	 */
	public static final int DEFENSE_TIME = 31;
	/**
	 * 防御冷却时间
	 */
	public static final int DEFENSE_CD = 33;
	/** 技能数量 */
	public static final int MAX_SKILLS = 12;
	/** 加速持续时间 */
	public static final int SPEED_TIME = 41;
	/** 加速CD */
	public static final int SPEED_CD = 42;
	/**
	 * Maps skill id to table. It is null until init, so any lookup before then fails, and a second
	 * init call replaces it rather than clearing it.
	 */
	private static SparseArray<SkillBase> mMap;
	/**
	 * Each instance is also stored in mMap under its id, and the initiative helpers read these
	 * fields directly instead of going through the map.
	 */
	public static SKMissilePower missilePower;
	public static SKMissileHit missileHit;
	public static SKMissileRange missileRange;
	public static SKMissileCD missileCD;
	public static SKMinePower minePower;
	public static SKMineHit mineHit;
	public static SKMineCD mineCD;
	public static SKDefenseAbsor defenseAbsor;
	public static SKDefenseTime defenseTime;
	public static SKDefenseCD defenseCD;
	public static SKSpeedTime speedTime;
	public static SKSpeedCD speedCD;

	/**
	 * Indexes the level list by position. This works because the tables shown here add entries in
	 * order 0 to 5, so position equals mLevel. An id missing from mMap makes SparseArray.get
	 * return null and throws NullPointerException. A level past the list end throws before the
	 * second assertion is reached.
	 */
	public static SkillInfo getSkillInfo(int id, int level)
	{
		Debug.assertNotNull(mMap);
		SkillInfo info = mMap.get(id).mSikllInfo.get(level);
		Debug.assertNotNull(info);
		return info;
	}

	/**
	 * Uses the same id lookup as getSkillInfo, so an unregistered id throws NullPointerException
	 * on getName.
	 */
	public static String getSkillName(int id)
	{
		Debug.assertNotNull(mMap);
		String name = mMap.get(id).getName();
		Debug.assertNotNull(name);
		return name;
	}

	public static void init()
	{
		// The capacity MAX_SKILLS matches the twelve put calls below, and the SparseArray grows if
		// more are added.
		mMap = new SparseArray<SkillBase>(MAX_SKILLS);

		missilePower = new SKMissilePower();
		mMap.put(MISSILE_POWER, missilePower);

		missileHit = new SKMissileHit();
		mMap.put(MISSILE_HIT, missileHit);

		missileRange = new SKMissileRange();
		mMap.put(MISSILE_RANGE, missileRange);

		missileCD = new SKMissileCD();
		mMap.put(MISSILE_CD, missileCD);

		minePower = new SKMinePower();
		mMap.put(MINE_POWER, minePower);

		mineHit = new SKMineHit();
		mMap.put(MINE_HIT, mineHit);

		mineCD = new SKMineCD();
		mMap.put(MINE_CD, mineCD);

		defenseAbsor = new SKDefenseAbsor();
		mMap.put(DEFENSE_ABSOR, defenseAbsor);

		defenseTime = new SKDefenseTime();
		mMap.put(DEFENSE_TIME, defenseTime);

		defenseCD = new SKDefenseCD();
		mMap.put(DEFENSE_CD, defenseCD);

		speedTime = new SKSpeedTime();
		mMap.put(SPEED_TIME, speedTime);

		speedCD = new SKSpeedCD();
		mMap.put(SPEED_CD, speedCD);
	}

	/**
	 * Item types 1 to 4 go to the missile, mine, defense and speed helpers, and type 5 goes to
	 * BigBomb. Each of the first four reads the player's cooldown-skill level from skillTree and
	 * looks it up in its table. Example: type 3 with DEFENSE_CD at level 2 returns 36000 from
	 * SKDefenseCD.
	 */
	public static long getFullCDTime(int itemType, SkillTree skillTree)
	{
		long cd = 0;
		// 道具类型: 1 导弹, 2 地雷, 3 防御, 4 加速, 5 大炸弹
		switch (itemType)
		{
		case 1:
			cd = Missile.getCD_3D(skillTree);
			break;
		case 2:
			cd = Mine.getCD_3D(skillTree);
			break;
		case 3:
			cd = Defense.getCD_3D(skillTree);
			break;
		case 4:
			cd = Speed.getCD_3D(skillTree);
			break;
		case 5:
			cd = BigBomb.getCD_3D(skillTree);
			break;
		// Any other type fails loudly instead of returning the starting value of 0.
		default:
			throw new RuntimeException("错误的道具类型: " + itemType);
		}
		return cd;
	}

}
