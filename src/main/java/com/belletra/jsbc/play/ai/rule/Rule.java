/*
 * Pairs a Condition with an Action, gated by a check interval and a cooldown. Callers call check
 * each frame with the elapsed time. When it returns true they call action, which runs the action
 * and restarts the cooldown from mCD. Check listeners get the resulting CheckState on every call,
 * and action listeners are told after each action. RuleGroup uses the priority to choose among
 * rules that passed.
 */
package com.belletra.jsbc.play.ai.rule;

import java.util.ArrayList;

public final class Rule {
    private long mTime; // record up time
    private long mIntervalTime; // check body interval
    private int mPriority;
    private Condition mCondition;
    private Action mAction;
    private long mCD;
    private long mColdTime;

    private ArrayList<CheckListener> mCheckListeners = new ArrayList<CheckListener>(4);
    private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>(4);

    public enum CheckState {
        TRUE, // check true
        FALSE, // check false
        IN_COLD, // in colding
        IN_INTERVAL; // waiting for the check interval
    }

    public interface Condition {
        public abstract boolean check(long up);

        void onAddedToRule(Rule rule);
    }

    public interface Action {
        public abstract void run(long up);
    }

    public interface CheckListener {
        public abstract void onCheck(CheckState state);
    }

    public interface ActionListener {
        public abstract void onAction();
    }

    public Rule(Condition condition, Action action) {
        mCondition = condition;
        mAction = action;
        // Timers start at zero, so a new rule evaluates its condition on its first check.
        mCondition.onAddedToRule(this);
    }

    public final void action(long up) {
        mAction.run(up);

        // reset cold time
        setCurrentColdTime(mCD);
        
        int size = mActionListeners.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mActionListeners.get(i).onAction();
            }
        }
    }

    public void addActionListener(ActionListener listener) {
        mActionListeners.add(listener);
    }

    public void addCheckListener(CheckListener listener) {
        mCheckListeners.add(listener);
    }

    public final boolean check(long up) {
        boolean ret = true;
        CheckState state = CheckState.FALSE;
        // Elapsed time accumulates until it reaches the interval. Example: interval 100 with 40 ms
        // frames gives mTime 40, 80 and 120 on three skipped calls; the fourth call sees 120 ≥
        // 100, resets to 0 and evaluates.
        if (mTime < mIntervalTime) {
            mTime += up;
            state = CheckState.IN_INTERVAL;
            ret = false;
        } else {
            mTime = 0;
        }

        // The cooldown counts down even while the interval is pending and is clamped at 0. IN_COLD
        // overrides IN_INTERVAL. The call that reaches 0 still returns false.
        if (mColdTime > 0) {
            mColdTime -= up;
            mColdTime = (mColdTime <= 0) ? 0 : mColdTime;
            state = CheckState.IN_COLD;
            ret = false;
        }
        
        if(ret) {
            mTime = 0;
            // The condition receives only this frame's elapsed time, not the accumulated interval.
            ret = mCondition.check(up);
            if (ret) {
                state = CheckState.TRUE;
            }else {
                state = CheckState.FALSE;
            }
        }

        // Listeners are told on every call, including skipped ones.
        int size = mCheckListeners.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mCheckListeners.get(i).onCheck(state);
            }
        }

        return ret;
    }

    public final int getPriority() {
        return mPriority;
    }

    public void removeActionListener(ActionListener listener) {
        mActionListeners.remove(listener);
    }

    public void removeCheckListener(CheckListener listener) {
        mCheckListeners.remove(listener);
    }

    public void setCD(long millSec) {
        mCD = millSec;
    }

    public final void setCurrentColdTime(long millSec) {
        mColdTime = millSec;
    }

    /**
     * set decision interval millSec
     * 
     * @param millSec
     */
    public void setIntervalTime(long millSec) {
        mIntervalTime = millSec;
    }

    public Rule setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
