package com.belletra.f3d.context;

/**
 * A part of the game that is handed the game context after it is built.
 */
public interface GameContextDepended {
	GameContext getGameContext();

	void setGameContext(GameContext gameContext);
}
