package com.belletra.f3d.framework;

import java.util.HashMap;

import com.belletra.f3d.components.GameComponents;
import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.defaultimpl.DefaultGameComponents;

/**
 * Makes games and keeps the running ones by name, for this process.
 */
public final class GameFactory {
	private static final HashMap<String, Game> sGames = new HashMap<String, Game>();

	private GameFactory() {
	}

	/**
	 * Builds the game's parts and its view, and registers it under name. Nothing runs until the
	 * view is attached.
	 */
	public static Game createGame(String name, GameActivity activity, SceneFactory sceneFactory, GameConfig gameConfig) {
		GameComponents components = new DefaultGameComponents(sceneFactory);
		// The parts exist before the context is handed to them; the view is built from it.
		components.construct();
		components.setGameContext(new GameContext(activity, components));
		components.config(gameConfig);
		components.getGameView().setOnTouchListener(components.getGameInput());
		Game game = new Game(components);
		sGames.put(name, game);
		return game;
	}

	public static GameHandler getGameHandler(String name) {
		return sGames.get(name).getGameHandler();
	}

	public static void destroyGame(String name) {
		sGames.remove(name);
	}
}
