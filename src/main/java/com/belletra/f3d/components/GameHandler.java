package com.belletra.f3d.components;

/**
 * Sends a message into the game. Delivery is asynchronous: the message reaches the current
 * scene's handleMsg later, on the game (GL) thread, never on the caller's thread.
 */
public interface GameHandler {
	void sendMessage(int msgId, Object[] params);
}
