package com.belletra.net;

import org.json.JSONObject;

/**
 * 网络请求的回调，在主线程调用
 */
public interface NetworkCallback {
	/**
	 * @param type 请求的tag
	 * @param data 返回的数据，请求失败时为空对象
	 */
	void onCallback(int type, JSONObject data);
}
