package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short sound effects from raw resources, through one SoundPool. A sound is loaded once with
 * addSound and then played by its resource id.
 */
public final class SoundPlayer {

	private static final int MAX_STREAMS = 8;

	private static SoundPlayer mInstance;

	private final Context mContext;
	private final SoundPool mSoundPool;
	/** raw resource id -> SoundPool sound id */
	private final HashMap<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	/** raw resource id -> stream of its latest play */
	private final HashMap<Integer, Integer> mStreams = new HashMap<Integer, Integer>();
	private boolean mEnable = true;

	private SoundPlayer(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	public static void createSingleton(Context context) {
		if (mInstance == null) {
			mInstance = new SoundPlayer(context);
		}
	}

	public static SoundPlayer getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("call SoundPlayer.createSingleton() first!");
		}
		return mInstance;
	}

	public synchronized void addSound(int rawResId) {
		mSounds.put(rawResId, mSoundPool.load(mContext, rawResId, 1));
	}

	public synchronized boolean hasSound(int rawResId) {
		return mSounds.containsKey(rawResId);
	}

	public void playSound(int rawResId) {
		playSound(rawResId, false);
	}

	/**
	 * Does nothing while sound is disabled or for a sound that was never added. A looped sound
	 * plays until stopSound.
	 */
	public synchronized void playSound(int rawResId, boolean loop) {
		Integer soundId = mSounds.get(rawResId);
		if (!mEnable || soundId == null) {
			return;
		}
		mStreams.put(rawResId, mSoundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f));
	}

	public synchronized void stopSound(int rawResId) {
		Integer streamId = mStreams.remove(rawResId);
		if (streamId != null) {
			mSoundPool.stop(streamId);
		}
	}

	public synchronized void stopAllSound() {
		for (Integer streamId : mStreams.values()) {
			mSoundPool.stop(streamId);
		}
		mStreams.clear();
	}

	public synchronized void enableSound() {
		mEnable = true;
	}

	/** Sounds stay loaded, so enabling again needs no reload. */
	public synchronized void disableSound() {
		mEnable = false;
	}
}
