/*
 * Checks the race's task list on every update and rewards each task once its condition holds.
 * update walks the tasks, skips those Util.taskIsSuccess reports as done, and dispatches on the
 * task type to a checker that reads counters from the race's TaskInfo, the player car's score or
 * buff component, or saved PlayerInfo progress. A met condition goes through successfulHandler,
 * which adds the task's cups, records the success through Util and Init.save, and stores the id in
 * GameViewManager's list. Checks that depend on the final result wait for isFinished, which
 * onFinishing sets and reset clears.
 */
package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.belletra.jsbc.view2d.util.Util;

import java.util.List;

public class TaskSystem extends RaceGameSystem {

	/**
	 * Static, so constructing another TaskSystem replaces the list seen by every instance.
	 */
	private static Task allTasks[];
	
	private Context mContext;
	private Race mRace;
	private RaceContext.TaskInfo mTaskInfo;
	
	/**
	 * Set in onFinishing and cleared in reset; the end-of-race checkers do nothing while it is
	 * false.
	 */
	private boolean isFinished;
	
	public TaskSystem(Race race) {
		super(race.getGameContext());
		mContext = race.getGameContext().getContext();
		mRace = race;
		mTaskInfo = race.getRaceContext().mTaskInfo;
		allTasks = race.getRaceData().mTasks;
	}
	
