// Stand-in for the Snowfish offline SDK helper, which no registry serves. It only logs the call.
package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.util.Log;

public class SFCommonSDKInterface {
	public static void onInit(Activity activity) {
		Log.d("SFCommonSDKInterface", "onInit " + activity);
	}
}
