// Stand-in for the mrocker push SDK, which no registry serves. It only logs the call: no push
// service is started and no message ever arrives.
package com.mrocker.push;

import android.content.Context;
import android.util.Log;

import com.mrocker.push.service.PushReceiverListener;

public class PushManager {
	public static void startPushService(Context context, PushReceiverListener listener) {
		Log.d("PushManager", "startPushService " + listener);
	}
}
