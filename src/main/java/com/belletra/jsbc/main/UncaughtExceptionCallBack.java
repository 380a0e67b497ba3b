package com.belletra.jsbc.main;

import android.content.Context;

import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.jsbc.report.GameCrashReporter;

/**
 * Reports a crash before the default handler ends the process.
 */
public class UncaughtExceptionCallBack implements ExceptionHandler.CallBack {

	@Override
	public void onUncaughtException(Context context, Thread thread, Throwable ex) {
		GameCrashReporter.reportGameCrash(context, ex);
	}
}
