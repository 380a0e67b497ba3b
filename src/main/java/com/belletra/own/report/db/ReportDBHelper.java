/*
 * Keeps one process-wide instance that opens the app_report.db database through AppDBHelper and
 * wraps one DAO per model: account, behavior report and config. createSingleton must run before
 * getSingleton. It builds the helper first, then hands that same helper to each DAO, so all three
 * share one database. The instance methods forward straight to the matching DAO's insert, update,
 * delete or find, adding only an empty-to-null conversion on reads and two overloads that build a
 * model from loose strings.
 */
package com.belletra.own.report.db;

import android.content.Context;

import com.belletra.db.AppDBHelper;
import com.belletra.own.report.db.dao.AppAccountDao;
import com.belletra.own.report.db.dao.BehaviorReportDao;
import com.belletra.own.report.db.dao.GameConfigDao;
import com.belletra.own.report.db.model.AppAccount;
import com.belletra.own.report.db.model.BehaviorReport;
import com.belletra.own.report.db.model.GameConfig;
import com.belletra.thirdparty.report.debug.ZLog;

import java.util.List;

/**
 * DB操作类。
 */
public class ReportDBHelper {
	protected static final String LOG_TAG = "OwnReport";

	public static void createSingleton(Context context) {
		ZLog.d(LOG_TAG, "ReportDBHelper createSingleton");
		// Only the first call builds anything; later calls, even with another Context, leave the
		// existing instance and its stored context untouched.
		if(mInstance == null) {
			mInstance = new ReportDBHelper(context);
			// The helper must exist before the DAOs below, since each DAO receives this same
			// mAppDBHelper; the clazz array passes the three model classes along with the database
			// name.
			mInstance.mAppDBHelper = new AppDBHelper(mInstance.mContext, DBNAME, clazz);
			mInstance.mAppAccountDao = new AppAccountDao(mInstance.mContext, mInstance.mAppDBHelper,
					AppAccount.class);
			mInstance.mBehaviorReportDao = new BehaviorReportDao(mInstance.mContext,
					mInstance.mAppDBHelper, BehaviorReport.class);
			mInstance.mConfigDao = new GameConfigDao(mInstance.mContext, mInstance.mAppDBHelper,
					GameConfig.class);
		}
	}

	public static ReportDBHelper getSingleton() {
		if(mInstance == null) {
			// Fails fast instead of returning null, so a call made before createSingleton shows up
			// here rather than as a NullPointerException inside a later DAO call.
			throw new RuntimeException("should call ReportDBHelper.createSingleton() first!");
		}
		return mInstance;
	}
	
	private ReportDBHelper(Context context) {
		mContext = context;
	}
	
	protected Context mContext;
	private static ReportDBHelper mInstance;

	private AppDBHelper mAppDBHelper;
	private AppAccountDao mAppAccountDao;
	private BehaviorReportDao mBehaviorReportDao;
	private GameConfigDao mConfigDao;
	/**
	 * Lists the same three model classes whose DAOs createSingleton builds.
	 */
	private static final Class<?>[] clazz = { AppAccount.class, BehaviorReport.class, GameConfig.class };
	private static final String DBNAME = "app_report.db";

	public void deleteBehaviorReport(int id) {
		mBehaviorReportDao.delete(id);
	}

	public void deleteConfig(int id) {
		mConfigDao.delete(id);
	}

	public AppAccount getAppAccount() {
		List<AppAccount> rst = mAppAccountDao.find();
		// Keeps only the first element of what find() returns, or gives null when find() yields
		// null or an empty list.
		return rst != null && rst.size() > 0 ? rst.get(0) : null;
	}

	public List<BehaviorReport> getBehaviorReportList() {
		List<BehaviorReport> rst = mBehaviorReportDao.find();
		// An empty result becomes null rather than an empty list, so callers must null-check
		// before iterating.
		return rst != null && rst.size() > 0 ? rst : null;
	}

	public List<GameConfig> getConfigList() {
		List<GameConfig> rst = mConfigDao.find();
		return rst != null && rst.size() > 0 ? rst : null;
	}

	public long saveAppAccount(AppAccount appAccount) {
		return mAppAccountDao.insert(appAccount);
	}
	
	public void saveAppAccount(String appId, String marketId,
			String userId, String feeKey, String userLv,
			String deviceType, String deviceId, String deviceName,
			String yys, String sysVersion, String netType, String regTime) {
		// All twelve parameters are Strings passed by position in the constructor's order, so
		// swapping two still compiles but puts values in the wrong columns; unlike the other
		// overload, this one drops the insert result.
		AppAccount account = new AppAccount(appId, marketId, userId, feeKey,userLv,
				deviceType, deviceId, deviceName, yys, sysVersion, netType, regTime);
		mAppAccountDao.insert(account);
	}

	public long saveBehaviorReport(BehaviorReport behaviorReport) {
		return mBehaviorReportDao.insert(behaviorReport);
	}
	
	public void saveBehaviorReport(String userId,
			String repType, String typeId, String typeFpara, String typeSpara,
			String typeTpara, String repDesc, String num, String price,
			String netType, String repTime) {
		BehaviorReport behaviorReport = new BehaviorReport(userId,
				repType, typeId, typeFpara, typeSpara,
				typeTpara, repDesc, num, price,
				netType, repTime);
		mBehaviorReportDao.insert(behaviorReport);
	}

	public long saveConfig(GameConfig gameConfig) {
		return mConfigDao.insert(gameConfig);
	}

	public void updateAppAccount(AppAccount appAccount) {
		mAppAccountDao.update(appAccount);
	}

	public void updateBehaviorReport(BehaviorReport behaviorReport) {
		mBehaviorReportDao.update(behaviorReport);
	}

	public void updateConfig(GameConfig gameConfig) {
		mConfigDao.update(gameConfig);
	}
}
