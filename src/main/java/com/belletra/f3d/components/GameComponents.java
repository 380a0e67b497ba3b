/*
 * Wires the game's parts together: subclasses supply input, logic and the scene manager, while the
 * renderer, view and handler are built lazily on first access. The view reads the game context
 * when it is built, so setGameContext must run before config or any getter that first builds the
 * renderer or view.
 */
package com.belletra.f3d.components;

import android.opengl.GLSurfaceView;

import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.defaultimpl.DefaultGameHandler;

public abstract class GameComponents implements GameContextDepended {
	private GameRenderer mGameRender = null;
	private GameContext mGameContext = null;
	private GLSurfaceView mGameView = null;
	private GameHandler mGameHandler;

	public abstract void construct();

	public final void config(GameConfig gameConfig) {
		getGameRenderer().setMaxFps(gameConfig.getMaxFps());

	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	public abstract GameInput getGameInput();

	public final GameHandler getGameHandler() {
		if (mGameHandler == null) {
			// The default handler is built around the subclass's scene manager.
			mGameHandler = new DefaultGameHandler(getSceneManager());
		}
		return mGameHandler;
	}

	public abstract GameLogic getGameLogic();

	public final GameRenderer getGameRenderer() {
		if (mGameRender == null) {
			mGameRender = new GameRenderer(getGameView(), getGameLogic());
		}
		return mGameRender;
	}

	public final GLSurfaceView getGameView() {
		if (mGameView == null) {
			mGameView = new GameView(getGameContext().getContext());

		}
		return mGameView;
	}

	public abstract SceneManager getSceneManager();

	@Override
	public final void setGameContext(GameContext gameContext) {
		// The context is stored first because the getGameRenderer call below may build the view,
		// which reads it.
		mGameContext = gameContext;
		getGameInput().setGameContext(getGameContext());
		getGameLogic().setGameContext(getGameContext());
		getSceneManager().setGameContext(getGameContext());
		getGameRenderer().setGameContext(getGameContext());
	}

}
