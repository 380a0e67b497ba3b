/*
 * While the entity is accelerating (acc > 0), removes its acceleration and halves its current
 * speed. At stop only the acceleration is restored. Example: acc 2 and speed 40 become 0 and 20,
 * and stop restores acc 2 but not the speed. A non-positive acc is left alone and not restored.
 * The cline effect flag is shown for the duration.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

/**
 * Buff: limit track speed
 */
public class BuffLimitSpeed extends Buff {
    private float mBackupAcc;

    public BuffLimitSpeed(long _continueTime) {
        super(_continueTime);
        this.mBackupAcc = 0;
    }

    @Override
    public BuffType getType() {
        return BuffType.LIMITSPEED;
    }

    @Override
    protected void onStart(GameEntity entity) {
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        
        // 加速buff中加速度是正数 这里不考虑速度为负 暂停和后退
        mBackupAcc = comMove.acc;
        if (mBackupAcc > 0) {
            comMove.acc = 0;
            comMove.currentSpeed = comMove.currentSpeed * 0.5f;
        }
        ComEffect comEffect = (ComEffect) entity.getComponent(Component.ComponentType.EFFECT);
        comEffect.showClineEffect = true;
    }

    @Override
    protected void onStop(GameEntity entity) {
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        if (mBackupAcc > 0) {
            comMove.acc = mBackupAcc;
        }
        ((ComEffect) entity.getComponent(Component.ComponentType.EFFECT)).showClineEffect = false;
    }
}
