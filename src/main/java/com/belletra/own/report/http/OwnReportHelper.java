/*
 * Turns game events (sessions, payments, items, missions, custom events and account data) into
 * BehaviorReport and AppAccount records and sends some of them as GET requests through
 * NetworkHelper. createSingleton must run first, after ReportDBHelper exists, because every event
 * method reads the shared static account. Each event method checks the network type. With "NONE"
 * it stores the report in the database; otherwise it hands the report to getBehaviorReport, which
 * builds a request only for "pay", "fee" and "000item" types. Stored reports are flushed by
 * handleLocalReport on every resume and after each account response.
 */
package com.belletra.own.report.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belletra.base.info.DeviceInfo;
import com.belletra.base.info.NetworkProtocol;
import com.belletra.base.util.SerializableNVP;
import com.belletra.base.util.StringUtil;
import com.belletra.net.NetworkCallback;
import com.belletra.net.NetworkHelper;
import com.belletra.own.report.db.ReportDBHelper;
import com.belletra.own.report.db.model.AppAccount;
import com.belletra.own.report.db.model.BehaviorReport;
import com.belletra.thirdparty.report.Account;
import com.belletra.thirdparty.report.debug.ZLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 
 * 自己的数据收集系统
 *
 */
public class OwnReportHelper {
	protected static final String LOG_TAG = "OwnReport";
	private static OwnReportHelper mInstance= null;
	protected Context mContext = null;
	/**
	 * Shared by all methods and replaced in setAccount, so event methods throw if called before
	 * createSingleton has set it.
	 */
	private static AppAccount mAppAccount = null;
	/**
	 * Running total in nanoseconds over all resume/pause pairs in this process; for example,
	 * sessions of 3 s and 2 s leave 5000000000.
	 */
	private static long playingTime = 0;
	private static long playingStartTime = 0;
	/**
	 * Opened lazily with the "account" name; hasRegisted holds its "register" value, which stays
	 * blank until handleResult stores "has_registed".
	 */
	private static SharedPreferences sp = null;
	private static String hasRegisted = null;	
	
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Row id of the "base" report made by the first resume; 0 means no row yet, and onPause writes
	 * only while it is nonzero.
	 */
	public static long playingTimeId; 
	/**
	 * 单例模式：全局调用一次即可。全局只需要创建一次。
	 * @param context
	 * @param appID
	 * @param market
	 */
	public static void createSingleton(Context context, String appID, String market) {
		ZLog.d(LOG_TAG, "OwnReportHelper createSingleton");
		// Only the first call does any work, so later calls with a different appID or market have
		// no effect.
		if (mInstance == null) {
			mInstance = new OwnReportHelper(context);
			
			// 初始化网络调用
			NetworkHelper.createSingleton(context);
			
			// A stored account takes precedence; appID and market are used only when the database
			// has no account row.
			mAppAccount = ReportDBHelper.getSingleton().getAppAccount();
			if (mAppAccount == null) {
				mAppAccount = new AppAccount();
				mAppAccount.setAppId(appID);
				mAppAccount.setMarketId(market);
			}	
			
			// The asset text becomes both the static Account key and the account's fee key; if the
			// asset cannot be read, both get the empty string.
			Account.mFeeKey = getFromAsset(context, "UpayKey.txt");
			mAppAccount.setFeeKey(Account.mFeeKey);
			
			// 重置游戏时长记录的ID
			playingTimeId = 0;		
		}
	}
	
	/**
	 * 获得保存在 asset 中的文件内容
	 */
	public static String getFromAsset(Context mContext, String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = mContext.getResources().getAssets().open(fileName);
			// The buffer is sized from available() and filled by one read call, then decoded as
			// UTF-8.
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, returning the initial empty string.
		return result;
	}
	
