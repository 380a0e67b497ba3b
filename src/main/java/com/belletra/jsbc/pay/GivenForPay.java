/*
 * Asks a server for the bonus items tied to a paid product and hands the reply to PlayerInfo. One
 * shared instance holds the activity that is used when the reply arrives. createSingleton must run
 * before getSingleton, which otherwise throws, and setContext swaps in the current activity.
 */
package com.belletra.jsbc.pay;

import android.app.Activity;
import android.util.Log;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.net.NetworkCallback;
import com.belletra.net.NetworkHelper;
import com.belletra.own.report.db.model.AppAccount;
import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Account;

import org.json.JSONException;
import org.json.JSONObject;

public class GivenForPay {

	private Activity mActivity;

	private static GivenForPay mInstance;

	private GivenForPay(Activity context) {
		mActivity = context;
	}

	/**
	 * Only the first call's activity is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static GivenForPay createSingleton(Activity context) {
		if (mInstance == null) {
			mInstance = new GivenForPay(context);
		}
		return mInstance;
	}

	public static GivenForPay getSingleton() {
		if (mInstance == null)
			throw new RuntimeException("should call GivenForPay.createSingleton() first!");

		return mInstance;
	}

	/**
	 * 请求赠品
	 */
	public void handlePaySuccess(String payId) {

		// Without an account, the request goes out with an empty JSON object; a JSONException
		// leaves only the fields added before it.
		AppAccount appAccount = OwnReportHelper.getSingleton().getAccount();
		JSONObject jsonObject = new JSONObject();
		Log.e("ledou", "payId = " + payId);
		if (appAccount != null) {
			try {
				jsonObject.put("app", appAccount.getAppId());
				jsonObject.put("mkt", appAccount.getMarketId());
				jsonObject.put("usr", appAccount.getUserId());
				jsonObject.put("lv", appAccount.getUserLv());
				jsonObject.put("yys", appAccount.getYys());
				jsonObject.put("net", appAccount.getNetType());
				jsonObject.put("tim", appAccount.getRegTime());
				jsonObject.put("payId", payId);
				jsonObject.put("key", Account.mFeeKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 1401: 购买赠品请求
		NetworkHelper.getSingleton().requestByGet(jsonObject, 1401);
		// The 1401 listener removes itself on the first reply, so each call handles one response.
		// The reply is passed on as a string, together with the activity that setContext last set.
		NetworkHelper.getSingleton().dynamicRegisterBroadcast(1401, new NetworkCallback() {

			@Override
			public void onCallback(int type, JSONObject jobj) {
				switch (type) {

					case 1401:
						NetworkHelper.getSingleton().dynamicUnregisterBroadcast(1401);
						PlayerInfo.givensForProduct(mActivity, jobj.toString());

						break;
				}
			}
		});
	}

	protected void onActivityChanged(Activity activity) {

	}

	public void setContext(Activity context) {
		mActivity = context;
		onActivityChanged(context);
	}
}
