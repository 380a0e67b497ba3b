package com.belletra.f3d.platform;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen facts of the device, read from the system display metrics on first use.
 */
public final class PlatformInfo {

	private static PlatformInfo mInstance;

	private final float mScreenDensity;
	private final int mScreenWidth;
	private final int mScreenHeight;

	private PlatformInfo(DisplayMetrics metrics) {
		mScreenDensity = metrics.density;
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	public static synchronized PlatformInfo getSingleton() {
		if (mInstance == null) {
			mInstance = new PlatformInfo(Resources.getSystem().getDisplayMetrics());
		}
		return mInstance;
	}

	public float getScreenDensity() {
		return mScreenDensity;
	}

	/** In pixels. */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	/** In pixels. */
	public int getScreenHeight() {
		return mScreenHeight;
	}
}
