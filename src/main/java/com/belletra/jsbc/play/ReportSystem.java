/*
 * Samples the frame rate during a race and reports the average once for gold races and once for
 * all other races. update adds a sample each time more than a second of running time has passed.
 * After ten samples, or on destroy if at least one was taken, the average is bucketed and sent as
 * an event. A SharedPreferences flag, kept separately for the two race kinds, stops it from being
 * sent again.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.belletra.f3d.debug.Debug;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.Map;

public class ReportSystem extends RaceGameSystem {

	private static final long SAMPLE_TIMES = 10;
	private static final String SAVE_NAME = "REPORT";
	private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE = "FPS_GOLD";
	private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE = "FPS_NORMAL";

	private long mTime;
	private long mCount;
	private int mTotalFps;

	private boolean mHasReported = false;
	private boolean mIsGoldRace;

	public ReportSystem(Race race) {
		super(race.getGameContext());
		if (race.getType() == Race.RaceType.GOLD) {
			mIsGoldRace = true;
		} else {
			mIsGoldRace = false;
		}
		mHasReported = loadReportResult();
	}

	private String getFpsId(int fps) {
		Debug.assertNotNull(fps > 0);
		int lvl = 10;
		int tmp = fps / lvl;
		// Buckets by tens. For example, 57 gives tmp 5 and "50 - 59", and 7 gives tmp 0 and "0 -
		// 9".
		return (tmp * lvl) + " - " + (tmp > 0 ? tmp : "") + "9";
	}

	private boolean loadReportResult() {
		SharedPreferences sp = getGameContext().getContext().getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		if (mIsGoldRace) {
			return sp.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, false);
		} else {
			return sp.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, false);
		}
	}

	private void reportFps() {
		// Skipped when no sample exists, which also avoids dividing by zero.
		if (!mHasReported && mCount != 0) {
			int averageFps = (int) (mTotalFps / mCount);
			String id = getFpsId(averageFps);
			Map<String, Object> params = Event.create("分布", id);
			String eventId = "";
			if (mIsGoldRace) {
				eventId = "黄金赛FPS";
			} else {
				eventId = "普通赛FPS";
			}
			Report.event.onEvent(getGameContext().getContext(), eventId, params);
			mHasReported = true;
			saveReportResult();
		}
	}

	private void saveReportResult() {
		SharedPreferences sp = getGameContext().getContext().getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		if (mIsGoldRace) {
			edit.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, mHasReported);
		} else {
			edit.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, mHasReported);
		}
		// commit writes synchronously, so the flag is stored before this returns.
		edit.commit();
	}

	@Override
	public void onDestroy() {
		reportFps();
		super.onDestroy();
	}

	@Override
	public void reset() {
		super.reset();
		mTime = 0;
		mCount = 0;
		mTotalFps = 0;

		// Rereads the stored flag, so a report already sent stays suppressed after a restart.
		mHasReported = loadReportResult();
	}

	@Override
	public void update(long timeInterval) {
		if (!mHasReported) {
			mTime += timeInterval;
			// Time beyond 1000 ms is dropped at each sample, so samples are at least a second
			// apart. Update runs only in START, so ten samples need at least ten seconds of START
			// time.
			if (mTime > 1000) {
				mTime = 0;
				mCount++;
				int curFps = getGameContext().getGameController().getFps();
				mTotalFps += curFps;
			}

			if (mCount == SAMPLE_TIMES) {
				reportFps();
			}
		}
	}
}
