/*
 * Keeps the player car's buff component, looked up once when built, and passes the race's reset
 * and per-frame update straight to it so buffs run on the race clock.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComBuff;

public class TimingBuffSystem extends RaceGameSystem {

    private ComBuff     mPlayerBuff;

    public TimingBuffSystem(Race mRace) {
        super(mRace.getGameContext());
        mPlayerBuff = (ComBuff) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
    }

    @Override
    public void reset() {
        mPlayerBuff.reset();
    }

    @Override
    public void update(long time) {

        mPlayerBuff.update(time);
    }

}
