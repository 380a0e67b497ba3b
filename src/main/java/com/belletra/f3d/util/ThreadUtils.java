package com.belletra.f3d.util;

public final class ThreadUtils {

	private ThreadUtils() {
	}

	/** Thread.sleep; an interruption only ends the sleep early. */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
