/*
 * Drives the 2D overlay for an elimination race: the time readout, the per-second countdown, the
 * warning effect on the player's car and the small map of car progress. updateTime limits work to
 * one doUpdateTime call per 200 ms. That call reads the interval time left from the race context
 * and, in the final six seconds, colours the warning red when the player is last among active cars
 * and yellow otherwise. reset seeds the cached rankings with the starting order and draws the map
 * once; updateSmallMap then redraws only the cars whose ranking has changed since.
 */
package com.belletra.jsbc.play.EliminateRace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.effect.EffectTimeOutWarning;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.View2DSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * 禁区 界面的操作类
 * 
 */
public class View2DSystemEliminate extends View2DSystem {
    /**
     * Wall-clock time of the last doUpdateTime run; 0 means none has run yet, so the next
     * updateTime call runs at once.
     */
    private long mPretime;
    /**
     * Last countdown digit sent; starting at -1 means the first digit is always sent.
     */
    private int lastNum;
    /**
     * True while the final-seconds warning is shown; it lets the warning be set on entry and
     * cleared only once on exit.
     */
    private boolean showAni;
    /**
     * Cached count of active NPCs; 0 means it must be recounted from the AI components on the next
     * warning update.
     */
    private int mRemainNpc;
    private boolean isPlayerLast;
    private ComEffect mEffect;
    
    private ComAI[] mComAI;             //维护AI组件用来判断AI是否被淘汰出局
    private int playerCurrRanking;      //维护玩家当前排名
    private int[] npcCurrRanking;       //维护NPC车排名


    View2DSystemEliminate(NormalRace race) {
        super(race);
        
        mPretime = 0;
        lastNum = -1;
        showAni = false;
        mRemainNpc = 0;
        isPlayerLast = false;
        NormalRaceData raceData = race.getRaceData();
        mEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
        mComAI = new ComAI[raceData.npcNum];
        GameEntity[] npcEntitys = raceData.npcCars;
        playerCurrRanking = -1;
        npcCurrRanking = new int[raceData.npcNum];
        for(int i=0;i<raceData.npcNum;i++){
            mComAI[i] = (ComAI) npcEntitys[i].getComponent(Component.ComponentType.AI);
            npcCurrRanking[i] = -1;
        }
    }

    private void doUpdateTime() {
        long raceLeftTime = mRaceContext.getRaceLeftTime();

        if (raceLeftTime >= 0) {
            // Below 6000 ms the time is shown in mode 1 and the warning is managed; otherwise mode
            // 0 is used.
            if (raceLeftTime < 6000) {

            	Handler2D.updateTime(raceLeftTime, 1);
                // 更新当前有效车辆数,计算当前玩家排名，如果是最后一名，显示OUT
                if(mRemainNpc==0){
                    for(int i=0;i<mComAI.length;i++){
                        if(!mComAI[i].isDeactivate()){
                            mRemainNpc++;
                        }
                    }
                }
                int curPlayerRank = mPlayerScore.ranking;
                boolean isLast = (curPlayerRank==mRemainNpc+1)?true:false;
                // The effect is rewritten only on entry to the window or when the player moves
                // into or out of last place, not on every update.
                if(!showAni||isPlayerLast!=isLast){
                    mEffect.showTimeoutWarning = isLast?EffectTimeOutWarning.SHOW_RED:EffectTimeOutWarning.SHOW_YELLOW;
                    isPlayerLast = isLast;
                    showAni = true;
                }
            } else {

				if (showAni) {
					Handler2D.updateFlashTimeout(false, false);
					mEffect.showTimeoutWarning = EffectTimeOutWarning.SHOW_NONE;
					mRemainNpc = 0;
					showAni = false;
				}
				Handler2D.updateTime(raceLeftTime , 0);
			}
			if (raceLeftTime < 6000) { // 每秒更新一次三角形倒计时
				// Integer division gives whole seconds, for example 4500 ms shows 4 and 999 ms
				// shows 0; the digit is sent only when it changes.
				int curNum = (int) (raceLeftTime / 1000);
				if (curNum != lastNum) {
					Handler2D.updateCountDown(curNum);
					lastNum = curNum;
				}
			}
        }
    }
    
    /**
     * 初始化小地图
     */
    private void initSmallMap() {

    	// The player and all NPCs make mNpcNum + 1 cars, and dividing by one more keeps progress
    	// strictly between 0 and 1. With 3 NPCs, nTotal is 5, so rank 1 maps to 0.8 and rank 4
    	// maps to 0.2.
    	float nTotal = (float)(mNpcNum + 2);
        float fPlayerProgress = (nTotal-playerCurrRanking)/nTotal;
        Handler2D.updateRanking(-1, playerCurrRanking);
        Handler2D.updateProgress(fPlayerProgress, -1);
        for (int i = 0; i < mNpcNum; i++) {
        	// Passes false for every NPC, the opposite flag to the one EliminateResultSystem
        	// passes when it eliminates that NPC.
        	Handler2D.showOrHideRank(i, false);
        	Handler2D.updateRanking(i, npcCurrRanking[i]);
        	float nPos = ( nTotal - (float)npcCurrRanking[i] ) / nTotal;
        	Handler2D.updateProgress(nPos, i);          
        }
    }

    /**
     * 开始比赛，初始化参数
     */
    @Override
    public void reset() {
        super.reset();
        mPretime = 0;
        lastNum = -1;
        showAni = false;
        mRemainNpc = 0;
        // The starting order assumed by the map puts NPC i at rank i + 1 and the player last at
        // mNpcNum + 1.
        playerCurrRanking = mNpcNum+1;
        for(int i=0;i<mNpcNum;i++){
            npcCurrRanking[i] = i+1;
        }
        initSmallMap();
    }

    /**
     * 更新小地图排名
     */
    @Override
    protected void updateSmallMap() {

        float nTotal = (float) (mNpcNum + 2);
        // 更新玩家
        if (playerCurrRanking != mPlayerScore.ranking) {

            float fPlayerProgress = (nTotal - mPlayerScore.ranking) / nTotal;
			Handler2D.updateProgress(fPlayerProgress, -1);
			playerCurrRanking = mPlayerScore.ranking;
		}

		// 更新NPC
		for (int i = 0; i < mNpcNum; i++) {
			if (npcCurrRanking[i] != mNpcScores[i].ranking) {
				float nPos = ( nTotal - (float)mNpcScores[i].ranking ) / nTotal;
				Handler2D.updateProgress(nPos, i);
				npcCurrRanking[i] = mNpcScores[i].ranking;
			}

        }

    }

    /**
     * 更新time
     */
    @Override
    protected void updateTime() {
        if (mPretime == 0) {
            mPretime = System.currentTimeMillis();
            doUpdateTime();
        } else {
            // More than 200 ms must pass, so the overlay refreshes at most about five times a
            // second.
            if ((System.currentTimeMillis() - mPretime) > 200) {
                mPretime = System.currentTimeMillis();
                doUpdateTime();
            }
        }
    }

}
