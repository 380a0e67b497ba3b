/*
 * Holds a snapshot list of ChallengerInfo and an NPC id, which is -1 until set. Each getter
 * returns the stored reference itself.
 */
package com.belletra.jsbc.view2d.challenge;

import java.util.ArrayList;

class AnimationData {

	private ArrayList<ChallengerInfo> oldListData;
	private int mNpcId = -1;

	public int getNpcId() {
		return mNpcId;
	}

	public ArrayList<ChallengerInfo> getOldListData() {
		return oldListData;
	}

	public void setNpcId(int npcId) {
		mNpcId = npcId;
	}

	public void setOldListData(ArrayList<ChallengerInfo> data) {
		oldListData = data;
	}
}
