/*
 * Adds extra speed that decays linearly to zero over the buff's duration. onStart stores the move
 * component, which update, reAdded and onStop then use, so start must come first. Each update
 * lowers the extra speed by mAcc times the elapsed time and pushes it to the move component.
 * Re-adding stacks the speed and recomputes the decay rate.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

public class BuffExtraSpeed extends Buff {

    private ComMove mComMove;
    private float mAcc;
    private float mExtraSpeed;

    public BuffExtraSpeed(long continueTime, float extraSpeed) {
        super(continueTime);
        mExtraSpeed = extraSpeed;
        // decay so the extra speed reaches zero when the buff ends
        mAcc = -mExtraSpeed / getContinueTime();
    }

    @Override
    public BuffType getType() {
        return Buff.BuffType.EXTRA_SPEED;
    }

    @Override
    protected void onStart(GameEntity entity) {
        mComMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        mComMove.setExtraSpeed(mExtraSpeed);
        ZLog.d("gold", "buff extraSpeed start: " + mExtraSpeed + "/" + mAcc);
    }

    @Override
    protected void onStop(GameEntity entity) {
        ZLog.d("gold", "buff extraSpeed stop");
        mComMove.setExtraSpeed(0.0f);
    }

    @Override
    public void reAdded(Buff buff) {
        super.reAdded(buff);
        BuffExtraSpeed another = (BuffExtraSpeed) buff;
        mExtraSpeed += another.mExtraSpeed;
        mComMove.setExtraSpeed(mExtraSpeed);
        // getContinueTime already includes the time added by super.reAdded. Example: 10 and 5
        // stacked over 3000 and 2000 gives 15 over 5000, so mAcc is -0.003.
        mAcc = -mExtraSpeed / getContinueTime();

        ZLog.d("gold", "buff extraSpeed readded: " + mExtraSpeed + "/" + mAcc);
    }

    @Override
    public void update(long up) {
        mExtraSpeed += mAcc * up;
        // Clamped so overshooting the duration never makes the extra speed negative.
        if (mExtraSpeed < 0) {
            mExtraSpeed = 0;
        }
        mComMove.setExtraSpeed(mExtraSpeed);

        ZLog.d("gold", "buff extraSpeed update: " + mExtraSpeed + "/" + mAcc);

        ZLog.d("gold", "speed update: " + mComMove.getRealSpeed());
    }
}
