// Stand-in for the TalkingData game analytics SDK's item events, which no registry serves. It
// only logs what it is given; nothing is sent.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	private static final String TAG = "TDGAItem";

	public static void onPurchase(String item, int number, double price) {
		Log.d(TAG, "onPurchase " + item + " x" + number + " " + price);
	}

	public static void onUse(String item, int number) {
		Log.d(TAG, "onUse " + item + " x" + number);
	}
}
