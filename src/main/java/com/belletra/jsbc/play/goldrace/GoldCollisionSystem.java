/*
 * Hides any gold object the player's car collides with, flags the player's collision component
 * with collisionWithGold, and posts message 4104 with the hit object. It answers queries 120 and
 * 121 with itself, so other systems can fetch it as a collision listener or call handleCollision
 * directly.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.util.Handler3D;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

/**
 * 处理玩家碰撞到金币
 */
public class GoldCollisionSystem 
			extends RaceGameSystem 
			implements CollisionListener, Race.QueryListener{

	private static final long serialVersionUID = 1L;
	
	private ComCollision mPlayerCollision;

	public GoldCollisionSystem(Race source) {
		super(source.getGameContext());
		mPlayerCollision = (ComCollision) source.getRaceData().playerCar.getComponent(Component.ComponentType.COLLISION);
		source.registerQueryListener(120, this);
		source.registerQueryListener(121, this);
	}

	@Override
	public void collision(CollisionEvent event) {
		// A disabled system ignores collision events, but handleCollision itself has no such
		// check.
		if (!isEnable())
			return;
		handleCollision(event.getObject());
	}
	
	public void handleCollision(Object3D obj) {
		//隐藏碰撞的金币
		obj.setVisibility(false);
		mPlayerCollision.collisionWithGold = true;
		//发一个消息
		Handler3D.sendMessage(4104, obj);
	}
	
	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public void update(long dt) {

	}

	@Override
	public Object onQuery(int queryId, Object[] args) {
		switch(queryId) {
		case 120:
		case 121:
			return this;
		default:
			throw new RuntimeException("错误的查询ID: " + queryId);
		}
	}

}
