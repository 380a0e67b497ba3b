package com.belletra.f3d.debug;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device and the process, in MB, as of the last updateMemState().
 */
public final class MemoryHelper {

	private static MemoryHelper mInstance;

	private final ActivityManager mActivityManager;

	/** Heap limit of this process, in MB. */
	public int memProcessLimit;

	/** Memory the system has available, in MB. */
	public float memSystemAvail;

	private MemoryHelper(Context context) {
		mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** Later calls keep the first instance. */
	public static synchronized void createSingleton(Context context) {
		if (mInstance == null) {
			mInstance = new MemoryHelper(context);
		}
	}

	public static MemoryHelper getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("call MemoryHelper.createSingleton() first!");
		}
		return mInstance;
	}

	public void updateMemState() {
		memProcessLimit = mActivityManager.getMemoryClass();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(info);
		memSystemAvail = info.availMem / (1024 * 1024f);
	}
}
