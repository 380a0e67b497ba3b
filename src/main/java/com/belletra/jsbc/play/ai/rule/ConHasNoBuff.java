/*
 * Passes while the entity does not have the given buff.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.Buff;

public class ConHasNoBuff extends ConHasBuff {


    public ConHasNoBuff(Buff.BuffType type, GameEntity who) {
        super(type, who);
    }

    @Override
    public boolean check(long deltaTime) {
        // Reverses the parent's live buff lookup, so the component setup is inherited unchanged.
        return !super.check(deltaTime);
    }

}
