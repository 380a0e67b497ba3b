/*
 * Holds up to twenty race systems in a fixed array and forwards each lifecycle call (create,
 * start, pause, resume, update, reset, finishing, finished, destroy) to every occupied slot in
 * index order. addSystem fills the first empty slot, so systems run in the order they were added,
 * except that a gap left by removeSystem is filled by the next add.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.system.GameSystem;

/**
 * 系统管理类
 */
public class SystemManager  {

	private static final int MAX_SYSTEM = 20;

	private RaceGameSystem mSystems[] = new RaceGameSystem[MAX_SYSTEM];

	/**
	 * Throws once all twenty slots are taken; adding the same system twice uses two slots, and it
	 * then receives every lifecycle call twice.
	 */
	public void addSystem(RaceGameSystem system) {
		for (int i = 0; i < mSystems.length; i++) {
			if (mSystems[i] == null) {
				mSystems[i] = system;
				return;
			}
		}
		throw new RuntimeException("超过最大允许的系统总数：" + MAX_SYSTEM);
	}
	public void destroyAll(){
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onDestroy();
			}
		}
	}

	public GameSystem[] getSystems() {
		// Returns the field's own array, null slots included, so callers iterating it must skip
		// nulls.
		return mSystems;
	}

	public void onCreateAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onCreate();
			}
		}
	}

	public void onFinishedAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onFinished();
			}
		}
	}

	public void onFinishingAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				System.out.println("SystemManager---onFinishingAll准备结束:" + mSystems[i]);
				mSystems[i].onFinishing();
			}
		}
	}

	public void onStartAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onStart();
			}
		}
	}

	public void pauseAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onPause();
			}
		}
	}

	public void removeAllSystems() {
		// Drops every reference by replacing the array; no onDestroy is called on the systems that
		// were held.
		mSystems = new RaceGameSystem[MAX_SYSTEM];
	}

	public void removeSystem(GameSystem system) {
		for (int i = 0; i < mSystems.length; i++) {
			// Compares by identity and clears only the first match, leaving a null gap that the
			// next addSystem reuses.
			if (mSystems[i] == system) {
				mSystems[i] = null;
				break;
			}
		}
	}

	public void resetAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].reset();
			}
		}
	}

	public void resumeAll() {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].onResume();
			}
		}
	}
	
	public void updateAll(long deltaTime) {
		for (int i = 0; i < MAX_SYSTEM; i++) {
			if (mSystems[i] != null) {
				mSystems[i].update(deltaTime);
			}
		}
	}

}
