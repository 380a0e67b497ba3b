/*
 * Passes when the item component's cooldown handler reports the cooldown for an item type as full.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComItem;

/**
 * 是否CD满了
 */
public class ConItemCDFull implements Rule.Condition {

    private int mType;

    private ComItem mComItem;

    public ConItemCDFull(GameEntity who, int type) {
        mComItem = (ComItem) who.getComponent(Component.ComponentType.ITEM);
        mType = type;
    }

    @Override
    public boolean check(long deltaTime) {
        // The cooldown state is read live on each check, and the time delta is not used.
        return mComItem.getColdTimeHandler().isCDFull(mType);
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
