/*
 * Speed-up buff. start raises the cap to the larger of the current and original max speed times
 * the item's rate, and sets the speed to that cap. stop drops a raised cap back to the original.
 * It also updates race task statistics in mRaceContext.mTaskInfo: the longest streak of
 * back-to-back boosts, and the longest gapless boost time. It clears the always-boosting flag when
 * a boost ends. A null context skips all statistics but not the speed change.
 */
package com.belletra.jsbc.play.buff;

import android.util.Log;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeBuffSpeedUp;

/**
 * Buff: speed state(used in use speed item)
 */
public class BuffSpeed extends Buff {
    // 用来记录连续加速的次数
    private int flag;
    // 用来记录无缝隙时间最长的持续时间
    private long mMaxContinueTime;
    private float mSpeedUpRate;
    private RaceContext mRaceContext;

    public BuffSpeed(long _continueTime, RaceContext context) {
        super(_continueTime);

        mRaceContext = context;
        // The rate is read once, at construction, from the shared item attribute table.
        mSpeedUpRate = ((ItemAttributeBuffSpeedUp)Item.getInstance().getAttribute(Item.SPEED_UP)).speedUpRate;
    }

    @Override
    public void reAdded(Buff buff) {
        super.reAdded(buff);
        // 记录无缝隙的连续加速的时间
        mMaxContinueTime += buff.getContinueTime();
        // 记录连续的使用次数
        flag++;
        // Each re-add while active counts one more consecutive use. Example: start sets flag to 1
        // and two re-adds make it 3, so mContinueSpeedCounts becomes at least 3.
        recordMaxContinueUseItem();
        recordMaxItemContinueTime();
    }

    private void recordMaxContinueUseItem() {
        if (mRaceContext == null) {
            return;
        }
        Log.i("msg", "recordMaxContinueUseItem");

        // Only raises the record, so the best streak survives across boosts.
        if (mRaceContext.mTaskInfo.mContinueSpeedCounts < flag) {
            mRaceContext.mTaskInfo.mContinueSpeedCounts = flag;
        }
        Log.i("msg", "连续加速的次数" + mRaceContext.mTaskInfo.mContinueSpeedCounts);
    }

    private void recordMaxItemContinueTime() {
        if (mRaceContext == null) {
            return;
        }
        if (mRaceContext.mTaskInfo.mSpeedMaxContinueTime < mMaxContinueTime) {
            mRaceContext.mTaskInfo.mSpeedMaxContinueTime = mMaxContinueTime;
        }
    }

    @Override
    public BuffType getType() {
        return Buff.BuffType.SPEED;
    }

    @Override
    protected void onStart(GameEntity entity) {
        // 无缝隙的加速的时间
        flag = 1;
        // The initial duration is added here and each re-add adds its own. Example: 3000 at start
        // plus a 3000 re-add records 6000.
        mMaxContinueTime += getContinueTime();
        recordMaxItemContinueTime();
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        // Example: maxSpeed 50, original 60 and rate 1.5 give a cap of 90, and the speed is then
        // set to the maxSpeed field read back after the update.
        float maxSpeed = comMove.maxSpeed > comMove.originMaxSpeed ? comMove.maxSpeed : comMove.originMaxSpeed;
        comMove.setMaxSpeed(maxSpeed * mSpeedUpRate);
        comMove.setSpeed(comMove.maxSpeed);

        if (entity.isPlayer()) {
            ComEffect comEffect = (ComEffect) entity.getComponent(Component.ComponentType.EFFECT);
            comEffect.showSpeedUpEffect = 1;
        }
    }

    @Override
    protected void onStop(GameEntity entity) {
        flag = 0;
        ComMove comMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
        // Only lowers the cap. A cap at or below the original, such as one reduced by BuffFair, is
        // kept.
        if (comMove.maxSpeed > comMove.originMaxSpeed) {
            comMove.setMaxSpeed(comMove.originMaxSpeed);
        }
        WLog.d("buffspeed on stop");
        // 如果加速的buff结束了，那么代表我们没有连续的加速
        // 有gap
        if (mRaceContext == null) {
            return;
        }
        // Any boost ending counts as a gap, so the whole-race continuous boost task is marked
        // failed.
        mRaceContext.mTaskInfo.mContinueUseSpeedIsTrue = false;
        Log.i("stop", "整个比赛是否一直在加速 任务失败了！！！！");
    }

}
