/*
 * Builds an endless background by leapfrogging two copies of each scenery layer. Each layer is a
 * two-element Object3D array. The constructor adds both elements of all six layers to the world.
 * reset puts element 0 at the origin and element 1 one gold_road_len further along z. Each update
 * measures the player's distance to road[1]. When it drops below a third of gold_road_len, every
 * layer moves its rear copy ahead and swaps the pair, so all layers stay aligned with the road.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.threed.jpct.Object3D;

/**
 * 创建场景
 * 
 */
public class SceneCreateSystem extends RaceGameSystem {
	private GoldRaceData mRaceData;
	private ComModel3D mPlayerModel;

	public SceneCreateSystem(GoldRace race) {
		super(race.getGameContext());
		mRaceData = race.getRaceData();
		mPlayerModel = (ComModel3D) mRaceData.playerCar
				.getComponent(Component.ComponentType.MODEL3D);
			createBg();
	}

	/**
	 * Only indices 0 and 1 are used, so every layer array needs at least two elements.
	 */
	private void addToWorld(Object3D[] objs) {

		
		getGameContext().getWorld().addObject(objs[0]);
		getGameContext().getWorld().addObject(objs[1]);
	}

	/**
	 * 创建背景
	 */
	private void createBg() {

		addToWorld(mRaceData.bar_1);
		addToWorld(mRaceData.bar_2);
		addToWorld(mRaceData.road);
		addToWorld(mRaceData.bridge);
		addToWorld(mRaceData.light);
		addToWorld(mRaceData.sea);
	}

	private void draw(Object3D[] objs) {
		// With gold_road_len 300 and copies at 0 and 300, the copy at 0 moves to 600 and becomes
		// element 1, the next copy to approach.
		objs[0].translate(0, 0, mRaceData.gold_road_len * 2);
		Object3D t = objs[0];
		objs[0] = objs[1];
		objs[1] = t;
	}

	private void drawBg() {
		float dis = mPlayerModel.position().distance(
				mRaceData.road[1].getTransformedCenter());
		if (dis < (mRaceData.gold_road_len / 3f)) {
			draw(mRaceData.road);
			draw(mRaceData.bar_1);
			draw(mRaceData.bar_2);
			draw(mRaceData.light);
			draw(mRaceData.sea);
			draw(mRaceData.bridge);
		}
	}
	private void resetBg(Object3D[] objs) {
		// Clearing both translations drops the shifts built up in a previous race before element 1
		// is placed one length ahead.
		objs[0].clearTranslation();
		objs[1].clearTranslation();
		objs[1].translate(0, 0, mRaceData.gold_road_len);
	}
	@Override
	public void reset() {
		super.reset();
		resetBg(mRaceData.road);
		resetBg(mRaceData.bar_1);
		resetBg(mRaceData.bar_2);
		resetBg(mRaceData.bridge);
		resetBg(mRaceData.light);
		resetBg(mRaceData.sea);
	}
	@Override
	public void update(long dt) {
		drawBg();
	}

}
