package com.belletra.f3d.util;

import android.os.Handler;

import com.belletra.f3d.camera.CameraController;

/**
 * Global hand-offs between the engine and the game.
 */
public final class WooUtils {

	/** The race camera; set by the game when it builds its camera. */
	public static CameraController mainCamera;

	/**
	 * Handler on the main thread that passes messages to the running GameActivity; null while no
	 * game activity exists.
	 */
	public static Handler mainThreadHandler;

	private WooUtils() {
	}
}
