package com.belletra.f3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Background music: one track from a raw resource at a time. While disabled no track is started.
 */
public final class AudioPlayer {

	private static AudioPlayer mInstance;

	private final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mEnable = true;

	private AudioPlayer(Context context) {
		mContext = context;
	}

	public static void createSingleton(Context context) {
		if (mInstance == null) {
			mInstance = new AudioPlayer(context);
		}
	}

	public static AudioPlayer getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("call AudioPlayer.createSingleton() first!");
		}
		return mInstance;
	}

	/**
	 * Replaces the current track with rawResId and starts it.
	 */
	public synchronized void play(int rawResId, boolean loop) {
		stop();
		if (!mEnable) {
			return;
		}
		// create returns null when the resource cannot be played.
		mPlayer = MediaPlayer.create(mContext, rawResId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	/** Resumes the current track. */
	public synchronized void start() {
		if (mEnable && mPlayer != null) {
			mPlayer.start();
		}
	}

	public synchronized void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/** Ends the current track; start() then has nothing to resume until the next play. */
	public synchronized void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public synchronized void enable() {
		mEnable = true;
	}

	public synchronized void disable() {
		mEnable = false;
	}

	/** Releases the player. The singleton stays usable: the next play creates a new one. */
	public void destory() {
		stop();
	}
}
