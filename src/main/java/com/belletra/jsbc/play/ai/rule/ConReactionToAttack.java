/*
 * Passes when the item returned by the query handler has been flying longer than the entity's
 * reaction time.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.QueryHandler;
import com.belletra.jsbc.play.item.ItemBase;

/**
 * 考虑被攻击到的反应时间
 *
 */
public class ConReactionToAttack implements Rule.Condition {

    private long mReactionTime;
    private Object[] mData;
    private QueryHandler mHandler;
    public ConReactionToAttack(GameEntity who, long reactionTime, QueryHandler handler ) {
        // The handler is required, so a null one is caught at construction instead of on the first
        // check.
        Debug.assertNotNull(handler);
        mReactionTime = reactionTime;
        mData = new Object[]{ who };
        mHandler = handler;
    }

    @Override
    public boolean check(long deltaTime) {

        // Uses the same query code 130 as ConInDefenseRange, and the result is used as an item
        // without a null check.
        ItemBase item = (ItemBase) mHandler.query(130, mData);
        // The comparison is strict: a flight time equal to the reaction time does not pass.
        return item.getFlyingTime() > mReactionTime;
    }

    @Override
    public void onAddedToRule(Rule rule) {

    }

}
