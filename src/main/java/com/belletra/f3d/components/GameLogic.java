package com.belletra.f3d.components;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.context.GameController;

/**
 * The game side of a frame, run by the renderer on the GL thread.
 */
public class GameLogic implements GameContextDepended {
	private GameContext mGameContext;

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	/**
	 * Queued jobs (messages, touches, pause and resume) always run; the scene is updated only
	 * while the game is not paused.
	 */
	public void update(long elapsedMs) {
		((GameView) mGameContext.getGameView()).runEvents();
		if (mGameContext.getGameController().getGameState() != GameController.GameState.PAUSE) {
			mGameContext.getSceneManager().update(elapsedMs);
		}
	}
}
