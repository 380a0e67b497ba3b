/*
 * Becomes true once the entity has ranked behind the other entity without a break for longer than
 * a set time.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComScore;

/**
 * 
 * 落后多长时间
 *
 */
public class ConBehindByTime implements Rule.Condition {

    private ComScore mWho;
    private ComScore mToWho;
    private long mTime;

    /**
     * Counts time spent behind without a break. Any check where the entity is not behind sets it
     * back to zero.
     */
    private long mBehindTime;

    public ConBehindByTime(long myTime, GameEntity who, GameEntity towho) {
        mWho = (ComScore) who.getComponent(Component.ComponentType.SCORE);
        mToWho = (ComScore) towho.getComponent(Component.ComponentType.SCORE);
        mTime = myTime;
    }

    @Override
    public boolean check(long deltaTime) {
        // A larger ranking value counts as behind.
        if (mWho.ranking > mToWho.ranking) {
            mBehindTime += deltaTime;

            // With mTime 3000 and 1000 ms frames, totals of 1000, 2000 and 3000 give false, and
            // 4000 gives true.
            if (mBehindTime > mTime) {
                return true;
            }
        } else {
            mBehindTime = 0;
        }

        return false;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }
}
