/*
 * Fixed names and endpoints for the client's servers. Every URL is built by joining a server base,
 * a root path, an endpoint and a query string that always carries ver=VER; the exchange URLs also
 * put ptid=PT_ID before it. Nearly all fields are compile-time constants. The four *_APKFOLDER
 * fields are not final and can be reassigned at runtime.
 */
package com.belletra.base.info;

public final class AppBaseConfig {
    
	/**
	 * These save paths end with a slash, so a file name can be appended directly; the *_APKFOLDER
	 * names below have no slash.
	 */
	public static final String REPORT_SAVE_PATH = "report/";
	public static final String EXCHANGE_SAVE_PATH = "exchange/";
	public static final String RANK_SAVE_PATH = "rank/";
	public static final String TASK_SAVE_PATH = "task/";

	/**
	 * Not final, unlike the save paths, so any code can change these folder names while the app
	 * runs.
	 */
	public static String REPORT_APKFOLDER = "report";
	public static String EXCHANGE_APKFOLDER = "exchange";
	public static String RANK_APKFOLDER = "rank";
	public static String TASK_APKFOLDER = "task";
	
	public static final String PT_ID = "WY";
	public static final String VER = "V141110";
	public static final String SERVER_IP = "http://203.0.113.1:8080";
	public static final String EXCHANGE_SERVER_IP = "http://203.0.113.1:8080/exchange";
	public static final String SLASH = "/";
	public static final String EXCHANGE_ROOT_PATH = SLASH + "exchange";
	public static final String RANK_ROOT_PATH = SLASH + "rank";
	public static final String REPORT_ROOT_PATH = SLASH + "greport";
	public static final String TASK_ROOT_PATH = SLASH + "task";
	/**
	 * Resolves to SERVER_IP + "/greport". RANK_SERVER_IP and TASK_SERVER_IP are built from the
	 * same REPORT_ROOT_PATH, so all three share this base.
	 */
	public static final String REPORT_SERVER_IP = SERVER_IP + REPORT_ROOT_PATH;
	public static final String RANK_SERVER_IP = SERVER_IP +  REPORT_ROOT_PATH;
	public static final String TASK_SERVER_IP = SERVER_IP +  REPORT_ROOT_PATH;
	/**
	 * Example: BEHAVIOR_URL becomes SERVER_IP + "/greport/behRep?ver=V141110".
	 */
	public static final String BEHAVIOR_URL = REPORT_SERVER_IP + "/behRep?ver=" + VER;
	public static final String ACCOUNT_URL = REPORT_SERVER_IP + "/regAcc?ver="+VER;
	public static final String PAY_GIFT_URL = REPORT_SERVER_IP + "/payGift?ver="+VER;
	/**
	 * Exchange URLs put ptid first, giving EXCHANGE_SERVER_IP + "/chkCode?ptid=WY&ver=V141110".
	 */
	public static final String CHECK_URL = EXCHANGE_SERVER_IP + "/chkCode?ptid="+PT_ID+"&ver="+VER;
	public static final String EXCHANGE_URL = EXCHANGE_SERVER_IP + "/exchg?ptid="+PT_ID+"&ver="+VER;
	public static final String EXCHANGE_SET_USED_URL = EXCHANGE_SERVER_IP + "/hasUse?ptid="+PT_ID+"&ver="+VER;
	public static final String RANK_CHALLENGE_LIST_URL = 	RANK_SERVER_IP + "/challengeList?ver="+VER;
	public static final String RANK_CHECK_PK_URL = 		RANK_SERVER_IP + "/checkPk?ver="+VER;
	public static final String RANK_CHANGE_NAME_URL = 	RANK_SERVER_IP + "/changeName?ver="+VER;
	public static final String RANK_SEND_PK_RESULT_URL = RANK_SERVER_IP + "/sendPkResult?ver="+VER;
	public static final String RANK_REVENGE_URL = 		RANK_SERVER_IP + "/revenge?ver="+VER;
	/**
	 * Builds the same string as TASK_COMMON_URL, since both use RANK_SERVER_IP + "/taskCmm".
	 */
	public static final String RANK_COMMON_URL = 			RANK_SERVER_IP + "/taskCmm?ver="+VER;
	
	public static final String NOTICE_COMMON_URL = RANK_SERVER_IP + "/noticeCmm?ver="+VER;
	
	public static final String CONFIG_URL = REPORT_SERVER_IP + "/getCfg?ver="+VER;
	public static final String TASK_COMMON_URL = RANK_SERVER_IP + "/taskCmm?ver="+VER;
	public static final String TASK_GET_TASK_URL = RANK_SERVER_IP + "/getTask?ver="+VER;
	public static final String TASK_GET_NEW_TASK_NUM_URL = RANK_SERVER_IP + "/getNewTaskNum?ver="+VER;//获取最新任务数量
	public static final String TASK_GET_RANKING_TASK_URL = RANK_SERVER_IP + "/getRankTask?ver="+VER;//排行榜任务
	
	
	//是否上报详细的数据
	public static final boolean ENABLE_REPORT_DETAIL = false;
}
