package com.belletra.f3d.components;

import android.view.MotionEvent;
import android.view.View;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;

/**
 * Takes the game view's touches and hands them to the scene, on the UI thread: the game's touch
 * listeners change the 2D views themselves (the steering hides the HUD's arrows).
 */
public class GameInput implements GameContextDepended, View.OnTouchListener {
	private GameContext mGameContext;

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch data is updated first, so the scene sees the state of this event. Both are
		// changed under the frame lock, so no frame reads them half written.
		synchronized (mGameContext.getSceneManager()) {
			mGameContext.getTouchData().calcTouchData(event);
			mGameContext.getSceneManager().dispatchTouch(event);
		}
		return true;
	}
}
