/*
 * Signals planned mistakes for the AI. It passes once for each fault time point that has passed,
 * but only when the AI attribute allows failing.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;

/**
 * 是否到达比赛失误时间点
 */
public class ConReachRaceTime implements Rule.Condition {
    private AIAttribute mAIAttribute;

    private RaceContext mRaceContext;

    public ConReachRaceTime(GameEntity who, RaceContext raceContext) {
        mAIAttribute = ((ComAI) who.getComponent(Component.ComponentType.AI)).getAiAttribute();
        mRaceContext = raceContext;
    }

    @Override
    public boolean check(long deltaTime) {
        boolean should = false;

        if (mAIAttribute.couldFail()) {
            long current = mRaceContext.getRaceTime();
            // A negative point means the AI never makes a mistake.
            long nextFaultTimePoint = mAIAttribute.getNextFaultTimePoint();

            // 负值为永不失误的时间点
            if (nextFaultTimePoint >= 0) {
                if (current > nextFaultTimePoint) {
                    // The index moves forward here inside check, unlike ConItemReachTime, so each
                    // fault point gives true exactly once.
                    mAIAttribute.increaseFaultTimePointIndex();
                    should = true;
                }
            }
        }


        return should;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
