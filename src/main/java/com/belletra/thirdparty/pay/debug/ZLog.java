/*
 * Thin wrappers over android.util.Log. The d, e, i and w methods write only while the static
 * mDebug flag is set, while the d2, e2, i2 and w2 variants write regardless of it. disable and
 * enable flip that single flag for every caller in the process.
 */
package com.belletra.thirdparty.pay.debug;

import android.util.Log;

public class ZLog {

	/**
	 * Starts true, so gated logging is on until disable is called; being static, one call affects
	 * all callers.
	 */
	private static boolean mDebug = true;

	public static void d(String tag, String msg) {
		if (mDebug) {
			Log.d(tag, msg);
		}
	}
	
	public static void d(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.d(tag, msg, tr);
		}
	}
	
	/**
	 * Ignores mDebug, so this output still appears after disable.
	 */
	public static void d2(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void d2(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}
	
	public static void e(String tag, String msg) {
		if (mDebug) {
			Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.e(tag, msg, tr);
		}
	}
	
	public static void e2(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	public static void e2(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
	
	public static void i(String tag, String msg) {
		if (mDebug) {
			Log.i(tag, msg);
		}
	}
	
	public static void i(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.i(tag, msg, tr);
		}
	}
	
	public static void i2(String tag, String msg) {
		Log.i(tag, msg);
	}
	
	public static void i2(String tag, String msg, Throwable tr) {
		Log.i(tag, msg, tr);
	}
	
	public static void w(String tag, String msg) {
		if (mDebug) {
			Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.w(tag, msg, tr);
		}
	}
	

	public static void w2(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w2(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}
	
	/**
	 * Silences d, e, i and w from now on; the variants ending in 2 are unaffected.
	 */
	public static void disable(){
		mDebug = false;
	}
	
	public static void enable(){
		mDebug = true;
	}

}
