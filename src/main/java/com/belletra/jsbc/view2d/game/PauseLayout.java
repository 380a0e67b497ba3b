/*
 * Makes the in-game pause view open the pause dialog and pause the 3D game on touch-down, and lets
 * callers switch the view off and on.
 */
package com.belletra.jsbc.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.util.Handler3D;

public class PauseLayout {
	
	private View mPause;
	
	PauseLayout(View rootView){
		this.mPause = rootView.findViewById(R.id.game_pause);
		mPause.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					GameViewManager.getInstance().showPauseDialog();
					Handler3D.pauseGameWithoutMenu();
				}
				// Returning false leaves the touch unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});
	}
	
	public void disableButton(){
		mPause.setEnabled(false);
		mPause.setClickable(false);
	}
	
	public void enableButton(){
		mPause.setEnabled(true);
		mPause.setClickable(true);
	}

}
