/*
 * Base type for the objects TimingAISystem updates each frame; update returns true when the
 * handler is done and its models should leave the world.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;

import java.util.List;

public abstract class ObjectHandle {

	public abstract boolean update(long interval);
	
	public abstract List<Object3D> getObjects();
	
	/**
	 * 可重写此方法，来清除不必要的数据
	 */
	public void clear() {
		
	}
	
	/**
	 * 可继承此方法，来获取到自己对应的实体
	 * @return null 不获取
	 */
	public GameEntity getGameEntity() {
		return null;
	}
	
	public void preUpdate() {
		
	}
	
	public void afaterUpdate() {
		
	}
}
