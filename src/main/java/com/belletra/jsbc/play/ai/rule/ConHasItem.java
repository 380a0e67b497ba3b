/*
 * Passes while the entity holds at least one of an equipped item type.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComItem;

/**
 * 有无道具
 */
public class ConHasItem implements Rule.Condition {

    private int mType;

    private ComItem mComItem;

    public ConHasItem(GameEntity who, int type) {
        // The ITEM component is fetched once at construction.
        mComItem = (ComItem) who.getComponent(Component.ComponentType.ITEM);
        mType = type;
    }

    @Override
    public boolean check(long deltaTime) {
        // The stack count is read on each check, and zero or less fails.
        return mComItem.getEquipItem(mType).num > 0;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
