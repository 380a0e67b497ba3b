/*
 * Passes at random with a fixed chance on each check.
 */
package com.belletra.jsbc.play.ai.rule;

import com.badlogic.gdx.math.MathUtils;

/**
 * 概率确定
 *
 */
public class ConRandom implements Rule.Condition {

    private float mRate;

    public ConRandom(float rate)
    {
        mRate = rate;
    }

    @Override
    public boolean check(long deltaTime)
    {
        // nextFloat is in [0,1), so a rate of 0 never passes, a rate of 1 or more always passes,
        // and 0.25 passes about one check in four.
        return MathUtils.random.nextFloat() < mRate;
    }

    @Override
    public void onAddedToRule(Rule rule)
    {
    }

}
