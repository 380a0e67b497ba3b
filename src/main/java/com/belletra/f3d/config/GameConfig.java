package com.belletra.f3d.config;

/**
 * Settings of one game. A game subclasses it and overrides what it needs.
 */
public class GameConfig {

	/** Upper frame rate of the renderer; 0 or less means no limit. */
	public int getMaxFps() {
		return 30;
	}

	/** Whether a floating game window may be resized. */
	public boolean canWindowScale() {
		return false;
	}

	/** Whether a floating game window may be moved. */
	public boolean canWindowMove() {
		return false;
	}
}
