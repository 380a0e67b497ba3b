package com.belletra.f3d.debug;

import java.util.HashMap;

/**
 * Assertions, always on, and timing of code sections by tag.
 */
public final class Debug {

	private static final HashMap<String, Long> mProfilingStarts = new HashMap<String, Long>();

	private Debug() {
	}

	public static void assertNotNull(Object obj) {
		if (obj == null) {
			throw new RuntimeException("assertNotNull failed");
		}
	}

	public static void assertTrue(boolean condition) {
		if (!condition) {
			throw new RuntimeException("assertTrue failed");
		}
	}

	public static void startProfiling(String tag) {
		synchronized (mProfilingStarts) {
			mProfilingStarts.put(tag, System.currentTimeMillis());
		}
	}

	/**
	 * Logs the time since startProfiling with the same tag. A tag that was not started logs
	 * nothing.
	 */
	public static void endProfiling(String tag) {
		Long start;
		synchronized (mProfilingStarts) {
			start = mProfilingStarts.remove(tag);
		}
		if (start != null) {
			WLog.d("profiling " + tag + ": " + (System.currentTimeMillis() - start) + " ms");
		}
	}
}
