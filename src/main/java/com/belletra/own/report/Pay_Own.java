/*
 * Reports payment events to OwnReportHelper: charge requests, charge successes by transaction id,
 * and virtual currency rewards with their reason. A request's cash amount arrives in fen and is
 * converted to yuan before it is logged and forwarded; the other fields pass through unchanged.
 */
package com.belletra.own.report;

import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Pay;
import com.belletra.thirdparty.report.debug.ZLog;

public class Pay_Own extends Pay {

	@Override
	public void onPayRequest(String transactionId, String payMethod,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		// 金额单位由分换算为元
		double payment = (currencyAmount / 100.0);
    	// Example: a currencyAmount of 600 fen is logged and reported as 6.0.
    	ZLog.d("report","---------------------------");
    	ZLog.d("report","订单：" + transactionId);
    	ZLog.d("report","请求rmb支付：" + payMethod);
    	ZLog.d("report","价格：" + payment);
    	ZLog.d("report","购入虚拟币：" + virtualCurrencyAmount);
    	ZLog.d("report","支付SDK：" + paymentType);
    	ZLog.d("report","---------------------------");
    	// Only the cash amount is converted; virtualCurrencyAmount is reported as given.
    	OwnReportHelper.getSingleton().onChargeRequest(transactionId, payMethod,payment, currencyType, virtualCurrencyAmount,paymentType);
	}

	@Override
	public void onPaySuccess(String transactionId) {
		ZLog.d("report","------------------------------------");
		ZLog.d("report","rmb 支付成功, orderId: " + transactionId);
		ZLog.d("report","------------------------------------");
		OwnReportHelper.getSingleton().onChargeSuccess(transactionId);
	}

	@Override
	public void onReward(double virtualCurrencyAmount, String reason) {
		ZLog.d("report","------------------------------------");
		ZLog.d("report","由于" + reason + ", 获赠虚拟币: " + virtualCurrencyAmount);
		OwnReportHelper.getSingleton().onReward(virtualCurrencyAmount,reason);
		ZLog.d("report","------------------------------------");
	}

}
