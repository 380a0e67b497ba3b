/*
 * Implements a speed-up item. use() gives dest a speed buff whose duration comes from the src
 * skill tree, doubled when src has ANGRY, and then calls onHitted at once. isOver() here never
 * returns true.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.skill.initiative.Speed;

public class ItemSpeedUp extends ItemBase {

	ItemSpeedUp(GameContext context) {
		super(context);
	}

	@Override
	protected int getType() {
		return Item.SPEED_UP;
	}

	@Override
	public boolean isOver() {
		return false;
	}

	@Override
	public void use(GameEntity src, GameEntity dest, ItemUsageInfo.ItemListener itemListener) {
		super.use(src, dest, itemListener);

		// Unlike the missile, dest is used directly, so it must not be null here.
		ComBuff destBuff = (ComBuff) dest.getComponent(Component.ComponentType.BUFF);
		ComSkill skillComponent = (ComSkill) src
				.getComponent(Component.ComponentType.SKILL);
		long continueTime = Speed.getContinueTime(skillComponent.getSkillTree());
		ComBuff buff = (ComBuff) src.getComponent(Component.ComponentType.BUFF);
		// For example, a duration of 3000 becomes 6000.
		if (buff.hasBuff(Buff.BuffType.ANGRY)) {
			continueTime *= 2;
		}

		destBuff.addBuff(new BuffSpeed(continueTime, (RaceContext) getUserObject()));
		super.onHitted();
	}
}
