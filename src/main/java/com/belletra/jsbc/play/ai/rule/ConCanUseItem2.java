/*
 * Passes only while the AI still has both uses and hits left for an item type.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;

/**
 * 某道具类型有使用和命中次数
 * use>0 && hit>0  返回true
 */
public class ConCanUseItem2 implements Rule.Condition {

    private AIAttribute mAiAttribute;
    private int mType;

    public ConCanUseItem2(GameEntity who, int t) {
        mAiAttribute = ((ComAI) who.getComponent(Component.ComponentType.AI)).getAiAttribute();
        mType = t;
    }

    @Override
    public boolean check(long deltaTime) {
        // Both counts must be above zero. ActionUseItem lowers these counts as items are used and
        // hit.
        return mAiAttribute.getLeftItemUsageNums(mType) > 0
                            && mAiAttribute.getLeftItemHitNums(mType) > 0;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
