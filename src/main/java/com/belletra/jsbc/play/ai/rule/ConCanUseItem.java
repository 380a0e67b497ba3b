/*
 * Reports whether an item can be used. It asks either a data property or the entity's item
 * component, depending on the constructor used.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.data.AiDataInstance;

/**
 * 是否可以使用道具
 */
public class ConCanUseItem implements Rule.Condition {

    private int mType;

    private ComItem mComItem;

    /**
     * When set, it takes precedence in check. The property constructor leaves mComItem null, so
     * only one source is ever asked.
     */
    private AiDataInstance.PropertyInstance mProperty;

    public ConCanUseItem(int type, GameEntity who) {
        mType = type;
        mComItem = (ComItem) who.getComponent(Component.ComponentType.ITEM);
    }

    public ConCanUseItem(AiDataInstance.PropertyInstance inst){
        mProperty = inst;
    }

    @Override
    public boolean check(long deltaTime) {
        // The property path ignores mType, and the component path ignores mProperty.
        return mProperty != null ? mProperty.canUse() : mComItem.canUseItem(mType);
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
