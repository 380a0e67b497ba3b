/*
 * Abstract payment reporter whose static helper builds order ids from the account's fee prefix,
 * the current local time and a fee type.
 */
package com.belletra.thirdparty.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Pay {
	public abstract void onPayRequest(String iapId, String currencyAmount, double currencyType, String virtualCurrency, 
				double rm, String payType);
	public abstract void onPaySuccess(String iapId);	// 支付成功
	public abstract void onReward(double value, String reason);
	
	/** 获取计费的订单
	 * @param feeType 计费的类型
	 */
	public static String createOrderId(String feeType) {
		// A fresh formatter each call means no SimpleDateFormat, which is not thread-safe, is
		// shared; ENGLISH keeps digits ASCII.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String date = simpleDateFormat.format(new Date());
		// For mFeeKey "u1" and feeType "gold" this gives "u1#<yyyy-MM-dd HH:mm:ss>#gold"; a null
		// mFeeKey appends the text "null".
		return new StringBuilder().append(Account.mFeeKey).append("#").append(date).append("#").append(feeType).toString();
	}
}
