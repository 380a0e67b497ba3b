/*
 * Gives an entity the COOL buff type for a duration. Its start and stop hooks change nothing, and
 * re-adding extends its time.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.GameEntity;

/**
 * Buff: cool state
 */
public class BuffCool extends Buff {

    public BuffCool(long _continueTime) {
        super(_continueTime);
    }
    
    @Override
    public BuffType getType() {
        return BuffType.COOL;
    }

    @Override
    protected void onStart(GameEntity entity) {
    }

    @Override
    protected void onStop(GameEntity entity) {

    }

}
