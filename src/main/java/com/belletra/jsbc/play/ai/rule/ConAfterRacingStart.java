/*
 * Becomes true once enough race time has passed, counting only the frame deltas it is checked
 * with.
 */
package com.belletra.jsbc.play.ai.rule;

/**
 * 比赛开始了多长时间
 * 比赛开始超过mTime(ms)后, 返回true;
 */
public class ConAfterRacingStart implements Rule.Condition {
    private long mRacingTime;
    private final long mTime;

    public ConAfterRacingStart(long ms) {
        mTime = ms;
    }

    @Override
    public boolean check(long deltaTime) {
        // Time only adds up on calls to check and is never reset, so once true it stays true.
        mRacingTime += deltaTime;
        // The comparison is strict: with mTime 3000, exactly 3000 still gives false.
        if (mRacingTime > mTime) {
            return true;
        }
        return false;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
