/*
 * Decides when an elimination race ends by splitting race time into the intervals from
 * EliminateRaceData. isFinishing is called with each frame's elapsed time and adds it up. At the
 * end of every interval but the last it removes the worst-ranked active NPC by hiding it, moving
 * it and deactivating it; the end of the last interval finishes the race. If the player is the
 * worst-ranked active car when an elimination is due, the race finishes instead. The time left in
 * the current interval is written to the shared RaceContext on each call, and the elimination view
 * reads it back through getRaceLeftTime.
 */
package com.belletra.jsbc.play.EliminateRace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.ResultSystem;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.Object3D;

public class EliminateResultSystem extends ResultSystem {

	/**
	 * call eliminate last every interval, in milisecond.
	 */
    private long[] mTimeIntervals;           
    /**
     * Fixed NPC count from the race data; it sizes the three per-NPC arrays, whose indices match
     * raceData.npcCars.
     */
    private final int mNpcNum;
    
    
    private ComAI[] mComAI;                     
    private Object3D[] mNpcObject3d;            
    private ComScore[] mNpcScore;               
    private ComScore mPlayerScore;              
    private ComEffect mEffect;                  //timeout warning effect for player
    private RaceContext mRaceContext;
    
    /**
     * Set when the race should end; isFinishing returns it, and only reset clears it.
     */
    private boolean mIsFinishing;
    /**
     * Count of NPCs not yet eliminated; with the player added, mRemainNpc + 1 is the number of
     * cars still ranked.
     */
    private int mRemainNpc;
    /**
     * Milliseconds elapsed inside the current interval; set back to zero when an interval ends, so
     * any time past the boundary is dropped.
     */
    private long mTime;
    /**
     * Index into mTimeIntervals of the interval now running.
     */
    private int currInterval;
    
    /**
     * Construct function.
     * @param race 
     */
    EliminateResultSystem(NormalRace race) {
        super(race);
        
        NormalRaceData raceData = race.getRaceData();
        mNpcNum = raceData.npcNum;                              //raceData npc number
        mRemainNpc = mNpcNum;                                   //remain npc number
        mComAI = new ComAI[mNpcNum];
        mNpcObject3d = new Object3D[mNpcNum];
        mNpcScore = new ComScore[mNpcNum];
        mPlayerScore = (ComScore) raceData.playerCar.getComponent(Component.ComponentType.SCORE);       //player score component
        mEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);          //effect component
        for (int i=0; i<mNpcNum; i++) {
            GameEntity npcEntity = raceData.npcCars[i];                                       //get npcCars[]
            mComAI[i] = (ComAI) npcEntity.getComponent(Component.ComponentType.AI);                     //get ai component
            Debug.assertNotNull(mComAI[i]);
            WLog.d("get npc obj: " + i);
            mNpcObject3d[i] =                                          //get model
                    ((ComModel3D)npcEntity.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
            mNpcScore[i] = (ComScore) npcEntity.getComponent(Component.ComponentType.SCORE);            //get score
        }
        // Cast to EliminateRaceData, so the race must have been built with that data type.
        mTimeIntervals = ((EliminateRaceData) race.getRaceData()).intervals;                  //interval time (millisecond)
        mRaceContext = race.getRaceContext();
    }
    
    /**
     * Eliminates the last active npc, or finishes the race if the player is last.
     */
    private void eliminateLast() {
        // The active cars are the remaining NPCs plus the player, so a ranking equal to that count
        // means the player is last, and the race finishes here instead of eliminating an NPC.
        // Example: with 2 NPCs left, a player ranked 3 ends the race.
        if (mPlayerScore.ranking == mRemainNpc + 1) {
            Handler2D.updateCountDown(-1);
            mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
            Handler2D.updateTime(0, 0);	//否则将有可能这个数字不变
            mIsFinishing = true;
        } else {
            // maxRank starts at 0, so an elimination happens only when some active NPC has a
            // ranking above 0.
            int maxRank = 0;                                                          //the eliminated car which has the biggest rank
            int eliminate = 0;                                                        //the eliminated index
            for (int i = 0; i < mNpcNum; i++) {
                if (!mComAI[i].isDeactivate() && mNpcScore[i].ranking > maxRank) {
                    maxRank = mNpcScore[i].ranking;
                    eliminate = i;
                }
            }
            if (maxRank > 0) {
                Object3D eliminateNpcObject = mNpcObject3d[eliminate];
                eliminateNpcObject.setVisibility(false);
                eliminateNpcObject.translate(0, -500, 0); // 移出屏幕视线
                Handler2D.updateCountDown(-1);
                Handler2D.updateEliminated(mRemainNpc + 1);
                Handler2D.showOrHideRank(eliminate, true);
                mComAI[eliminate].setDeactivate(true);
                // Decremented only after a real elimination, which keeps the player-last test
                // above in step with the cars still in play.
                mRemainNpc--;
                Handler2D.updateRankingTotal(mRemainNpc + 1);
            }
        }
    }
    
    private void timeOut() {
    	Handler2D.updateCountDown(-1);
    	mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
    	Handler2D.updateTime(0, 0);	//否则将有可能这个数字不变
    	mIsFinishing = true;
    }

    @Override
    protected boolean isFinishing(long idt) {
        mTime+=idt;
        // Example with intervals {30000, 20000, 10000}: after 30 s currInterval moves to 1 and one
        // NPC is eliminated, after 20 s more it moves to 2 and another goes, and after the last 10
        // s timeOut ends the race. An array of n entries therefore eliminates at most n - 1 cars.
        if(mTime>=mTimeIntervals[currInterval]){
            mTime=0;
            if(currInterval<mTimeIntervals.length-1){
                currInterval++;
                eliminateLast();
            }else{
            	timeOut();
            }
        }
        //更新比赛剩余时间
        long raceLeftTime=mTimeIntervals[currInterval]-mTime;
        raceLeftTime = raceLeftTime>=0?raceLeftTime:0;
        mRaceContext.setRaceLeftTime(raceLeftTime);
        mRaceContext.mTaskInfo.mRaceLeftTime =  raceLeftTime>=0?raceLeftTime:0;                               //task info 比赛剩余时间
        return mIsFinishing;
    }
    
    /**
     * Reset all.
     */
    @Override
    public void reset() {
        super.reset();
        // The ranking total shown is set back to all NPCs plus the player, and every NPC is made
        // visible and active again.
        mRemainNpc = mNpcNum;
        for (int i=0; i<mNpcNum; i++) {
            mNpcObject3d[i].setVisibility(true);         //reset model 
            mComAI[i].setDeactivate(false);             //reset Npc car 
        }
        Handler2D.updateRankingTotal(mRemainNpc + 1);
        mTime = 0;
        currInterval=0;
        mRaceContext.clearRaceLeftTime();
        mIsFinishing = false;
    }

}
