/*
 * Serializable holder for the local player's equipped items, equipped car, skill tree and an int
 * attribute. The constructor fills the three object fields with fresh defaults. The getters assert
 * that a field is non-null before returning it, while the setters store whatever they get, so a
 * null passed to a setter is only caught on the next get.
 */
package com.belletra.jsbc.play.data;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.normalrace.SkillTree;

import java.io.Serializable;

public class PlayerData implements Serializable{
	private static final long serialVersionUID = 1L;
	private EquipItemInfo mEquipItemInfo;
	private EquipCarInfo mEquipCarInfo;
	private SkillTree mSkillTree;  //技能树
	private int		spacialattr;  //特殊属性
	
	public PlayerData() {
		mEquipItemInfo = new EquipItemInfo();
		mEquipCarInfo = new EquipCarInfo(0,false);
		mSkillTree = new SkillTree();
	}
	
	public EquipCarInfo getEquipCarInfo() {
		Debug.assertNotNull(mEquipCarInfo);
		return mEquipCarInfo;
	}
	
	public EquipItemInfo getEquipItemInfo() {
		Debug.assertNotNull(mEquipItemInfo);
		return mEquipItemInfo;
	}
	
	public SkillTree getSkillTree() {
		Debug.assertNotNull(mSkillTree);
		return mSkillTree;
	}
	
	public void setEquipCarInfo(EquipCarInfo equipCarInfo) {
		mEquipCarInfo = equipCarInfo;
	}

	public void setEquipItemInfo(EquipItemInfo equipItemInfo) {
		mEquipItemInfo = equipItemInfo;
	}

	public void setSkillTree(SkillTree skillTree) {
		mSkillTree = skillTree;
	}

	public int getSpacialattr() {
		return spacialattr;
	}

	public void setSpacialattr(int spacialattr) {
		this.spacialattr = spacialattr;
	}
	
	
}
