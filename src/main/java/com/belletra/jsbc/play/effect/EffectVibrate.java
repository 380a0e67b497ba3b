/*
 * Vibrates the device briefly when the player hits a bar or an NPC and vibration is enabled in
 * PlayerInfo. The vibrator call runs on a two-thread pool, and mIsVibrating keeps a new task from
 * being queued until the running one has made its call.
 */
package com.belletra.jsbc.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EffectVibrate {
	private Vibrator mVibrator;
	private ComCollision mPlayerCollision;
	private ThreadPoolExecutor mThreadPool;
	private Runnable mRunnable;
	private boolean mIsVibrating;

	public EffectVibrate(ComCollision playerCollision, Context context) {
		mPlayerCollision = playerCollision;
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		mIsVibrating = false;

		ArrayBlockingQueue<Runnable> vibrateQueue = new ArrayBlockingQueue<Runnable>(
				3);
		mThreadPool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
				vibrateQueue);
		mRunnable = new Runnable() {
			@Override
			public void run() {
				mVibrator.cancel();
				mVibrator.vibrate(100);
				// Cleared on the pool thread, which lets the next collision update queue another
				// vibration.
				mIsVibrating = false;
			}
		};
	}

	private void vibrate() {
		if (!mIsVibrating) {
			mIsVibrating = true;
			mThreadPool.execute(mRunnable);
		}
	}

	public void onDestroy() {
		// shutdown stops new tasks but lets queued ones run.
		mThreadPool.shutdown();
	}

	public void update(long ms) {
		if (PlayerInfo.getInstance().isVibEnable
				&& (mPlayerCollision.collisionWithBar || mPlayerCollision.collisionWithNpc)) {
			vibrate();
		}
	}
}
