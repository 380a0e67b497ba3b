/*
 * Defense item that protects its own user. use() reads the duration and absorb count from the
 * user's skill tree, doubles the duration while the user has an ANGRY buff, adds a BuffDefense to
 * the user, and notifies the listener at once. isOver() always returns false.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.skill.initiative.Defense;

public class ItemDefense extends ItemBase {

	private ComBuff mComBuff;

	ItemDefense(GameContext gameContext) {
		super(gameContext);
	}

	@Override
	protected int getType() {
		return Item.DEFENSE;
	}

	@Override
	public boolean isOver() {
		return false;
	}

	@Override
	public void use(GameEntity src, GameEntity dest, ItemUsageInfo.ItemListener listener) {
		super.use(src, dest, listener);
		//防御道具扔向自己
		if (dest != null) {
			ComSkill skill = (ComSkill) src.getComponent(Component.ComponentType.SKILL);
			mComBuff = (ComBuff) src.getComponent(Component.ComponentType.BUFF);
			long defenseTime = Defense.getContinueTime(skill.getSkillTree());
			if(((ComBuff)src.getComponent(Component.ComponentType.BUFF)).hasBuff(Buff.BuffType.ANGRY)){
				// Example: a skill-tree duration of 3000 becomes 6000 under ANGRY; the absorb
				// count is not doubled.
				defenseTime*=2;
			}
			int absorCount = Defense.getAbsorCount(skill.getSkillTree());
			mComBuff.addBuff(new BuffDefense(defenseTime, absorCount));
			onHitted();
		}		
	}

}