	/**
	 * 必须先调用 createSingleton()，才能调用这个方法，否则，会出现异常
	 */
	public static OwnReportHelper getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("should call OwnReportHelper.createSingleton() first!");
		}
		return mInstance;
	}
	
	private OwnReportHelper(Context context) {
		mContext = context;
	}
	
	public void onBegin(String local) {
		
	}
	
	public void onResume(Activity activity) {
		playingStartTime = System.nanoTime(); // 启动时间
		
		// Only the first resume after createSingleton creates the "base" row. Every resume
		// flushes stored reports, so those saved offline go out once the network is back.
		if (playingTimeId == 0) {
			BehaviorReport report = new BehaviorReport();
			report.setUserId(mAppAccount.getUserId());
			report.setRepType("base");
			report.setRepTime(formatDate.format(new Date()));
			
			// The returned row id is kept so that each later pause updates this same row instead
			// of inserting a new one.
			playingTimeId = ReportDBHelper.getSingleton().saveBehaviorReport(report);
		}
		
		// 将本地保存的数据上报
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		handleLocalReport(netType);
	}
	
	public void onPause(Activity activity) {
		// 停止时间
		playingTime += System.nanoTime() - playingStartTime;
		
		if (playingTimeId != 0) {
			BehaviorReport report = new BehaviorReport();
			// The update carries only id, total duration and time, so the row's type and user set
			// at resume are not passed again.
			report.setId((int)playingTimeId);
			report.setTypeFpara(playingTime + ""); // 累计游戏时长
			report.setRepTime(formatDate.format(new Date()));
			
			ReportDBHelper.getSingleton().updateBehaviorReport(report);
		}
	}
	
	/**
	 * 充值请求
	 */
	public void onChargeRequest(String orderID, String missionId, double currencyAmount, String iapId, double price, String currencyType) {
		// currencyAmount goes into the price field and price into num, so they travel as "pri" and
		// "num" respectively.
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("pay");
		report.setTypeId(orderID);
		report.setRepDesc(missionId);
		report.setPrice(currencyAmount + "");
		report.setNum(price + "");
		report.setTypeFpara(currencyType);
		report.setTypeSpara(iapId);
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		// The offline branch stores the report for handleLocalReport to process later; the same
		// branch appears in every event method below.
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 充值成功
	 */
	public void onChargeSuccess(String orderID) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("pay");
		report.setTypeId(orderID);
		// It shares repType "pay" and typeId with the request report, differing by the "ok"
		// description and blank amount fields.
		report.setRepDesc("ok");
		report.setPrice("");
		report.setNum("");
		report.setTypeFpara("");
		report.setTypeSpara("");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 真实货币购买道具
	 * 
	 * @param orderID 		订单ID
	 * @param missionId 	任务ID
	 * @param iapId			道具ID
	 * @param iapName		道具名称
	 * @param payDesc		付费状态描述
	 * @param quantity		数量
	 * @param price			价格
	 */
	public void onRealPurchaseByCash(String orderID, String missionId, String iapId, String iapName, String payDesc, int quantity, double price) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("fee");
		// missionId, iapId and iapName travel as "fpa", "spa" and "tpa"; "fee" is the only branch
		// in getBehaviorReport that sends "tpa".
		report.setTypeFpara(missionId);
		report.setTypeSpara(iapId);
		report.setTypeTpara(iapName);
		report.setRepDesc(payDesc);
		report.setTypeId(orderID);
		report.setNum(quantity + "");
		report.setPrice(price + "");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 虚拟货币购买道具
	 * 
	 * @param iapId			道具ID
	 * @param itemNum		道具数量
	 * @param price			价格
	 */
	public void onPurchase(String iapId, int itemNum, double price) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		// The type "item" matches none of getBehaviorReport's branches, so when online no request
		// is made and nothing is stored.
		report.setRepType("item");
		report.setTypeId(iapId);
		report.setNum(itemNum + "");
		report.setPrice(price + "");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 使用道具
	 * 
	 * @param iapId			道具ID
	 * @param itemNum		道具数量
	 */
	public void onUse(String iapId, int itemNum) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("item");
		report.setTypeId(iapId);
		report.setNum(itemNum + "");
		// It differs from onPurchase only by the blank price.
		report.setPrice("");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 奖励虚拟货币
	 * 
	 * @param currencyAmount 虚拟货币数量
	 * @param name 虚拟货币种类名称
	 */
	public void onReward(double currencyAmount,String name) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		// Uses the "pay" type, so it is sent like a charge, with name as "des" and the amount as
		// "num".
		report.setRepType("pay");
		report.setTypeId("");
		report.setRepDesc(name);
		report.setPrice("");
		report.setNum(currencyAmount + "");
		report.setTypeFpara("");
		report.setTypeSpara("");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 任务完成
	 */
	public void onCompleted(String missionId) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		// The type "mission" is not one that getBehaviorReport sends, so online completions and
		// failures produce no request.
		report.setRepType("mission");
		report.setTypeId(missionId);
		report.setRepDesc("ok");
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}

	/**
	 * 任务失败（任务ID）
	 * 
	 * @param missionId 任务ID
	 */
	public void onFailed(String missionId, String failedCause) {
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("mission");
		report.setTypeId(missionId);
		report.setRepDesc(failedCause);
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}
	
	/**
	 * 自定义事件
	 * 
	 * @param missionId 事件ID
	 * @param map 事件属性数据
	 */
	public void onEvent(String missionId, Map<String, Object> map) {
		// A null map drops the event; an empty map still produces a report with no key or value.
		if (map == null) {
			return;
		}
		
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		
		BehaviorReport report = new BehaviorReport();
		report.setUserId(mAppAccount.getUserId());
		report.setRepType("event");
		report.setTypeId(missionId);
		
		// 信息保存
		/* 将结构是<String, Object>的目标对象Map转换成Set */  
		Set<Map.Entry<String, Object>> allmap = map.entrySet();  
		/* 将allmap转换成 Iterator迭代器 */  
		Iterator<Map.Entry<String, Object>> it = allmap.iterator();  
		// Each entry overwrites the same two fields, so only the entry the iterator returns last
		// is reported; for {a=1, b=2}, which of the two survives depends on the map's iteration
		// order.
		while (it.hasNext()){  
		    // 每一个数据
		    Map.Entry<String, Object> me = it.next();
	        ZLog.d(LOG_TAG, "key："+ me.getKey());
	        ZLog.d(LOG_TAG, "value："+ me.getValue());
	        
	        report.setTypeFpara(me.getKey());
	        report.setRepDesc(me.getValue() + "");
		} 
		
		report.setNetType(netType);
		report.setRepTime(formatDate.format(new Date()));
		
		if ("NONE".equals(netType)) {
			ReportDBHelper.getSingleton().saveBehaviorReport(report);
		} else {
			getBehaviorReport(report);
		}
	}

	/**
	 * 用户账号注册及修改信息, 然后更新起数据，上报netservice
	 * @param mac 设备ID
	 */
	public AppAccount setAccount(String mac) {
		AppAccount account = ReportDBHelper.getSingleton().getAppAccount();
		
		if (sp == null) {
			sp = mContext.getSharedPreferences("account", Context.MODE_PRIVATE);
		}
		// Read on every call so that the registration branch below sees the latest flag written by
		// handleResult.
		hasRegisted = sp.getString("register", "");
		ZLog.d(LOG_TAG, "setAccount:" + mAppAccount.getUserLv());
		
		// No stored row: a random user id, device data and level "0" are filled in and saved, and
		// the database id is copied back only if the insert returned a positive id.
		if (account == null) {
			// 从库里面查询，如果查询到，就不会执行这行代码
			mAppAccount.setUserId(DeviceInfo.newRandomUUID());
			
			mAppAccount.setYys(DeviceInfo.getProvidersName(mContext));
			mAppAccount.setDeviceId(mac);
			mAppAccount.setSysVersion(DeviceInfo.getSDKLevel() + "-" + DeviceInfo.getAndroidVersion());
			mAppAccount.setNetType(DeviceInfo.checkNetworkInfo(mContext));
			mAppAccount.setDeviceName(DeviceInfo.getModel());
			mAppAccount.setRegTime(formatDate.format(new Date()));
			
			// 存入数据库
			mAppAccount.setUserLv("0");	// 默认等级
			ZLog.d(LOG_TAG, "setAccount000:" + mAppAccount.getUserLv());
			long accId = ReportDBHelper.getSingleton().saveAppAccount(mAppAccount);
			ZLog.d(LOG_TAG, "setAccount accId:" + accId);
			if (accId > 0) {
				mAppAccount.setId((int)accId);
			}
			
			// Account data is sent only when online and is never queued, so an offline first
			// launch sends nothing until a later call takes a sending branch.
			if (!"NONE".equals(DeviceInfo.checkNetworkInfo(mContext))) {
				getAccountReport(mAppAccount);
			}
		} else {
			// With a stored row, a non-blank level in memory that differs from the stored one (say
			// "3" against "2") is written to the stored row with a new time, saved, adopted as the
			// shared account and sent.
			if (!StringUtil.isBlank(mAppAccount.getUserLv())) {	// 本次登录上报
				if (!mAppAccount.getUserLv().equals(account.getUserLv())) {
					account.setUserLv(mAppAccount.getUserLv());
					account.setRegTime(formatDate.format(new Date()));
					ZLog.d(LOG_TAG, "setAccount111:" + mAppAccount.getUserLv());
					// 需要更新起数据，上报netservice
					ReportDBHelper.getSingleton().updateAppAccount(account);
					mAppAccount = account;
					if (!"NONE".equals(DeviceInfo.checkNetworkInfo(mContext))) {
						getAccountReport(mAppAccount);
					}
				}
			} else {	// 以前没有登录上报
				// When the memory level is blank, the account is resent only while the server has
				// never returned an account id.
				if (StringUtil.isBlank(hasRegisted)) {
					ZLog.d(LOG_TAG, "setAccount222:" + mAppAccount.getUserLv());
					if (!"NONE".equals(DeviceInfo.checkNetworkInfo(mContext))) {
						getAccountReport(mAppAccount);
					}
				}
			}
		}
		
		return mAppAccount;
	}
	
	/**
	 * 用户账号注册及修改信息上报
	 * @param account
	 */
	private void getAccountReport(AppAccount account) {
		if (account == null) {
			return;
		}
		
		// All values come from the account passed in, whereas behavior reports read app, market
		// and user from the shared account.
		List<SerializableNVP> params = new ArrayList<SerializableNVP>();
		
		// 传送账户信息
		params.add(new SerializableNVP("app", account.getAppId()));
		params.add(new SerializableNVP("mkt", account.getMarketId()));
		params.add(new SerializableNVP("usr", account.getUserId()));
		params.add(new SerializableNVP("key", account.getFeeKey()));
		params.add(new SerializableNVP("lv", account.getUserLv()));
		params.add(new SerializableNVP("dty", account.getDeviceType()));
		params.add(new SerializableNVP("dev", account.getDeviceId()));
		params.add(new SerializableNVP("dna", account.getDeviceName()));
		params.add(new SerializableNVP("yys", account.getYys()));
		params.add(new SerializableNVP("sys", account.getSysVersion()));
		params.add(new SerializableNVP("net", account.getNetType()));
		params.add(new SerializableNVP("tim", account.getRegTime()));
		
		// 发出网络请求
		NetworkHelper.getSingleton().requestByGet(params, NetworkProtocol.ReportTag.REPORT_APP_ACCOUNT.getCode());
		
		// Registers under 1001, the only type networkCallback acts on, so this response is the
		// only one that triggers handleResult.
		NetworkHelper.getSingleton().dynamicRegisterBroadcast(1001, networkCallback);
	}

	/**
	 * 用户行为信息上报
	 * @param report
	 */
	private void getBehaviorReport(BehaviorReport report) {
		if (report == null) {
			return;
		}
		
		// 这两种类型不上传数据
		if ("000behavior".equals(report.getRepType())) {
			return;
		}
		
		if ("000base".equals(report.getRepType())) {
			return;
		}
		
		// The three branches differ in fields: "pay" sends fpa, spa and des; "fee" adds tpa;
		// "000item" sends only typ, num and price besides the common ones.
		if ("pay".equals(report.getRepType())) {
			List<SerializableNVP> params = new ArrayList<SerializableNVP>();
			
			params.add(new SerializableNVP("app", mAppAccount.getAppId()));
			params.add(new SerializableNVP("mkt", mAppAccount.getMarketId()));
			params.add(new SerializableNVP("usr", mAppAccount.getUserId()));
			params.add(new SerializableNVP("rty", report.getRepType()));
			params.add(new SerializableNVP("typ", report.getTypeId()));	
			params.add(new SerializableNVP("fpa", report.getTypeFpara()));	
			params.add(new SerializableNVP("spa", report.getTypeSpara()));	
			params.add(new SerializableNVP("des", report.getRepDesc()));	
			params.add(new SerializableNVP("num", report.getNum()));
			params.add(new SerializableNVP("pri", report.getPrice()));
			params.add(new SerializableNVP("net", report.getNetType()));
			params.add(new SerializableNVP("tim", report.getRepTime()));
			
			// 发出网络请求
			NetworkHelper.getSingleton().requestByGet(params, NetworkProtocol.ReportTag.REPORT_USER_PAY.getCode());
			
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(1008, networkCallback);
		} else if ("fee".equals(report.getRepType())) {
			List<SerializableNVP> params = new ArrayList<SerializableNVP>();
			
			params.add(new SerializableNVP("app", mAppAccount.getAppId()));
			params.add(new SerializableNVP("mkt", mAppAccount.getMarketId()));
			params.add(new SerializableNVP("usr", mAppAccount.getUserId()));
			params.add(new SerializableNVP("rty", report.getRepType()));
			params.add(new SerializableNVP("typ", report.getTypeId()));	
			params.add(new SerializableNVP("fpa", report.getTypeFpara()));
			params.add(new SerializableNVP("spa", report.getTypeSpara()));
			params.add(new SerializableNVP("tpa", report.getTypeTpara()));
			params.add(new SerializableNVP("des", report.getRepDesc()));	
			params.add(new SerializableNVP("num", report.getNum()));
			params.add(new SerializableNVP("pri", report.getPrice()));
			params.add(new SerializableNVP("net", report.getNetType()));
			params.add(new SerializableNVP("tim", report.getRepTime()));
			
			// 发出网络请求
			NetworkHelper.getSingleton().requestByGet(params, NetworkProtocol.ReportTag.REPORT_USER_FEE.getCode());
			
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(1004, networkCallback);
		} else if ("000item".equals(report.getRepType())) { // item
			List<SerializableNVP> params = new ArrayList<SerializableNVP>();
			
			params.add(new SerializableNVP("app", mAppAccount.getAppId()));
			params.add(new SerializableNVP("mkt", mAppAccount.getMarketId()));
			params.add(new SerializableNVP("usr", mAppAccount.getUserId()));
			params.add(new SerializableNVP("rty", report.getRepType()));
			params.add(new SerializableNVP("typ", report.getTypeId()));	
			params.add(new SerializableNVP("num", report.getNum()));
			params.add(new SerializableNVP("pri", report.getPrice()));
			params.add(new SerializableNVP("net", report.getNetType()));
			params.add(new SerializableNVP("tim", report.getRepTime()));
			
			// 发出网络请求
			NetworkHelper.getSingleton().requestByGet(params, NetworkProtocol.ReportTag.REPORT_USER_ITEM.getCode());
			
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(1006, networkCallback);
		}
	}
	
	/**
	 * 进行数据上报网络通信的回调监听
	 */
	private NetworkCallback networkCallback = new NetworkCallback() {
		
		@Override
		public void onCallback(int type, JSONObject data) {
			// Responses registered under 1004, 1006 and 1008 fall to the default branch and are
			// ignored.
			switch (type) {
			case 1001:
				handleResult(data);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 获得数据上报的返回信息	
	 * @param data
	 */
	private void handleResult(JSONObject data) {
		// A non-blank "account" value replaces the local user id only once per install, since the
		// "register" flag then blocks later replacements.
		if (data != null && data.length() > 0) {
			String acc = data.optString("account");
			ZLog.d(LOG_TAG, "handleResult acc = " + acc);
			
			if (!StringUtil.isBlank(acc)) {
				if (sp == null) {
					sp = mContext.getSharedPreferences("account", Context.MODE_PRIVATE);
				}
				hasRegisted = sp.getString("register", "");
				
				if (StringUtil.isBlank(hasRegisted) && mAppAccount != null) {// 还没注册
					ZLog.d(LOG_TAG, "handleResult mAppAccount.getUserId() = " + mAppAccount.getUserId() + ";acc = " + acc);
					mAppAccount.setUserId(acc);
					ReportDBHelper.getSingleton().updateAppAccount(mAppAccount);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("register", "has_registed");
					edit.commit();
				}
			}
		}
		
		// 上报本地数据库中保存的数据
		String netType = DeviceInfo.checkNetworkInfo(mContext);
		handleLocalReport(netType);
	}
	
	/**
	 * 将本地存在的数据上报给自己的服务器
	 * @param netType
	 */
	public void handleLocalReport(String netType) {
		// With 0, any network type other than "MOBILE" or "WIFI" processes nothing.
		int total = 0;
		List<BehaviorReport> reportList = ReportDBHelper.getSingleton().getBehaviorReportList();
		if (reportList == null || reportList.size() <= 0) {
			return;
		}
		
		if ("MOBILE".equals(netType)) {
			// On mobile at most three rows go per flush; with five stored, the first three are
			// processed and two wait for the next flush.
			total = reportList.size() >= 3 ? 3 : reportList.size();
		} else if ("WIFI".equals(netType)) {
			total = reportList.size();
		}
		
		// 上报一些放在本地的数据
		for (int position = 0; position < total; position++) {
			BehaviorReport report = new BehaviorReport();
			
			// The object made on the line above is replaced at once by the list element.
			report = reportList.get(position);
			if (StringUtil.isBlank(report.getRepTime())) { // 过滤上报时间为空的数据
				// Skipping here also skips the delete below, so such a row stays stored, is met
				// again on every flush and counts toward the mobile limit of three.
				continue;
			}
			
			String rep_type = report.getRepType();
			if (StringUtil.isBlank(report.getNetType())) {
				// Rows stored without a network type take the current one before sending.
				report.setNetType(netType);
			}
			
			// 上报数据
			if (!StringUtil.isBlank(rep_type)) {
				getBehaviorReport(report);
				
			}
			
			// 不论如何处理了数据，都要从数据库把数据清理掉
			ReportDBHelper.getSingleton().deleteBehaviorReport(report.getId());
		}
	}
	
	/**
	 * 返回AppAccount对象
	 */
	public AppAccount getAccount() {
		// Returns the shared instance itself, so changes a caller makes show up in later reports.
		return mAppAccount;
	}
	
	/**
	 * 获得设备ID号
	 */
	public String getDeviceId(Context context) {
		String deviceId = "";
		
		// The sources are tried in order IMSI, local MAC, then getMac; the first non-null value
		// wins and its kind is recorded on the shared account as the device type, and null is
		// returned only if all three are null.
		deviceId = DeviceInfo.getMobileIMSI(context);
		if (deviceId != null) {
			mAppAccount.setDeviceType("imsi");
			return deviceId;
		}

		deviceId = DeviceInfo.getLocalMacAddress(context);
		if (deviceId != null) {
			mAppAccount.setDeviceType("mac");
			return deviceId;
		}

		deviceId = DeviceInfo.getMac();
		if (deviceId != null) {
			mAppAccount.setDeviceType("mac");
			return deviceId;
		}
		
		return null;
	}
}
