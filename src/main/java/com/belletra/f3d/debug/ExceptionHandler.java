package com.belletra.f3d.debug;

import android.content.Context;

/**
 * Process-wide handler of uncaught exceptions: it hands the exception to the call back, then to
 * the handler that was the default before the first ExceptionHandler (on Android the one that
 * logs it and ends the process).
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public interface CallBack {
		void onUncaughtException(Context context, Thread thread, Throwable ex);
	}

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;
	private CallBack mCallBack;

	public ExceptionHandler(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The handler is installed again several times; passing on to an earlier ExceptionHandler
		// would run the call back once per installation.
		if (current instanceof ExceptionHandler) {
			mDefaultHandler = ((ExceptionHandler) current).mDefaultHandler;
		} else {
			mDefaultHandler = current;
		}
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		mCallBack.onUncaughtException(mContext, thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
