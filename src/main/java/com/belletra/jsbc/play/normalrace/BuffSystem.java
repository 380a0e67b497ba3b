/*
 * Advances and resets the buff components of the player car and every NPC car in step. The
 * constructor looks up each car's BUFF component once. update passes the frame time to each of
 * them, player first, and reset clears them all the same way.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComBuff;

/**
 * <pre>
 * Function：Buff应用系统
 * 每帧更新主角和NPC身上的buff。
 * </pre>
 */
public class BuffSystem extends RaceGameSystem {

    private ComBuff mPlayerBuff;
    /**
     * Sized by npcNum; the constructor expects npcCars to hold that many cars, each with a BUFF
     * component.
     */
    private ComBuff[] mNpcBuff;

    public BuffSystem(Race race) {
        super(race.getGameContext());
        RaceData raceData = race.getRaceData();

        mPlayerBuff = (ComBuff) raceData.playerCar.getComponent(Component.ComponentType.BUFF);
        Debug.assertNotNull(mPlayerBuff);
        WLog.d("init buff system");

        mNpcBuff = new ComBuff[raceData.npcNum];
        for (int i = 0; i < mNpcBuff.length; i++) {
            mNpcBuff[i] = (ComBuff) raceData.npcCars[i].getComponent(Component.ComponentType.BUFF);
            Debug.assertNotNull(mNpcBuff);
        }
    }

    @Override
    public void reset() {
        mPlayerBuff.reset();
        for (int i = 0; i < mNpcBuff.length; i++) {
            mNpcBuff[i].reset();
        }
    }

    @Override
    public void update(long lastFrameTime) {
        // The same frame time goes unchanged to the player's buffs and to each NPC's.
        mPlayerBuff.update(lastFrameTime);
        for (int i = 0; i < mNpcBuff.length; i++) {
            mNpcBuff[i].update(lastFrameTime);
        }
    }
}
