/*
 * Copies four fields of the given race descriptor into its own instance, so later edits to the
 * caller's descriptor do not reach it. Edits made through getRaceDescriptor do change the copy.
 * The race type stays null until setRaceType is called.
 */
package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.Race;

public class RaceInfo {
	private RaceDescriptor mRaceDescripror;
	private Race.RaceType mRaceType;

	RaceInfo(RaceDescriptor raceDescriptor) {
		// 复制一份比赛描述
		mRaceDescripror = new RaceDescriptor();
		mRaceDescripror.cupIndex = raceDescriptor.cupIndex;
		mRaceDescripror.raceIndex = raceDescriptor.raceIndex;
		mRaceDescripror.mode = raceDescriptor.mode;
		mRaceDescripror.mulitType = raceDescriptor.mulitType;
	}
	
	public RaceDescriptor getRaceDescriptor() {
		return mRaceDescripror;
	}

	public Race.RaceType getRaceType() {
		return mRaceType;
	}
	public void setRaceType(Race.RaceType raceType) {
		mRaceType = raceType;
	}
}
