/*
 * GREED buff whose start and stop hooks do nothing. Each addCoin call adds EXTRA_COIN to extraCoin
 * of the challenge race info held by the RuntimeGameInfo singleton.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.data.RuntimeGameInfo;

/**
 * Buff: Greed state
 */
public class BuffGreed extends Buff {
    private static final int EXTRA_COIN = 20000;     // gold in addition.

    public BuffGreed(long _continueTime) {
        super(_continueTime);
    }

    @Override
    public BuffType getType() {
        return BuffType.GREED;
    }

    @Override
    protected void onStart(GameEntity entity) {

    }

    @Override
    protected void onStop(GameEntity entity) {

    }

    public void addCoin() {
        RuntimeGameInfo.getInstance().getcChallengeRaceInfo().extraCoin += EXTRA_COIN;
    }
}
