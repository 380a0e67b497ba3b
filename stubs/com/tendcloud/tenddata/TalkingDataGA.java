// Stand-in for the TalkingData game analytics SDK, which no registry serves. It only logs what it
// is given; nothing is sent.
package com.tendcloud.tenddata;

import java.util.Map;

import android.util.Log;

public class TalkingDataGA {
	public static void onEvent(String eventId, Map<String, Object> values) {
		Log.d("TalkingDataGA", "onEvent " + eventId + " " + values);
	}
}
