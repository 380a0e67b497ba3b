/*
 * Once the player has completed a circle, switches the NPC cheating off for good and then slows
 * the leading NPC whenever the player is ranked 3 to 7. Calling onReset enables cheating again.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComScore;

public class AIPlayerWin {
	private AICheating mAICheating;
	
	/** NPC数量. */
	private int mNpcNum;
	private ComScore[] mNpcScores;
	private ComMove[] mMoves;
	private ComScore mPlayerScore;
	private boolean disableCheating;
	
	public AIPlayerWin(GameEntity[] npc, GameEntity player, AICheating aiCheating) {
		mAICheating = aiCheating;
		mNpcNum = npc.length;
		mNpcScores = new ComScore[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		for(int i = 0; i < mNpcNum; i++) {
			mNpcScores[i] = (ComScore)npc[i].getComponent(Component.ComponentType.SCORE);
			mMoves[i] = (ComMove)npc[i].getComponent(Component.ComponentType.MOVE);
		}
		mPlayerScore = (ComScore)player.getComponent(Component.ComponentType.SCORE);
	}
	
	/**
	 * Lowers the maxSpeed of the first NPC found at rank 1 by 0.1 * deltaT per call, down to a
	 * floor of 200. For example, 300 becomes 298.4 at deltaT 16. A value just above 200 can drop
	 * below it for one frame; the next call then sets it back to 200.
	 */
	private void letPlayerWin(long deltaT) {
		int playerRank = mPlayerScore.ranking;
		// Let player win
		switch (playerRank) {
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			for(int i = 0; i < mNpcNum; i++) {
				if(mNpcScores[i].ranking == 1) { // 第一名速度减小
					if(mMoves[i].maxSpeed > 200) {
						mMoves[i].maxSpeed -= 0.1f * deltaT;
					}else{
						mMoves[i].maxSpeed = 200;
					}
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	public boolean enableCheating(){
		return !disableCheating;
	}
	
	public void onReset() {
		this.disableCheating = false;
	}
	
	/**
	 * The cheating NPCs are returned to normal only once, at the moment the switch flips.
	 */
	public void udpate(long deltaT) {
		if (!disableCheating && mPlayerScore.getCircle() > 0) {
			mAICheating.resumeAllNpcToNormal();
			this.disableCheating = true;
		}
		if (this.disableCheating) {
			letPlayerWin(deltaT);
		}
	}
}
