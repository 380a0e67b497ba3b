/*
 * Combines child conditions into one condition, joined by AND or OR. Children are evaluated in
 * insertion order and evaluation stops once the result is settled. onAddedToRule forwards to every
 * child. Rule calls it only from its constructor, so children should be added before the composite
 * is given to a Rule.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.debug.Debug;

import java.util.ArrayList;

public class Conditions implements Rule.Condition {
    private ArrayList<Rule.Condition> mArrayList = new ArrayList<Rule.Condition>(4);
    private int mState;

    public static final int AND = 0;
    public static final int OR = 1;

    public Conditions() {
        setState(Conditions.AND);
    }

    public Conditions(int _initState) {
        setState(_initState);
    }

    public void add(Rule.Condition condition) {
        mArrayList.add(condition);
    }

    @Override
    public boolean check(long up) {
        int size = mArrayList.size();
        Debug.assertTrue(size > 0);

        // The starting value is true for AND and false for OR. Any other state leaves it false, so
        // check returns false.
        boolean ret = (getState() == Conditions.AND) ? true : false;

        for (int i = 0; i < size; i++) {
            if (getState() == Conditions.AND) {
                ret = ret && mArrayList.get(i).check(up);
            } else if (getState() == Conditions.OR) {
                ret = ret || mArrayList.get(i).check(up);
            }

            // result is decided as soon as it leaves the initial value
            if (ret != ((getState() == Conditions.AND) ? true : false)) {
                break;
            }
        }

        return ret;
    }
    
    public int getState() {
        return mState;
    }

    @Override
    public final void onAddedToRule(Rule rule) {
        int size = mArrayList.size();
        for (int i = 0; i < size; i++) {
            mArrayList.get(i).onAddedToRule(rule);
        }
    }

    public void setState(int _state) {
        mState = _state;
    }
}
