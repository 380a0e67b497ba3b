package com.belletra.f3d.components;

import android.view.MotionEvent;
import android.view.View;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;

/**
 * Takes the game view's touches on the UI thread and hands them to the scene on the game
 * thread.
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
		// The framework recycles the event after this call, so the game thread gets a copy.
		final MotionEvent copy = MotionEvent.obtain(event);
		mGameContext.getGameView().queueEvent(new Runnable() {
			@Override
			public void run() {
				// The touch data is updated first, so the scene sees the state of this event.
				mGameContext.getTouchData().calcTouchData(copy);
				mGameContext.getSceneManager().dispatchTouch(copy);
				copy.recycle();
			}
		});
		return true;
	}
}
