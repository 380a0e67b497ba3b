/*
 * Always returns the fixed value given at construction.
 */
package com.belletra.jsbc.play.ai.rule;

/**
 * 条件
 *
 */
public class ConBoolean implements Rule.Condition {

    private boolean mResult;

    public ConBoolean(boolean res) {
        mResult = res;
    }

    @Override
    public boolean check(long deltaTime) {
        // Ignores time, which is handy to always or never pass in a rule.
        return mResult;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }
}