	private int getSuccessFulTaskCounts() {
		// Counts every nonzero id across all saved maps and modes, treating zero as an empty slot;
		// e.g. a mode holding {4, 0, 7} adds 2.
		int count = 0;
		for(int i=0; i<PlayerInfo.getInstance().map.size(); i++) {
			List<ModelSave> ml = PlayerInfo.getInstance().map.get(i).getModelList();
			for(int j=0; j<ml.size(); j++) {
				int[]AllTaskId = ml.get(j).getSuccessTaskId();
				for(int k=0; k<AllTaskId.length; k++) {
					if(AllTaskId[k] != 0) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Finds the map by id, then uses modeIndex and taskid as 1-based indexes; e.g. modeIndex 2 and
	 * taskid 3 read mode [1] and task [2], whose cup value is added to the player's total. An
	 * unknown mapId adds nothing.
	 */
	private void givePrize(int mapId, int modeIndex, int taskid) {
		for(int i=0; i<Init.ALL_MAP.size(); i++) {
			if(Init.ALL_MAP.get(i).getId() == mapId) {
				int cup = PlayerInfo.getInstance().getCup();
				cup += Init.ALL_MAP.get(i).getMapModels().get(modeIndex - 1).getAllTasks()[taskid - 1].getCup();
				PlayerInfo.getInstance().setCup(cup);
				break;
			}
		}
	}
	
	/**
	 * True only if every saved mode on every map has a ranking from 1 to 3; a ranking of 0 fails,
	 * and with no saved maps it returns true.
	 */
	private boolean hasGoldAllMap() {
		for(int i=0; i<PlayerInfo.getInstance().map.size(); i++) {
			List<ModelSave> ml = PlayerInfo.getInstance().map.get(i).getModelList();
			for(int j=0; j<ml.size(); j++) {
				if(ml.get(j).getRanking() == 0 || ml.get(j).getRanking() > 3) {
					return false;
				}
			}
		}
		return true;
	}
	
	private void recordFinishTask(int taskid) {
		// Writes the id into the first zero slot of the shared array; when no slot is zero the id
		// is not recorded.
		int[] taskArray = GameViewManager.getInstance().mSuccessfulTaskId;
		for(int i=0; i<taskArray.length; i++) {
			if(taskArray[i] == 0) {
				taskArray[i] = taskid;
				break;
			}
		}
	}
	
	private void save(int mapid, int modelIndex, int taskId, Context mContext) {
		Util.addSuccessfulTask(mapid, modelIndex, taskId);
		Init.save(mContext);
	}

	private void successfulHandler(int mapId, int modeIndex, int taskId, Context mContext)
	{
		// Order: cups first, then the success is saved, then the id is added to the view's list.
		givePrize(mapId, modeIndex, taskId);
		save(mapId, modeIndex, taskId, mContext);
		recordFinishTask(taskId);
	}
	
	@Override
	protected boolean canUpdate(Race.State state) {
		// Runs the checks only while racing and in the finishing phase, which is when isFinished
		// becomes true for the end-of-race checkers.
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
		isFinished = true;
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clears the task counters together with isFinished so the next race is judged afresh.
		mTaskInfo.reSetTaskInfo();
		isFinished = false;
	}

	@Override
	public void update(long elapsed) {

		// Runs on each update, so checkers without an isFinished test can complete mid-race as
		// soon as a counter reaches its parameter.
		for (int i = 0; i < allTasks.length; i++) {

			Task task = allTasks[i];

			if (Util.taskIsSuccess(task.getMapid(), task.getModelindex(), task.getId())) {
				continue;
			}

			switch (task.getType()) {

				case 1:
					taskType1(task);
					break;

				case 2:
					taskType2(task);
					break;

				case 3:
					taskType3(task);
					break;

				case 4:
					taskType4(task);
					break;

				case 5:
					taskType5(task);
					break;

				case 6:
					taskType6(task);
					break;

				case 7:
					taskType7(task);
					break;

				case 8:
					taskType8(task);
					break;

				case 9:
					taskType9(task);
					break;

				case 10:
					taskType10(task);
					break;

				case 11:
					taskType11(task);
					break;

				case 12:
					taskType12(task);
					break;

				case 13:
					taskType13(task);
					break;

				case 14:
					taskType14(task);
					break;

				case 15:
					taskType15(task);
					break;

				case 16:
					taskType16(task);
					break;

				case 17:
					taskType17(task);
					break;

				case 18:
					taskType18(task);
					break;

				case 19:
					taskType19(task);
					break;

				case 20:
					taskType20(task);
					break;

				case 21:
					taskType21(task);
					break;

			case 22:
				taskType22(task);
				break;

				case 23:
					taskType23(task);
					break;
					
				default:
					// Any type outside 1 to 23 aborts the update with an exception.
					throw new RuntimeException("The task type is not has! type=" + allTasks[i].getType());

			}

		}

	}
	
	//比如：成为排名第一元素
	private void taskType1(Task task){
		// Succeeds only for first place, once the race is finishing.
		if(isFinished) {
			ComScore score = (ComScore)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			int ranking = score.ranking;
			if(ranking == 1) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}
	
	//比如：通过‘最快引擎’加速时间5秒
	private void taskType10(Task task){
		// Scales the counter by 0.001, milliseconds to seconds; e.g. 5200 gives 5.2, which meets a
		// param of 5.
		double time = 0.001 * mTaskInfo.mSpeedMaxContinueTime;
		if(time >= task.getParam()) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//前三名，且只使用了指定的道具
	private void taskType11(Task task){
		if(isFinished) {
			ComScore score = (ComScore)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			int ranking = score.ranking;
			if(ranking <= 3) {
				boolean canWin = false;
				// Subtype 1 needs at least one defense use and no mine, missile, speed or big
				// item; subtype 2 needs at least one speed use and no mine, missile or defense,
				// with big items not checked; any other subtype throws.
				switch(task.getSubType()) {
				case 1:
					canWin = mTaskInfo.mUseItemMineCounts == 0 && mTaskInfo.mUseItemMissileCounts == 0 
						&& mTaskInfo.mUsetItemSpeedCounts == 0 && mTaskInfo.mUseItemDefenseCounts >= 1 && mTaskInfo.mUsetItemBigCounts == 0;
					break;
				case 2:
					canWin = mTaskInfo.mUseItemMineCounts == 0 && mTaskInfo.mUseItemMissileCounts == 0 
						&& mTaskInfo.mUsetItemSpeedCounts >= 1 && mTaskInfo.mUseItemDefenseCounts == 0;
					break;
				default:
					throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
				}
				if(canWin) {
					successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				}
			}
		}
	}
	
	//前三名，且未使用指定的道具
	private void taskType12(Task task){
		if(isFinished) {
			boolean canWin = false;
			ComScore score = (ComScore)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			int ranking = score.ranking;
			if(ranking <= 3) {
				// Subtype 1 forbids defense items, 2 forbids any item through mUseItem, and 3
				// forbids missiles and mines together.
				switch(task.getSubType()) {
				case 1:
					canWin = (mTaskInfo.mUseItemDefenseCounts == 0);
					break;
				case 2:
					canWin = !(mTaskInfo.mUseItem);
					break;
				case 3:
					canWin = mTaskInfo.mUseItemMissileCounts == 0 && mTaskInfo.mUseItemMineCounts == 0;
					break;
				default:
					throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
				}
				if(canWin) {
					successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				}
			}
		}
	}
	
	//比如：给对手车丢出10个火箭筒
	private void taskType13(Task task){
		// Completes mid-race once the missile hit count reaches param.
		int num = mTaskInfo.mMissileHidCounts;
		if(num >= task.getParam()) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//导弹先后击中了不同的对手
	private void taskType14(Task task){
		String lastNpc = mTaskInfo.mMissileHidLastNpcName;
		String nowNpc = mTaskInfo.mMissileHidNowNpcName;
		// Both names must be set and differ; two hits on the same car do not count.
		if(lastNpc != null && nowNpc != null && !lastNpc.equals(nowNpc)) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比如：成功完成5个任务
	private void taskType15(Task task){
		//获得成功完成任务的数量
		if(isFinished) {
			// Counts successes saved across every map and mode, not only this race; e.g. param 5
			// passes once five nonzero ids are stored.
			int num = getSuccessFulTaskCounts();
			if(num >= task.getParam()) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}
	
	//比如：累积赚取１０００００个金币
	private void taskType16(Task task){
		int money = PlayerInfo.getInstance().getMoney();
		// The param is in units of ten thousand and is compared with the current balance; e.g.
		// param 10 needs at least 100000.
		if(money >= (task.getParam() * 10000)) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比如：使用‘最快引擎’取得前三名
	private void taskType17(Task task){
		if(isFinished) {
			ComScore score = (ComScore)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			int ranking = score.ranking;
			if(ranking <= 3) {
				// On top of a top-three finish, needs at least one speed use and the
				// mContinueUseSpeedIsTrue flag.
				boolean canWin = mTaskInfo.mUsetItemSpeedCounts >= 1 && mTaskInfo.mContinueUseSpeedIsTrue;
				if(canWin) {
					successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				}
			}
		}
	}
	
	//比如：一场比赛中有3次和障碍物碰撞（每次给予一分），则为成功（subtype=1）
	private void taskType18(Task task){
		boolean canWin = false;
		// Threshold subtypes complete mid-race; subtypes 2 and 5, and the -1 forms of 3 and 4,
		// wait for the finish.
		switch(task.getSubType()) {
		case 1:
			if(mTaskInfo.mCollisionPointCounts >= task.getParam()) {
				Handler3D.sendMessage(3700, task.getName());
				canWin = true;
			}
			break;
		case 2:
			if(isFinished) {
				// Counts nail hits not covered by a defense and needs fewer than param; e.g. 5
				// hits with 3 defended leaves 2, which passes a param of 3.
				canWin = (mTaskInfo.mCollisionNailCounts -  mTaskInfo.mCollisionNailHasDefenseCounts) < task.getParam();
			}
			break;
		case 3:
			// A param of -1 switches to the end-of-race test that car collisions plus car hits
			// equal the race's total car count.
			if(task.getParam() != -1) {
				canWin = mTaskInfo.mCollisionCarCounts >= task.getParam();
				if(canWin) {
					Handler3D.sendMessage(3700, task.getName());
				}
			} else {
				if(isFinished) {
					canWin = (mTaskInfo.mCollisionCarCounts + mTaskInfo.mHidCarCounts) == mTaskInfo.mRaceTotalCarCounts;
				}
			}
			break;
		case 4:
			// A param of -1 here requires hitting every barrier in the race by the finish.
			if(task.getParam() != -1) {
				if(mTaskInfo.mCollisionBarrierCounts >= task.getParam()){
					Handler3D.sendMessage(3700, task.getName());
					canWin = true;
				}
			} else {
				if(isFinished) {
					canWin = mTaskInfo.mRaceTotalBarrierCounts == mTaskInfo.mCollisionBarrierCounts;
				}
			}
			break;
		case 5:
			if(isFinished) {
				// Car collisions not covered by a defense must stay below param.
				canWin =  (mTaskInfo.mCollisionCarCounts - mTaskInfo.mCollisionCarDefenseCounts) < task.getParam();
			}
			break;
		case 6:
			if(mTaskInfo.mCollisionNailHasDefenseCounts >= task.getParam()) {
				Handler3D.sendMessage(3700, task.getName());
				canWin = true;
			}
			break;
			default:
				throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
		}
		if(canWin) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
		}
	}
	
	//比如：一场比赛使用获得道具延长时间总计12秒，则为成功
	private void taskType19(Task task){
		int counts = mTaskInfo.mGetAddTimeCounts;
		int addTime = task.getParam();
		// Compares mGetAddTimeCounts with param directly, with no unit scaling.
		if(addTime <= counts) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//使用过任意道具，则为成功
	private void taskType2(Task task){
		// Completes as soon as any item has been used.
		if(mTaskInfo.mUseItem) {
			Handler3D.sendMessage(3700, task.getName());
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
		}
	}
	
	private void taskType20(Task task){
		
	}
	
	//得到所有赛道金腰带奖励
	private void taskType21(Task task){
		if(isFinished) {
			boolean hasGold = hasGoldAllMap();
			if(hasGold) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}
	
	private void taskType22(Task task){
		// Only subtype 1, a car hit count threshold, is handled; any other subtype throws.
		switch(task.getSubType()) {
		case 1:
			boolean canWin = mTaskInfo.mHidCarCounts >= task.getParam();
			if(canWin) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				Handler3D.sendMessage(3700, task.getName());
			}
			return ;
		default:
			throw new RuntimeException("The task type is not has! type=" + task.getType());
		}
		
	}
	
	//比赛结束时，被撞次数不超过指定值
	private void taskType23(Task task) {
		if(isFinished) {
			// The limit is inclusive: param 2 still passes with two hits taken.
			if(mTaskInfo.mBeHidCounts <= task.getParam()) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				Handler3D.sendMessage(3700, task.getName());
			}
		}
	}
	
	//前三名，且比赛用时少于指定秒数
	private void taskType3(Task task){
		if(isFinished) {
			ComScore score = (ComScore)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			int ranking = score.ranking;
			// A ranking of 0 returns with no reward.
			if(ranking == 0) {
				return ;
			} else if(ranking <= 3) {
				// Truncates to whole seconds before a strict less-than test; e.g. 59900 ms gives
				// 59, which passes a param of 60, while 60000 gives 60 and fails.
				int time = (int)(0.001 * mTaskInfo.mRaceTime);
				if(time < task.getParam()) {
					successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
				}
			}
		}
	}
	
	//比如：成功防御对手的攻击３次
	private void taskType4(Task task){
		int count = mTaskInfo.mDefensedCounts;
		if(count >= task.getParam()) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比如：使用穿越火线对别人造成攻击１次
	private void taskType5(Task task){
		// Subtype 2 needs both mine uses and mine hits at or above param; 3 adds speed uses to
		// collision points; 4 counts defense uses; 5 sums missile and mine uses; other subtypes
		// throw.
		boolean canWin = true;
		switch(task.getSubType()) {
		case 2:
			canWin = mTaskInfo.mUseItemMineCounts >= task.getParam() && mTaskInfo.mMineHidCounts >= task.getParam();
			break;
		case 3:
			canWin = mTaskInfo.mUsetItemSpeedCounts + mTaskInfo.mCollisionPointCounts >= task.getParam();
			break;
		case 4:
			canWin = mTaskInfo.mUseItemDefenseCounts >= task.getParam();
			break;
		case 5:
			canWin = mTaskInfo.mUseItemMissileCounts + mTaskInfo.mUseItemMineCounts >= task.getParam();
			break;
		default:
			throw new RuntimeException("this is error! subType=" + task.getSubType());
		}
		if(canWin) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比如：使用钞票获得2000金币
	private void taskType6(Task task){
		int param = task.getParam();
		boolean canWin = true;
		// Each subtype compares a different trigger counter with param; other subtypes throw.
		switch(task.getSubType()) {
		case 1:
			canWin = mTaskInfo.mTriggerMoneyExpertCounts >= param;
			break;
		case 2:
			canWin = mTaskInfo.mTriggerGaleCounts >= param;
			break;
		case 3:
			canWin = mTaskInfo.mTriggerLifeCounts >= param;
			break;
		default:
			throw new RuntimeException("this is error param2 =" + task.getSubType());
		}
		if(canWin) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比赛结束时，发射的导弹全部命中或放置的地雷全部命中
	private void taskType7(Task task){
		if(isFinished){
			// canWin1 also holds when no missile was used at all, since 0 equals 0, which is why
			// the guard below is needed.
			boolean canWin1 = mTaskInfo.mUseItemMissileCounts == mTaskInfo.mMissileHidCounts;
			boolean canWin2 = mTaskInfo.mUseItemMineCounts > 0 && mTaskInfo.mUseItemMineCounts == mTaskInfo.mMineHidCounts;
			boolean canWin = true;
			// The missile condition needs both missiles and mines used at least once. canWin2
			// alone still passes when at least one mine was used and mine uses equal mine hits.
			if(mTaskInfo.mUseItemMissileCounts == 0 || mTaskInfo.mUseItemMineCounts == 0) {
				canWin = false;
			} else {
				canWin = canWin1;
			}
			
			if(canWin || (canWin2)){
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}
	
	//比如：一次性使用‘最快引擎’加速时间3秒以上
	private void taskType8(Task task){
		// Compares mContinueSpeedCounts with param directly, with no scaling, unlike type 10.
		int time = mTaskInfo.mContinueSpeedCounts;
		if(time >= task.getParam()) {
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	//比如：最快引擎到终点
	private void taskType9(Task task){
		if(isFinished) {
			// Succeeds if the player car still holds a speed buff when the race is finishing.
			Buff speedBuff = ((ComBuff)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF)).getBuff(Buff.BuffType.SPEED);
			if(speedBuff != null) {
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}

}
