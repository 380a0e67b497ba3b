/*
 * Registers a jPCT collision listener on each NPC model so that contacts can be measured against
 * the player car. On a collision the listener takes the vector from the NPC's center to the
 * player's, projects it on the NPC's Z axis and logs the result with the NPC index. update does
 * nothing per frame.
 */
package com.belletra.jsbc.play.ai;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.BuffExtraSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class AICollision {
	
	/**
	 * These scratch vectors are shared by every listener instance and are overwritten on each
	 * collision.
	 */
	private SimpleVector npcPos = SimpleVector.create();
	private SimpleVector npcAsix = SimpleVector.create();
	private SimpleVector playerPos = SimpleVector.create();
	private GameEntity[] mNpcs;
	private ComModel3D mPlayerModel;
	private ComMove mPlayerMove;
	private ComCollision mPlayerCollision;

	public AICollision(GameEntity[] npcs, GameEntity player) {
		mNpcs = npcs;
		initNpc();
		mPlayerModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		mPlayerMove = (ComMove)player.getComponent(Component.ComponentType.MOVE);
		mPlayerCollision = (ComCollision)player.getComponent(Component.ComponentType.COLLISION);
	}
	
	private void initNpc(){
		// A null NPC array registers nothing; otherwise listener i reads mNpcs[i], so the array
		// must keep its order after construction.
		if (mNpcs != null ) {
			for (int i = 0; i < mNpcs.length; i++) {
				((ComModel3D)mNpcs[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d().addCollisionListener(new 
						AICollisionListener(i));
			}
		}
	}
		
	public void update(long deltaTimeMS) {
		
	}
	
	private class AICollisionListener implements CollisionListener{

		private static final long serialVersionUID = 1L;

		private int index;
		AICollisionListener(int index) {
			this.index = index;
		}

		@Override
		public void collision(CollisionEvent e) {
			GameEntity npc = mNpcs[index];
			ComModel3D model = (ComModel3D) npc.getComponent(Component.ComponentType.MODEL3D);
			Object3D object3d = model.getObject3d();
			object3d.getTransformedCenter(npcPos);
			mPlayerModel.getObject3d().getTransformedCenter(playerPos);
			// speedVector points from the NPC center to the player center; its dot with the NPC Z
			// axis is positive when the player is on the NPC's positive Z side, e.g. a player 3
			// units along a unit axis gives 3.
			SimpleVector speedVector = playerPos.calcSub(npcPos);
			object3d.getZAxis(npcAsix);
			float dot = npcAsix.calcDot(speedVector);
			ZLog.i("dev", "MyCollisionListener "+index+" "+dot);
			if(20>0){
				return;
			}
			mPlayerCollision.collisionWithNpc = true;
			object3d.getXAxis(npcAsix);
			float rDot = speedVector.calcDot(npcAsix);
			float min = model.widthX/2+mPlayerModel.widthX/2;
			if(Math.abs(rDot)>min){
				return;
			}
			ComMove npcMove = (ComMove)npc.getComponent(Component.ComponentType.MOVE);
			ComBuff npcBuff = (ComBuff)npcMove.getComponent(Component.ComponentType.BUFF);
			if(npcMove.currentSpeed<mPlayerMove.currentSpeed){
				BuffExtraSpeed buffExtraSpeed = new BuffExtraSpeed(1500, mPlayerMove.getRealSpeed()-npcMove.getRealSpeed());
				npcBuff.addBuff(buffExtraSpeed);
				mPlayerMove.currentSpeed = mPlayerMove.currentSpeed*0.75f;
			}
		}

		@Override
		public boolean requiresPolygonIDs() {
			// Returning false tells jPCT that this listener does not need polygon IDs in its
			// collision events.
			return false;
		}
		
	}

}
