/*
 * Decides when the AI may fire an item type, following a list of planned fire times. The condition
 * passes once the next planned time has passed and enough time has gone by since the last firing.
 * Registering with a rule makes each action move the plan forward one step and record the firing
 * time.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;

/**
 * 是否达到道具使用时间点
 */
public class ConItemReachTime implements Rule.Condition {

    private AIAttribute mAIAttribute;
    private RaceContext mRaceContext;

    public ConItemReachTime(GameEntity who, RaceContext raceContext, int type) {
        mAIAttribute = ((ComAI) who.getComponent(Component.ComponentType.AI)).getAiAttribute();
        mRaceContext = raceContext;
        mType = type;
    }

    private int mType;

    // 最后一次使用道具的时间
    private long mLastFireTime = 0;

    @Override
    public boolean check(long deltaTime) {
        // 最长等待5s
        final long MAX_WAIT_USE_ITEM_PERIOD = 5 * 1000;

        long current = mRaceContext.getRaceTime();
        long nextFireTimePoint = mAIAttribute.getNextFireTimePoint(mType);

        boolean should = false;

        // 负值为永不发射的时间点
        // 距上次发射的等待时间为两个发射时间点的间隔, 最长5s
        if (nextFireTimePoint < 0) {
            should = false;
        } else if (current > nextFireTimePoint) {
            long lastFireTimePoint = mAIAttribute.getLastFireTimePoint(mType);
            long period = nextFireTimePoint - lastFireTimePoint;

            // The gap between planned points is capped at 5 seconds. With last point 2000 and next
            // 9000, the gap of 7000 becomes 5000.
            long MaxPeriod = period < MAX_WAIT_USE_ITEM_PERIOD ? period : MAX_WAIT_USE_ITEM_PERIOD;

            // Continuing the example, at time 9500 with the last firing at 3000 the difference is
            // 6500, which is more than 5000, so the check passes.
            long diff = current - mLastFireTime;
            should = diff > MaxPeriod;
        } else {
            should = false;
        }

        return should;
    }

    @Override
    public void onAddedToRule(Rule rule) {
        // The plan only moves forward when the rule's action runs. Until then, a passing check
        // keeps passing.
        rule.addActionListener(new Rule.ActionListener() {

            @Override
            public void onAction() {
                mAIAttribute.increaseFireTimeIndex(mType);
                mLastFireTime = mRaceContext.getRaceTime();
            }
        });
    }
}
