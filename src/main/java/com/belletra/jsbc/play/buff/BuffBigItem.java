/*
 * Freezes the entity while active. start zeroes its speed, disables movement and sets the big-item
 * effect flag to 1. stop sets the flag to 3 and re-enables movement. Re-adding replaces the
 * remaining time instead of extending it.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Buff: BigItem state 
 */
public class BuffBigItem extends Buff {

    public BuffBigItem(long _continueTime) {
        super(_continueTime);
    }

    @Override
    public BuffType getType() {
        return BuffType.BIGITEM;
    }

    @Override
    protected void onStart(GameEntity entity) {
        ComMove comMove = (ComMove)entity.getComponent(Component.ComponentType.MOVE);
        comMove.setSpeed(0);
        comMove.setMoveable(false);
        
        ComEffect comEffect = (ComEffect)entity.getComponent(Component.ComponentType.EFFECT);
        comEffect.showBigItemEffect = 1;
    }

    @Override
    protected void onStop(GameEntity entity) {
        ComEffect comEffect = (ComEffect)entity.getComponent(Component.ComponentType.EFFECT);
        comEffect.showBigItemEffect = 3;
        ComMove comMove = (ComMove)entity.getComponent(Component.ComponentType.MOVE);
        // Speed is zeroed again so the entity resumes from a standstill.
        comMove.setSpeed(0);
        comMove.setMoveable(true);
        WLog.d("buffspeed on stop");
    }

    @Override 
    public void reAdded(Buff buff) {
        // Example: 1500 left, re-added with 3000, gives 3000 rather than 4500.
        this.setContinueTime(buff.getContinueTime());
    }

}
