/*
 * Lowers the entity's max speed to 90% for the buff's duration, for example 200 to 180, and leaves
 * current speed unchanged. The cap read at start is saved and written back at stop. Any change
 * another effect makes to maxSpeed in between is overwritten.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

public class BuffFair extends Buff {
    private float backupMaxSpeed;//Max speed copy when enter fair state

    public BuffFair(long _continueTime) {
        super(_continueTime);
    }

    @Override
    public BuffType getType() {
        return Buff.BuffType.FAIR;
    }

    @Override
    protected void onStart(GameEntity entity) {
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        
        float fairSpeed = comMove.maxSpeed * 0.9f;
        
        backupMaxSpeed = comMove.maxSpeed;
        comMove.maxSpeed = fairSpeed;
        
        ZLog.d("BuffFair", "fairSpeed:" + fairSpeed + " currentSpeed:" + comMove.currentSpeed);
    }

    @Override
    protected void onStop(GameEntity entity) {
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        comMove.maxSpeed = backupMaxSpeed;
    }

}
