/*
 * Component that gives other code an entity's skill tree and looks up a skill's level through it;
 * setSkillTree must be called before getSkillLV.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.normalrace.SkillTree;

/**
 * 存放角色技能的组件
 */
public class ComSkill extends Component {

	private SkillTree mSkillTree;

	public int getSkillLV(int skillId) {
		return mSkillTree.getSkillLV(skillId);
	}

	public SkillTree getSkillTree() {
		return mSkillTree;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}

	public void setSkillTree(SkillTree skillTree) {
		this.mSkillTree = skillTree;
	}

}
