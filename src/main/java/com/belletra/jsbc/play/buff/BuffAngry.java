/*
 * Gives an entity the ANGRY buff type for a duration. Starting and stopping it change nothing on
 * the entity, and re-adding extends its time through the base class.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.GameEntity;

/**
 * Buff: abnormal state
 */
public class BuffAngry extends Buff {

    public BuffAngry(long _continueTime) {
        super(_continueTime);
    }

    @Override
    public BuffType getType() {
        return BuffType.ANGRY;
    }

    @Override
    protected void onStart(GameEntity entity) {

    }

    @Override
    protected void onStop(GameEntity entity) {

    }

}
