/*
 * Uses item type 3 on the entity itself, with a chance of aiming that changes as the AI's
 * remaining counts change.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.item.data.Item;

/**
 *根据 使用的次数,和击中的次数, 判断随机几率
 */
public class ActionUseDefense implements Rule.Action{
    private ActionRandomUseItem mAction;
    private ComAI mComAI;


    public ActionUseDefense(GameEntity who){

        // Chance 1 is only a starting value, because run replaces it before each use. The entity
        // is both user and target.
        mAction = new ActionRandomUseItem(1, 3,who,who);
        mComAI = (ComAI) who.getComponent(Component.ComponentType.AI);

   }

    /**
     * 根据剩余击中次数与剩余使用次数的比率计算随机几率
     * @return 剩余击中次数 / 剩余使用次数
     */
    private float calcRand(){
        // Both counts change as items are used: ActionUseItem lowers the usage count on every use
        // and the hit count on every hit.
        float use = (float)mComAI.getAiAttribute().getLeftItemUsageNums(Item.DEFENSE);
        float hit = (float)mComAI.getAiAttribute().getLeftItemHitNums(Item.DEFENSE);

        // For example, 2 hits left and 4 uses left give 0.5, so about half the uses are aimed and
        // the rest auto-aim.
        return hit/use;
    }

    @Override
    public void run(long deltaTime) {
        // The chance is recomputed right before each use, so it follows the latest counts.
        mAction.setRand(calcRand());
        mAction.run(deltaTime);
    }
}
