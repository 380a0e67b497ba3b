/*
 * Clones one marker per acceleration trigger and places it above that trigger. Each update moves
 * all markers up or down together, and onDestroy takes them out of the world.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;

public class InfoSystem extends RaceGameSystem {

	private Object3D[] mAccTriggers;

	public InfoSystem(NormalRace race) {
		super(race.getGameContext());
		mAccTriggers = race.getRaceData().accTriggers;
		mTips = new Object3D[mAccTriggers.length];
		createTip();
	}

	private Object3D[] mTips;
	private boolean mIsUp = true; // 箭头的移动方向

	private void createTip() {
		Object3D tipTemplate = Res.object3d.get("jiantou");

		for (int i = 0; i < mAccTriggers.length; i++) {
			WLog.d("create tip " + i);
			// Each clone goes to the trigger's transformed center, then 10 units higher;
			// translations add up, so the marker always ends 10 above the trigger.
			Object3D tip = Util3D.clone(tipTemplate, true, true);
			tip.translate(mAccTriggers[i].getTransformedCenter());
			tip.setVisibility(true);
			getGameContext().getWorld().addObject(tip);
			tip.translate(0, 10, 0);

			tip.setSortOffset(-200000f);
			tip.setCulling(false);
			tip.rotateZ((float) Math.PI);
			tip.setBillboarding(true);
			tip.scale(3f);
			mTips[i] = tip;
		}
	}

	@Override
	public void onDestroy() {
		for (int i = 0; i < mTips.length; i++) {
			getGameContext().getWorld().removeObject(mTips[i]);
		}

		super.onDestroy();
	}

	@Override
	public void update(long interval) {
		// bob the arrows up and down between the two heights
		float y = mTips[0].getTransformedCenter().y;
		// The direction turns only after y passes 65 or falls below 35, so markers can overshoot:
		// y 64 plus a 2-unit step reaches 66.
		if (mIsUp && y > 65) {
			mIsUp = false;
		} else if (!mIsUp && y < 35) {
			mIsUp = true;
		}

		for (int i = 0; i < mTips.length; i++) {
			if (mIsUp) {
				// A step is interval/25 units, so a 50 interval moves 2 units.
				mTips[i].translate(0, interval / 25f, 0);
			} else {
				mTips[i].translate(0, -interval / 25f, 0);
			}
		}
	}
}
