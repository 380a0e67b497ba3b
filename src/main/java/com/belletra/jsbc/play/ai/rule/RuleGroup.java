/*
 * Per-frame arbiter for up to MAX_RULES rules. update first checks every rule and records the
 * indices that passed. It keeps only those at the highest priority among them, then runs each kept
 * rule's action. The -1 entries mark empty slots and are restored after each pass.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;

public class RuleGroup extends RaceGameSystem {
    private static final int MAX_RULES = 8;
    private int[] mActionRules;
    private int mActionRuleCount;
    private int mReadyRuleCount;
    private int[] mReadyRules;
    private int mRuleCount;
    private Rule[] mRules;
    private int mHighestPriority = 0;

    public RuleGroup(NormalRace race) {
        super(race.getGameContext());
        init(race);
    }

    private void checkRule(long up) {
        mReadyRuleCount = 0;
        mActionRuleCount = 0;
        // Reset each frame; the running maximum starts from 0.
        mHighestPriority = 0;

        for (int i = 0; i < mRuleCount; i++) {
            if (mRules[i].check(up)) {
                mReadyRules[mReadyRuleCount++] = i;//选择规则
                int priority = mRules[i].getPriority();
                // Example: ready rules with priorities 2, 5 and 5 give a highest priority of 5.
                // Both priority-5 rules act. The priority-2 rule does not act, and its cooldown
                // does not restart, although its check passed.
                if (mHighestPriority > priority) {
                    priority = mHighestPriority;
                }
                
                mHighestPriority = priority;
            }
        }

        for (int i = 0; i < mReadyRuleCount; i++) {
            Debug.assertTrue(mRules[mReadyRules[i]].getPriority() <= mHighestPriority);
            if (mRules[mReadyRules[i]].getPriority() == mHighestPriority) {
                mActionRules[mActionRuleCount++] = mReadyRules[i];//选择优先级高的规则 需要执行的规则
            }

            mReadyRules[i] = -1;
        }
    }

    private void doAction(long up) {
        for (int i = 0; i < mActionRuleCount; i++) {
            mRules[mActionRules[i]].action(up);
            mActionRules[i] = -1;
        }
    }

    private void init(NormalRace race) {
        mRules = new Rule[MAX_RULES];
        mRuleCount = 0;

        mReadyRules = new int[MAX_RULES];
        mActionRules = new int[MAX_RULES];

        for (int i = 0; i < MAX_RULES; i++) {
            mReadyRules[i] = -1;
            mActionRules[i] = -1;
        }
    }

    public final void add(Rule rule) {
        // Rules keep insertion order, which is both their check order and their action order.
        mRules[mRuleCount++] = rule;

        Debug.assertTrue(mRuleCount <= MAX_RULES);
    }

    @Override
    public final void update(long up) {
        // All checks run before any action, so an action taken this frame cannot change another
        // rule's check in the same frame.
        checkRule(up);
        doAction(up);
    }
}
