package com.belletra.f3d.context;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.belletra.f3d.components.GameComponents;
import com.belletra.f3d.components.SceneManager;
import com.belletra.f3d.util.TouchData;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * What one game shares with its parts: the activity, the world, the frame buffer, the view, the
 * controller and the touch data.
 */
public class GameContext {
	private final Context mContext;
	private final GameComponents mGameComponents;
	private final World mWorld = new World();
	private final TouchData mTouchData = new TouchData();
	private final GameController mGameController;
	private FrameBuffer mFrameBuffer;

	public GameContext(Context context, GameComponents gameComponents) {
		mContext = context;
		mGameComponents = gameComponents;
		mGameController = new GameController(this);
	}

	/**
	 * The game's activity.
	 */
	public Context getContext() {
		return mContext;
	}

	public World getWorld() {
		return mWorld;
	}

	/**
	 * Null until the GL surface exists.
	 */
	public FrameBuffer getFrameBuffer() {
		return mFrameBuffer;
	}

	public void setFrameBuffer(FrameBuffer frameBuffer) {
		mFrameBuffer = frameBuffer;
	}

	/**
	 * post reaches the UI thread, queueEvent the game thread.
	 */
	public GLSurfaceView getGameView() {
		return mGameComponents.getGameView();
	}

	public SceneManager getSceneManager() {
		return mGameComponents.getSceneManager();
	}

	public GameController getGameController() {
		return mGameController;
	}

	public TouchData getTouchData() {
		return mTouchData;
	}
}
