package com.belletra.base.info.debug;

import android.util.Log;

/**
 * 日志控制
 *  
 */
public class ZLog {
	/** 日志开关默认状态 */
	private static boolean mDebug = true;

	/** 开启日志 */
	public static void enable() {
		// Takes effect for the next message. Messages dropped while logging was disabled are not
		// replayed.
		mDebug = true;
	}

	/** 关闭日志 */
	public static void disable() {
		mDebug = false;
	}

	/**
	 * Send a DEBUG log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		// The flag is checked inside the call, so the caller has already built msg, including any
		// string concatenation, even when nothing is written.
		if (mDebug) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send a DEBUG log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (mDebug) {
			Log.d(tag, msg, tr);
		}
	}

	/**
	 * Send a DEBUG log message. Use this API would always print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d2(String tag, String msg) {
		// Bypasses mDebug. Use this only for messages that must appear even after disable().
		Log.d(tag, msg);
	}

	/**
	 * Send a DEBUG log message and log the exception. Use this API would always
	 * print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void d2(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	/**
	 * Send an ERROR log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e(String tag, String msg, Throwable tr) {
		// Error messages are silenced along with debug ones when disabled. Use e2 for errors that
		// must always reach the log.
		if (mDebug) {
			Log.e(tag, msg, tr);
		}
	}

	/**
	 * Send an ERROR log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		if (mDebug) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Send an ERROR log message and log the exception. Use this API would
	 * always print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void e2(String tag, String msg, Throwable tr) {
		// Always written, with the stack trace of tr, regardless of the switch.
		Log.e(tag, msg, tr);
	}

	/**
	 * Send an ERROR log message. Use this API would always print log to
	 * console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e2(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Send a INFO log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i(String tag, String msg, Throwable tr) {
		// Same gating as d: written only while mDebug is true.
		if (mDebug) {
			Log.i(tag, msg, tr);
		}
	}

	/**
	 * Send an INFO log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		if (mDebug) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Send a INFO log message and log the exception. Use this API would always
	 * print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void i2(String tag, String msg, Throwable tr) {
		// Unconditional counterpart of i(tag, msg, tr).
		Log.i(tag, msg, tr);
	}

	/**
	 * Send an INFO log message. Use this API would always print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i2(String tag, String msg) {
		Log.i(tag, msg);
	}
	/**
	 * Send a WARNING log message and log the exception.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w(String tag, String msg, Throwable tr) {
		// Warnings are gated by the same switch as every other level. There is no separate switch
		// per level.
		if (mDebug) {
			Log.w(tag, msg, tr);
		}
	}

	/**
	 * Send an WARNING log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		if (mDebug) {
			Log.w(tag, msg);
		}
	}

	/**
	 * Send a WARNING log message and log the exception. Use this API would
	 * always print log to console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log
	 */
	public static void w2(String tag, String msg, Throwable tr) {
		// Unconditional counterpart of w(tag, msg, tr).
		Log.w(tag, msg, tr);
	}

	/**
	 * Send an WARNING log message. Use this API would always print log to
	 * console.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w2(String tag, String msg) {
		Log.w(tag, msg);
	}

}
