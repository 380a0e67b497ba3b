// Stand-in for the TalkingData game analytics SDK's mission events, which no registry serves. It
// only logs what it is given; nothing is sent.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	private static final String TAG = "TDGAMission";

	public static void onBegin(String mission) {
		Log.d(TAG, "onBegin " + mission);
	}

	public static void onCompleted(String mission) {
		Log.d(TAG, "onCompleted " + mission);
	}

	public static void onFailed(String mission, String cause) {
		Log.d(TAG, "onFailed " + mission + " " + cause);
	}
}
