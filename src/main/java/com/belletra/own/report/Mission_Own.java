/*
 * Forwards mission begin, completion and failure with the mission id to OwnReportHelper and logs
 * each one. A failure also carries its cause.
 */
package com.belletra.own.report;

import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Mission;
import com.belletra.thirdparty.report.debug.ZLog;

public class Mission_Own extends Mission {

	@Override
	public void onBegin(String missionId) {
		OwnReportHelper.getSingleton().onBegin(missionId);
		ZLog.d("report","任务开始: " + missionId);
	}

	@Override
	public void onCompleted(String missionId) {
		ZLog.d("report","任务成功: " + missionId);
		OwnReportHelper.getSingleton().onCompleted(missionId);
	}

	@Override
	public void onFailed(String missionId, String cause) {
		ZLog.d("report","任务失败: " + missionId + "，原因: " + cause);
		OwnReportHelper.getSingleton().onFailed(missionId,cause);
	}

}
