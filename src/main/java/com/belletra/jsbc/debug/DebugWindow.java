package com.belletra.jsbc.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belletra.f3d.debug.MemoryHelper;

import java.text.DecimalFormat;

/**
 * A debug overlay run as a service: the layout shows above every screen, and update() runs on a
 * thread of its own every getUpdateTime() ms. Views are touched only through mHandler.
 */
public abstract class DebugWindow extends Service {

	protected Handler mHandler;
	protected ViewGroup mViewGroup;
	protected DecimalFormat mDf = new DecimalFormat("0.0");

	private WindowManager mWindowManager;
	private Thread mUpdateThread;
	private volatile boolean mRunning;

	public static void enable(Context context, Class<? extends DebugWindow> window) {
		context.startService(new Intent(context, window));
	}

	public static void disable(Context context, Class<? extends DebugWindow> window) {
		context.stopService(new Intent(context, window));
	}

	abstract int getGravity();

	protected abstract int getLayout();

	abstract long getUpdateTime();

	protected abstract int getWindowHeight();

	protected abstract int getWindowWidth();

	protected abstract int getWindowX();

	protected abstract int getWindowY();

	protected abstract void init();

	protected abstract void update();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Not brought back by the system: a window of the race process ends with it (System.exit), and
	 * the next race enables it again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The memory figures come from MemoryHelper, which nothing else creates before a crash.
		MemoryHelper.createSingleton(this);
		mHandler = new Handler();
		mViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(getLayout(), null);
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(getWindowWidth(), getWindowHeight(),
				getWindowX(), getWindowY(), type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		params.gravity = getGravity();
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mViewGroup, params);
		init();

		mRunning = true;
		mUpdateThread = new Thread() {
			@Override
			public void run() {
				while (mRunning) {
					update();
					try {
						sleep(getUpdateTime());
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		mUpdateThread.start();
	}

	/**
	 * The update thread has ended when this returns, and what it posted is dropped, so subclasses
	 * may then drop what update() and the displays read.
	 */
	@Override
	public void onDestroy() {
		mRunning = false;
		mUpdateThread.interrupt();
		try {
			mUpdateThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// displays it posted that have not run yet are dropped too
		mHandler.removeCallbacksAndMessages(null);
		mWindowManager.removeView(mViewGroup);
		super.onDestroy();
	}
}
