/*
 * Lets a rule use an item either aimed at a fixed target or with auto-aim, choosing randomly on
 * every run. Each run picks the target, stores it in a wrapped ActionUseItem, then runs that
 * action.
 */
package com.belletra.jsbc.play.ai.rule;

import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.entity.GameEntity;

/**
 * 随机使用道具
 * 以mRand的概率瞄准目标,否则自动瞄准
 */
public class ActionRandomUseItem implements Rule.Action {
    private GameEntity mDst;

    /**
     * The target is overwritten on each run, so this action decides the target of every use.
     */
    private ActionUseItem mActionUseItem;
    private float mRand;

    public ActionRandomUseItem(float rand,int type, GameEntity who, GameEntity dst) {
        mDst = dst;
        mActionUseItem = new ActionUseItem(type,who, dst);
        mRand = rand;
    }

    @Override
    public void run(long deltaTime) {
        // MathUtils.randomBoolean(mRand) is true with probability mRand: 1 always picks mDst, 0
        // always passes null, and 0.3 aims about three uses in ten. A null target makes
        // ActionUseItem turn on auto-aim.
        GameEntity dst = MathUtils.randomBoolean(mRand) ? mDst : null;
        mActionUseItem.setDst(dst);
        mActionUseItem.run(deltaTime);
    }

    /**
     * The new chance applies from the next run. ActionUseDefense calls this before every run.
     */
    public void setRand(float rand) {
        mRand = rand;
    }

}
