/*
 * Holds one AI's per-item counters and time schedules for item attacks, stored in slots chosen by
 * EquipItemInfo.typeToIndex. The fire and fault schedules are arrays of time points walked by a
 * cursor: callers read the next point, then advance the cursor once that time is reached. Both
 * schedules start as a single -1 entry until a setter installs real ones.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.jsbc.play.data.EquipItemInfo;

import java.io.Serializable;

/**
 * 储存AI在道具攻击时发生的一些变量的记录
 * 
 */
public class AIAttribute implements Serializable {

	private static final long serialVersionUID = 1L;
	private int[] mLeftItemUsageNums;	//道具剩余使用次数
	private int[] mLeftItemHitNums;		//道具剩余命中次数
	private long[] mFaultTimePoints;	//失误时间序列
	private int mFaultTPIndex;			// current index of mFaultTimePoints
	private long[][] mItemFireTimePoints;		//各个机关炮使用时机时间序列
	private int[] mCurrentFireTimeIndex;		//当前各个机关炮使用时机的序列
		
	//AI加速修正次数
	private int accTriggerNum;
	
	//特殊赛道AI属性
	private int specialAttr;
	
	public AIAttribute() {
		// Each per-item array has five slots, so typeToIndex must return 0 to 4, or any accessor
		// throws ArrayIndexOutOfBoundsException.
		mLeftItemUsageNums = new int[5];
		mLeftItemHitNums = new int[5];
		
		mCurrentFireTimeIndex = new int[5];
		mItemFireTimePoints = new long[5][];
		
		for (int i = 0; i < 5; i++) {
			// With this default one-entry schedule, getNextFireTimePoint returns -1 for an item
			// whose schedule was never set.
			mItemFireTimePoints[i] = new long[]{-1L};
		}
		
		mFaultTimePoints = new long[]{-1L};
	}
	
	public void addItemHitNums(int item, int num) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemHitNums[index] += num;
	}
	
	public void addItemHitTimes(int item, int times) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemHitNums[index] += times;
		
	}
	
	public void addItemUsageNums(int item, int num) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemUsageNums[index] += num;
	}
	
	public void addItemUsageTimes(int item, int times) { 
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemUsageNums[index] += times;
	}
	
	/**
	 * 是否还有失误
	 * @return 是否还有失误
	 */
	public boolean couldFail() {
		// Stays true while the cursor is still inside the fault list; with the default one-entry
		// list it turns false after one call to increaseFaultTimePointIndex.
		return this.mFaultTPIndex < mFaultTimePoints.length;
	}
	
	public int getAccTriggerNum() {
		return accTriggerNum;
	}
	
	public long[] getFaultTimePoints() {
		return this.mFaultTimePoints;
	}
	
	public long[] getFireTimePoints(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		return this.mItemFireTimePoints[index];
	}
	
	public long getLastFireTimePoint(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		// A cursor of 0 means nothing has fired yet, so 0 is returned; otherwise the point just
		// before the cursor is returned, e.g. cursor 2 returns element 1.
		if (this.mCurrentFireTimeIndex[index] < 1) {
			return 0;
		} else {
			return this.mItemFireTimePoints[index][this.mCurrentFireTimeIndex[index] - 1];
		}
	}
	
	public int getLeftItemHitNums(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		return this.mLeftItemHitNums[index];
	}
	
	public int getLeftItemUsageNums(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		return this.mLeftItemUsageNums[index];
	}
	
	/**
	 * 返回当前索引处的失误时间点，索引越界时返回列表中最后一个时间点。<br>
	 * 不改变失误列表索引。
	 * @return 下一次失误的时间
	 */
	public long getNextFaultTimePoint() {		
		// Clamps to the last entry, e.g. length 3 and cursor 5 read element 2.
		int index = mFaultTPIndex >= mFaultTimePoints.length ? mFaultTimePoints.length - 1 : mFaultTPIndex;
		return mFaultTimePoints[index];
	}
	
	/**
	 * 并不判断当前是否还有下一个开火时机。
	 * @param item 使用的机关类型
	 * @return 下一个开火时刻
	 */
	public long getNextFireTimePoint(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		// Reads at the cursor without a bounds guard, so an empty array installed by setFireTP
		// throws here.
		return this.mItemFireTimePoints[index][this.mCurrentFireTimeIndex[index]];
	}
	
	public int getSpecialAttr() {
		return this.specialAttr;
	}

	public void increaseFaultTimePointIndex() {
		mFaultTPIndex++;
	}
	
	/**
	 * 在到达当前开火时机时候调用
	 * @param item 使用的机关炮类型
	 */
	public void increaseFireTimeIndex(int item) {
		int index = EquipItemInfo.typeToIndex(item);
		// The cursor stops at the last index, e.g. length 3 stops at 2, so after the final point
		// every later read keeps returning it.
		if (this.mCurrentFireTimeIndex[index] < this.mItemFireTimePoints[index].length - 1) {
			this.mCurrentFireTimeIndex[index]++;
		}
	}

	public void setAccTriggerNum(int num) {
		this.accTriggerNum = num;
	}
	
	public void setFaultTimePoints(long[] timePoints) {
		// Keeps the caller's array itself and leaves mFaultTPIndex where it was.
		this.mFaultTimePoints = timePoints;
	}

	public void setFireTP(int item, long[] timePoints) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mItemFireTimePoints[index] = timePoints;
	}
	
	public void setItemHitNums(int item, int num) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemHitNums[index] = num;
	}
	
	public void setItemUsageNums(int item, int num) {
		int index = EquipItemInfo.typeToIndex(item);
		this.mLeftItemUsageNums[index] = num;
	}
	
	public void setSpecialAttr(int attr) {
		this.specialAttr = attr;
	}
}
