/*
 * Serializable pair of a car index and its enhanced flag; GameData.create builds one from the
 * player's current car and stores it through PlayerData.setEquipCarInfo.
 */
package com.belletra.jsbc.play.data;

import java.io.Serializable;

public class EquipCarInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int mIndex;
	private boolean mIsEnhanced;
	
	public EquipCarInfo(int index, boolean isEnhanced) {
		mIndex = index;
		mIsEnhanced = isEnhanced;
	}
	
	public int getCarIndex(){
		return mIndex;
	}
	
	public boolean isEnhanced(){
		return mIsEnhanced;
	}
	public void setCarEnhancedState(boolean isEnhanced){
		mIsEnhanced = isEnhanced;
	}
	public void setCarIndex(int index){
		mIndex = index;
	}
}
