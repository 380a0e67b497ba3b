package com.belletra.f3d.defaultimpl;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.components.SceneManager;

/**
 * Queues each message on the game view, so the scene manager delivers it on the game thread at
 * the start of a later frame, in the order sent.
 */
public class DefaultGameHandler implements GameHandler {
	private final SceneManager mSceneManager;

	public DefaultGameHandler(SceneManager sceneManager) {
		mSceneManager = sceneManager;
	}

	@Override
	public void sendMessage(final int msgId, final Object[] params) {
		mSceneManager.getGameContext().getGameView().queueEvent(new Runnable() {
			@Override
			public void run() {
				mSceneManager.handleMsg(msgId, params);
			}
		});
	}
}
