/*
 * Passes while the entity carries a buff of the given type.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;

/**
 * 判断有没有增益
 *
 */
public class ConHasBuff implements Rule.Condition {

    private Buff.BuffType mType;
    private ComBuff mBuff;
    public ConHasBuff(Buff.BuffType type, GameEntity who) {
        mType = type;
        // The BUFF component is fetched once and asked on each check.
        mBuff = (ComBuff) who.getComponent(Component.ComponentType.BUFF);
    }

    @Override
    public boolean check(long deltaTime) {
        // The answer is read live on each check, so it changes as buffs are added or removed.
        return mBuff.hasBuff(mType);
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
