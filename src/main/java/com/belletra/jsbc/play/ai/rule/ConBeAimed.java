/*
 * Asks the shared query handler whether the entity is targeted, using query code 131.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.QueryHandler;

/**
 * 被导弹锁定了.
 */
public class ConBeAimed implements Rule.Condition {

    private Object[] mData;
    private QueryHandler mHandler;

    public ConBeAimed(GameEntity who,QueryHandler handler){
        // The argument array is built once and reused on every query.
        mData = new Object[] { who };
        mHandler = handler;
    }

    @Override
    public boolean check(long deltaTime) {
        // The result is unboxed from Boolean, so the handler must return a Boolean for code 131.
        return (Boolean) mHandler.query(131,mData);
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
