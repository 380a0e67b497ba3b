/*
 * Makes blocking HTTP GET calls to the exchange server, so callers such as Exchange run it off the
 * UI thread.
 */
package com.belletra.jsbc.exchange;

import com.belletra.base.util.StringUtil;
import com.belletra.net.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeService {
	/**
	 * Returns the integer in the JSON "re" field. It returns -1 when there is no response, or when
	 * the JSON cannot be parsed or lacks that field.
	 */
	public int getExchangeResult(String apkType, String exchangeCode) {
		int mResult = -1;

		String requestUrl = HttpUtil.getExchangeUrl(apkType, exchangeCode);
		System.out.println("url:" + requestUrl);

		String json = null;
		HttpRequester httpRequester = new HttpRequester();
		json = httpRequester.requestByGet(requestUrl);

		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String result = jsonObj.getString("re");
				mResult = StringUtil.stringToInt(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		System.out.println("mResult:" + mResult);
		return mResult;
	}

	/**
	 * Sends the request and discards the response.
	 */
	public void setExchangeCodeUsed(String apkType, String exchangeCode) {
		String requestUrl = HttpUtil.getExchangeSetUsedUrl(apkType,
				exchangeCode);
		System.out.println("url:" + requestUrl);

		HttpRequester httpRequester = new HttpRequester();
		httpRequester.requestByGet(requestUrl);
	}
}
