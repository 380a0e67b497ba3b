/*
 * Speeds up NPC cars relative to the player. While no boost is running and the player's ranking is
 * below the NPC count, one randomly chosen idle NPC ranked behind the player gets a maximum speed
 * derived from the player's top speed. Each NPC then steps through a state machine: speed up,
 * stepwise slow down, a hold period, then back to its original maximum. update runs this every
 * frame, and onReset and onDestroy restore NPC speeds.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Rand;

public class AICheating {

	//玩家赛车原始能达到最大速度
	private float mPlayerMaxSpeed;
	private ComScore mPlayerScore;
	private int mPlayerCarIndex;
	//npc赛车数量
	private int mNpcNum;
	
	//按名次差距对玩家最大速度使用的加速倍率
	private static final float mCheatNPCSpace6Multiple = 2.5f;
	private static final float mCheatNPCSpace4Multiple = 2.0f;
	private static final float mCheatNPCSpace2Multiple = 1.5f;
	//倍率不大于1时使用的最小倍率
	private static final float mCheatNPCMinMultiple = 1.1f;
	
	//玩家根据不同赛车获得的npc作弊系数折扣
	private static final float mCheatNPCPlayerCar0Ratio = 0.0f;
	private static final float mCheatNPCPlayerCar1Ratio = 0.3f;
	private static final float mCheatNPCPlayerCar2Ratio = 0.6f;
	private static final float mCheatNPCPlayerCar3Ratio = 1.2f;
	
	//减速系数
	private static final float mCheatNPCSlowDownMultiple = 0.9f;
	//减速结束后恢复原速前的持续时间
	private static final long mCheatNPCSlownDuration = 8000;
	//减速次数
	private static final int mCheatNPCSlowDownCount = 10;
	//减速间隔
	private static final long mCheatNPCSlowDownSpaceTime = 500;
	
	private ComScore[] mNpcScores;
	private ComMove[] mMoves;
	/**
	 * Per-NPC state holds one of the STATE_ constants; mTime times the current state and mTime2
	 * times the gap between slow-down steps.
	 */
	private int[] mStates;
	private long[] mTime;
	//减速状态中的减速间隔计时
	private long[] mTime2;
	private static final int STATE_LAST = 4;
	private static final int STATE_SPEED_DOWN = 3;
	private static final int STATE_SPEED_UP = 2;
	private static final int STATE_MAY_CHEATING = 1;
	
	private static final int STATE_NONE = 0;
	
	private ComBuff mNpcBuff;
	
	private boolean mIsCheating;
	
	public AICheating(GameEntity[] npcs, GameEntity player) {
		mNpcNum = npcs.length;
		Debug.assertTrue(mNpcNum>0);
		mNpcScores = new ComScore[npcs.length];
		mMoves = new ComMove[mNpcNum];
		mStates = new int[mNpcNum];
		mTime = new long[mNpcNum];
		mTime2 = new long[mNpcNum];
		for (int i = 0; i < npcs.length; i++) {
			mMoves[i] = (ComMove)npcs[i].getComponent(Component.ComponentType.MOVE);
			mNpcScores[i] = (ComScore) npcs[i].getComponent(Component.ComponentType.SCORE);
			mStates[i] = STATE_NONE; 
		}
		// Only the first NPC's buff component is checked, and its BIGITEM buff pauses cheating for
		// every NPC.
		mNpcBuff = (ComBuff) npcs[0].getComponent(Component.ComponentType.BUFF);
		initCheatPlayer(player);
		mPlayerCarIndex = RuntimeGameInfo.getInstance().getPlayerData()
				.getEquipCarInfo().getCarIndex();
	}
	
	private void addCheating(){
		int cheatNumber = 0;
		for (int i = 0; i < mNpcNum; i++) {
			// Only idle NPCs whose ranking number is larger than the player's become candidates.
			if(mStates[i]==STATE_NONE&&mNpcScores[i].ranking>mPlayerScore.ranking){
				mStates[i] = STATE_MAY_CHEATING;
				cheatNumber++;
			}
		}
		
		if(cheatNumber==0){
			return;
		}
		
		// The flag is set before selection, so addCheating is not called again until a boost ends
		// or onReset clears it.
		mIsCheating = true;
		// Picks the randNum-th candidate in array order, e.g. candidates at indices 1, 3 and 4
		// with randNum 1 choose index 3; the rest return to STATE_NONE.
		int randNum =  Rand.getInstance().random.nextInt(cheatNumber);
		int index = 0;
		for (int i = 0; i < mNpcNum; i++) {
			if(mStates[i]==STATE_MAY_CHEATING){
				int temp = index++; 
				if(randNum==temp){
					mStates[i] = STATE_SPEED_UP;
					float speed = addSpeedArithmetic(i);
					mMoves[i].maxSpeed = speed;
				}else{
					mStates[i] = STATE_NONE;
				}
			}
		}
		
	}
	
	/**
	 * 计算作弊Npc的最大速度：玩家最大速度乘上速度倍率。<br>
	 * 
	 * 速度倍率如下：
	 * 	名次差距为5到6时，为2.5<br>
	 *	名次差距为3到4时，为2.0<br>
	 *	名次差距不大于2时，为1.5<br>
	 *	倍率按玩家赛车减去相应折扣，结果不大于1时使用1.1；名次差距大于6时返回0
	 * @param i index
	 * @return 加速后的最大速度
	 */
	private float addSpeedArithmetic(int i){
		float result = 0;
		// Example: car index 3 gives ratio 0.3, and a rank gap of 4 gives 2.0 - 0.3 = 1.7 times
		// mPlayerMaxSpeed; car 7 with gap 2 gives 1.5 - 1.2 = 0.3, which is not above 1, so 1.1 is
		// used.
		int rankDifference = Math.abs(mPlayerScore.ranking-mNpcScores[i].ranking);
		float playerCarRatio = 0;
		switch (mPlayerCarIndex) {
		case 0:
		case 1:
			playerCarRatio = mCheatNPCPlayerCar0Ratio;
			break;
		case 2:
		case 3:
			playerCarRatio = mCheatNPCPlayerCar1Ratio;
			break;
		case 4:
		case 5:
			playerCarRatio = mCheatNPCPlayerCar2Ratio;
			break;
		case 6:
		case 7:
			playerCarRatio = mCheatNPCPlayerCar3Ratio;
			break;
		default:
			throw new RuntimeException("car index is error!");
		}
		if(rankDifference <= 2){
			float mul = mCheatNPCSpace2Multiple - playerCarRatio;
			mul = mul > 1.0f ? mul : mCheatNPCMinMultiple;
			result = mul * mPlayerMaxSpeed;
		}else if(rankDifference >= 3 && rankDifference <=4){
			float mul = mCheatNPCSpace4Multiple - playerCarRatio;
			mul = mul > 1.0f ? mul : mCheatNPCMinMultiple;
			result = mul * mPlayerMaxSpeed;
		}else if(rankDifference >= 5 && rankDifference <=6){
			float mul = mCheatNPCSpace6Multiple - playerCarRatio;
			mul = mul > 1.0f ? mul : mCheatNPCMinMultiple;
			result = mul * mPlayerMaxSpeed;
		}
		
		return result;
	}
	
	/**
	 * 初始化玩家相关数据
	 */
	private void initCheatPlayer(GameEntity player){
		// The player's top speed is read once at construction, from the MOVE component fetched
		// through the model component, so later changes to it are not seen.
		mPlayerMaxSpeed = ((ComMove)((ComModel3D)player.getComponent(Component.ComponentType.MODEL3D))
				.getComponent(Component.ComponentType.MOVE)).maxSpeed;
		mPlayerScore = (ComScore) player.getComponent(Component.ComponentType.SCORE);
	}
	
	public void onDestroy() {
		resumeAllNpcToNormal();
	}
	
	/**
	 * called when the gamemanager onreset is called.
	 */
	public void onReset() {
		mIsCheating = false;
		mTime = new long[mNpcNum];
		mTime2 = new long[mNpcNum];
		mStates = new int[mNpcNum];
		resumeAllNpcToNormal();
	}
	
	private void resumeNpcToNormal(int index){
		// Only ever lowers the speed: an NPC already below its original maximum keeps its current
		// value, though its state still resets.
		if(mMoves[index].maxSpeed>mMoves[index].originMaxSpeed){
			mMoves[index].maxSpeed = mMoves[index].originMaxSpeed;
		}
		mStates[index] = STATE_NONE;
	}
	
	public void resumeAllNpcToNormal(){
		for (int i = 0; i < mNpcNum; i++) {
			resumeNpcToNormal(i);
		}
	}
	
	/**
	 * 依次让Npc恢复到正常状态
	 * @param deltaTimeMS 帧间隔时间
	 */
	private void updateCheating(long deltaTimeMS){
		for (int i = 0; i < mNpcNum; i++) {
			switch (mStates[i]) {
			case STATE_SPEED_UP:
				//判断是否到了减速的阀值
				if(mPlayerScore.ranking>mNpcScores[i].ranking){
					mTime[i] += deltaTimeMS;
				}
				//达到了减速阀值
				if(mTime[i] > mCheatNPCSlowDownSpaceTime){
					mStates[i] = STATE_SPEED_DOWN;
					mTime[i] = 0;
					mMoves[i].maxSpeed = mMoves[i].maxSpeed*mCheatNPCSlowDownMultiple;
					mIsCheating = false;
				}
				//NPC车撞上了车，需要恢复正常
				if(!mMoves[i].canMove()){
					resumeNpcToNormal(i);
					mIsCheating = false;
				}
				break;
			case STATE_LAST:
				mTime[i] += deltaTimeMS;
				if(mTime[i]>mCheatNPCSlownDuration){
					mStates[i] = STATE_NONE;
					mTime[i] = 0;
					mMoves[i].maxSpeed = mMoves[i].originMaxSpeed;
				}
				break;
			case STATE_SPEED_DOWN:
				mTime[i] += deltaTimeMS;
				mTime2[i] +=deltaTimeMS;
				// Slow-down lasts 10 × 500 = 5000 ms and multiplies maximum speed by 0.9 about
				// every 500 ms; at the end the speed is raised to at least half the original
				// before the 8000 ms hold.
				if(mTime[i]>mCheatNPCSlowDownSpaceTime*mCheatNPCSlowDownCount){
					mStates[i] = STATE_LAST;
					if(mMoves[i].maxSpeed<mMoves[i].originMaxSpeed*0.5f){
						mMoves[i].maxSpeed = mMoves[i].originMaxSpeed*0.5f;
					}
					mTime[i] = 0;
					mTime2[i] = 0;
				}else{
					if(mTime2[i]>mCheatNPCSlowDownSpaceTime){
						mMoves[i].maxSpeed = mMoves[i].maxSpeed*mCheatNPCSlowDownMultiple;
						mTime2[i] = 0;
					}
				}
				break;
			}
		}
	}
	
	public void update(long deltaTimeMS) {
		// While the buff is active, no new boost starts and all state timers stand still.
		if(mNpcBuff.hasBuff(Buff.BuffType.BIGITEM)){
			return;
		}
		if(!mIsCheating&&mPlayerScore.ranking<mNpcNum){
			addCheating();
		}
		updateCheating(deltaTimeMS);
	}
	
	
	

}
