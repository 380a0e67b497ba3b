/*
 * Logs a cash purchase and forwards all of its fields to OwnReportHelper unchanged. requestContent
 * is forwarded but not logged.
 */
package com.belletra.own.report;

import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Purchase;
import com.belletra.thirdparty.report.debug.ZLog;

public class Purchase_Own extends Purchase {

	@Override
	public void onRealPurchaseByCash(String itemName, String sdkOrderId,
			String resultCode, String extra, String requestContent, int itemNumber,
			double itemPrice) {
		ZLog.d("report","--------------------");
		ZLog.d("report","道具名称: " + itemName);
		ZLog.d("report","SDK计费唯一交易号: " + sdkOrderId);
		ZLog.d("report","SDK返回代码: " + resultCode);
		ZLog.d("report","细分渠道信息: " + extra);
		ZLog.d("report","道具数目：" + itemNumber);
		ZLog.d("report","道具单价：" + itemPrice);
		ZLog.d("report","--------------------");
		
		// itemPrice is the per-item price as received; unlike Pay_Own, no unit conversion happens
		// here.
		OwnReportHelper.getSingleton().onRealPurchaseByCash(itemName,sdkOrderId,resultCode,extra,requestContent,itemNumber,itemPrice);
		
		
	}

}
