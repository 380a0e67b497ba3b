/*
 * Pushes gold race HUD values from the game loop to the 2D view. While enabled, each update sends
 * the countdown at most about once a second and the player's gold only when it differs from the
 * last value sent. reset zeroes both caches so a new race refreshes immediately.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComPrize;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.game.GameViewManager;

public class GoldView2DSystem extends RaceGameSystem {
	private ComPrize mPlayerPrize;
	private GoldRace mRace;
	public GoldView2DSystem(GoldRace r) {
		super(r.getGameContext());
		mPlayerPrize = (ComPrize) r.getRaceData().playerCar.getComponent(Component.ComponentType.PRIZE);
		mRace = r;
	}

	private void doUpdateTime(){ 

		// 更新倒计时
		Handler2D.updateTime(mRace.getRaceContext().getRaceLeftTime(), -1);
	}
	private long mPreGold;
	private void updateGoldScore() {
		// Only a changed prize posts to the main thread. The runnable reads mPreGold when it runs,
		// so it shows the latest cached value.
		if (mPreGold != mPlayerPrize.prize) {
			mPreGold = mPlayerPrize.prize;
			WooUtils.mainThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					Debug.assertTrue(mPreGold >= 0);
					if (mPreGold >= 0) {
						GameViewManager.getInstance().updateGoldNum(mPreGold);
					}
				}
			});
		}
		

	}

	private long mPretime = 0;
	private void updateTime(){
		// A zero mPretime forces the first push. After that the countdown is pushed only when
		// strictly more than 1000 ms have passed, for example at 1001 ms but not at 1000.
		if(mPretime==0){
			mPretime = System.currentTimeMillis();
			doUpdateTime();
		}else if(System.currentTimeMillis()-mPretime>1000){
			mPretime = System.currentTimeMillis();
			doUpdateTime();
		}
	}
	
	
	@Override
	public void reset() {
		super.reset();
		mPreGold = 0;
		mPretime = 0;
	}

	@Override
	public void update(long dt) {
		if(isEnable()){
			updateTime();
			updateGoldScore();
		}
		
	}

}
