/*
 * Hands the decision to a callback supplied by the caller.
 */
package com.belletra.jsbc.play.ai.rule;

/**
 * 根据外界的判断值
 */
public class ConIsTrue implements Rule.Condition {

    public interface Check{
        /**
         * This is called on every check, so it should be cheap and have no side effects.
         */
        boolean isTrue();
    }

    Check mCheck;
    public ConIsTrue( Check c ){
        mCheck = c;
    }

    @Override
    public boolean check(long deltaTime) {
        return mCheck.isTrue();
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
