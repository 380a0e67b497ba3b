package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.thirdparty.report.Report;

/**
 * Lifecycle work shared by the 2D screens (BaseActivity) and the race screen: background music,
 * reports, and the reload of the player saved by the race process.
 */
public class ActivityShare {

	/** Sent by RaceActivityWithNewProcess after it saved the player. */
	private static final String ACTION_RELOAD = "com.belletra.jsbc.action.reload";

	private static final BroadcastReceiver sReloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Init.reload(context);
		}
	};

	/** The application the receiver is registered with. */
	private static Context sReloadContext;

	/** The track last started, 0 before any. */
	private static int sBGMusic;

	/** Screens of this process between onResume and onPause. */
	private static int sResumedCount;

	/**
	 * The receiver is registered once, with the application, so it lives as long as the process:
	 * the screen that started the race has finished by the time the race process ends.
	 */
	public static void onCreate(Activity activity) {
		Context appContext = activity.getApplicationContext();
		if (sReloadContext != appContext) {
			sReloadContext = appContext;
			IntentFilter filter = new IntentFilter(ACTION_RELOAD);
			if (Build.VERSION.SDK_INT >= 33) {
				appContext.registerReceiver(sReloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				appContext.registerReceiver(sReloadReceiver, filter);
			}
		}
	}

	public static void onResume(Activity activity) {
		sResumedCount++;
		ReportHelper.setActivityName(activity);
		ReportHelper.playBegin();
		Report.base.onResume(activity);
		// The purchase gift dialog opens on the screen in front.
		GivenForPay.getSingleton().setContext(activity);
	}

	/**
	 * Screens set Init.DontPauseBGMusic before they open the next one, so the music goes on; it
	 * counts for this one pause only.
	 */
	public static void onPause(Activity activity) {
		sResumedCount--;
		if (Init.DontPauseBGMusic) {
			Init.DontPauseBGMusic = false;
		} else {
			AudioPlayer.getSingleton().pause();
		}
		ReportHelper.playPause();
		Report.base.onPause(activity);
	}

	/**
	 * No screen of this process came up after this one (the race runs in its own process, or the
	 * game went to the background), so the music stops too.
	 */
	public static void onStop(Activity activity) {
		if (sResumedCount == 0) {
			AudioPlayer.getSingleton().pause();
		}
	}

	public static void onDestroy(Activity activity) {
	}

	public static void playBGMusic2D() {
		playBGMusic(R.raw.bg_music_2d);
	}

	public static void playBGMusic3D() {
		playBGMusic(R.raw.bg_music_3d);
	}

	private static void playBGMusic(int rawResId) {
		AudioPlayer.getSingleton().play(rawResId, true);
		sBGMusic = rawResId;
	}

	/**
	 * Keeps the 2D music playing when it is the current track (resuming it after a pause), and
	 * starts it otherwise.
	 */
	static void resumeBGMusic2D() {
		if (sBGMusic == R.raw.bg_music_2d) {
			AudioPlayer.getSingleton().start();
		} else {
			playBGMusic2D();
		}
	}
}
