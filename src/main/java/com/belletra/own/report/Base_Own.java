/*
 * Creates the database, cache and OwnReportHelper singletons for reporting to the own server, and
 * forwards activity pause and resume to the helper. The other *_Own classes call getSingleton, so
 * this constructor has to run before they are used.
 */
package com.belletra.own.report;

import android.app.Activity;
import android.content.Context;

import com.belletra.own.report.db.ReportDBHelper;
import com.belletra.own.report.http.CacheHelper;
import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Base;
import com.belletra.thirdparty.report.debug.ZLog;

/**
 * 使用自家服务器上报
 * 
 */

public class Base_Own extends Base {

	public Base_Own(Context context, String partnerId, String partnerKey) {
		ReportDBHelper.createSingleton(context);
		CacheHelper.createSingleton(context);
		// The partner id and key are passed unchanged into the helper's singleton.
		OwnReportHelper.createSingleton(context, partnerId, partnerKey);
	}

	@Override
	public void enableDebug(boolean enable) {
	}

	@Override
	public void onPause(Activity act) {
		OwnReportHelper.getSingleton().onPause(act);
		ZLog.d("report", "on pause: ");
	}

	@Override
	public void onResume(Activity act) {
		OwnReportHelper.getSingleton().onResume(act);
		ZLog.d("report", "on resume: ");
	}
}
