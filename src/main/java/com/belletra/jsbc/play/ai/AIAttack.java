package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.normalrace.NormalRace;

/**
 * 关于道具攻击方面的AI实现
 */
public class AIAttack {

	private ComAI[] mComAI;
	
	private int mNpcNum;
	
	/**
	 * npcIndexs picks entries of the race's npcCars. Each must carry a ComAI under the AI
	 * component type. An empty array makes reset and update do nothing.
	 */
	public AIAttack(NormalRace normalRace, int[] npcIndexs) {
		mNpcNum = npcIndexs.length;
		mComAI = new ComAI[mNpcNum];
		
		// just bind some components.
		for (int i = 0; i < mNpcNum; i++) {
			mComAI[i] = (ComAI) normalRace.getRaceData().npcCars[npcIndexs[i]].getComponent(Component.ComponentType.AI);
		}
	}

	/**
	 * called when gamemanager reset is called.
	 */
	public void onReset() {
		for (int i = 0; i < mNpcNum; i++) {
			mComAI[i].reset();
		}	
	}

	/**
	 * called every frame, updates the AI of every npc.<br>
	 * @param deltaTimeMS the time of frame-interval. <br>
	 */
	public void update(long deltaTimeMS) {
		for (int i = 0; i < mNpcNum; i++) {
			mComAI[i].update(deltaTimeMS);
		}
	}

}
