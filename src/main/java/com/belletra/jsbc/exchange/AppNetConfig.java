/*
 * Constants for the exchange service. The check, mark-used and exchange URLs all build on a base
 * that is computed once from HttpUtil.getServer() when the class is initialized, so later changes
 * to the server address are not picked up. Every URL carries the same ptid and ver values as PT_ID
 * and VER.
 */
package com.belletra.jsbc.exchange;

public final class AppNetConfig {
	public static final String SERVER_IP = com.belletra.net.http.HttpUtil.getServer() + "/exchange";
	public static final String CHECK_URL = SERVER_IP + "/chkCode?ptid=WY&ver=1.0";
	public static final String EXCHANGE_SET_USED_URL = SERVER_IP + "/hasUse?ptid=WY&ver=1.0";
	public static final String EXCHANGE_URL = SERVER_IP + "/exchg?ptid=WY&ver=1.0";
	
	public static final String SAVE_PATH = "exchange/";
	public static String APKFOLDER = "exchange";
	public static final String packageName = "com.wenyu";
	public static final String apkName = "exchange.apk";
	public static final String ROOT_PATH = "/exchange/";
	public static final String PT_ID = "WY";
	public static final String VER = "1.0";

	public static final String SLASH = "/";
}
