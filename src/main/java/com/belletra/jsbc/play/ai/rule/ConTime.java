/*
 * A cooldown timer in ms that adds up frame deltas until the interval is reached. It also listens
 * to its rule, so the count restarts whenever the action fires.
 */
package com.belletra.jsbc.play.ai.rule;

/**
 * 间隔时长
 * ms
 */
public class ConTime implements Rule.Condition,Rule.ActionListener {

    private final long mColdTime;
    private long mTime;

    /**
     * Passing true starts the timer full, so the first check passes. Passing false starts it at
     * zero.
     */
    public ConTime(long i, boolean cd) {
        mColdTime = i;

        if( cd ){
            mTime = mColdTime;
        }
    }

    @Override
    public boolean check(long deltaTime) {

        boolean ret = true;
        // Time is only added while below the interval. With 1000 ms and 400 ms frames, checks give
        // false at 400, 800 and 1200, and the fourth check passes.
        if( mTime < mColdTime ){
            mTime += deltaTime;
            ret = false;
        }
        return ret;
    }

    @Override
    public void onAddedToRule(Rule rule) {
        // Registering itself means every run of the rule's action restarts the cooldown.
        rule.addActionListener(this);
    }

    @Override
    public void onAction() {
        mTime = 0;
    }

}
