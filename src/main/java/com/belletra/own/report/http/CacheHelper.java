/*
 * Keeps GameConfig records in memory, keyed by identifier, and copies every change into the report
 * database. createSingleton builds the one instance and fills the map from the stored rows, so
 * ReportDBHelper's singleton must exist before it and getSingleton must come after it. Reads use
 * only the map. addConfigCache and updateConfigCache change the map first and then write the same
 * config to the database.
 */
package com.belletra.own.report.http;

import android.content.Context;

import com.belletra.base.util.StringUtil;
import com.belletra.own.report.db.ReportDBHelper;
import com.belletra.own.report.db.model.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 参数配置的缓存，同时保存在数据库中
 * 
 */
public class CacheHelper {
	private static CacheHelper mInstance = null;
	private static Context mContext = null;
	/**
	 * Static, so the map outlives the instance; volatile covers only the field reference, not
	 * reads and writes inside the HashMap.
	 */
	private static volatile Map<String,GameConfig> configCache = new HashMap<String,GameConfig>();

	/**
	 * 单例模式：全局创建一次即可。
	 */
	public static void createSingleton(Context context) {
		System.out.println("CacheHelper.createSingleton");
		if (mInstance == null) {
			System.out.println("CacheHelper.createSingleton mInstance == null");
			mInstance = new CacheHelper(context);
			mInstance.initConfigCacheAll();
		}
	}
	
	/**
	 * 必须先调用 createSingleton()，才能调用这个方法，否则，会出现异常
	 */
	public static CacheHelper getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("should call CacheHelper.createSingleton() first!");
		}
		return mInstance;
	}
	
	private CacheHelper(Context context) {
		mContext = context;
	}
	
	private void initConfigCacheAll() {
		List<GameConfig> configList = ReportDBHelper.getSingleton().getConfigList();
		if (configList != null && configList.size() > 0) {
			for (int i = 0 ; i < configList.size(); i++) {
				GameConfig config = configList.get(i);
				// Rows are taken in list order: if two rows share identifier "x", the first is
				// cached and the second's row is deleted from the database.
				if (configCache.get(config.getIdentifier()) == null) {
					configCache.put(config.getIdentifier(), config);
				} else {
					ReportDBHelper.getSingleton().deleteConfig(config.getId());
				}
			}
		}
	}
	
	public void addConfigCache(String identifier, GameConfig config) {
		if (StringUtil.isBlank(identifier)) {
			return;
		}
		
		configCache.put(identifier, config);
		
		// 同时更新到数据库中
		ReportDBHelper.getSingleton().saveConfig(config);
	}
	
	public GameConfig getConfigCache(String identifier) {
		if (StringUtil.isBlank(identifier)) {
			return null;
		}

		return configCache.get(identifier);
	}
	
	public List<GameConfig> getConfigCacheAll() {
		List<GameConfig> configList = new ArrayList<GameConfig>();
		for (Map.Entry<String, GameConfig> entry : configCache.entrySet()) {
			configList.add(entry.getValue());
		}
		
		return configList;
	}

	public void updateConfigCache(String identifier, GameConfig config) {
		if (StringUtil.isBlank(identifier)) {
			return;
		}

		configCache.put(identifier, config);
		
		// 同时更新到数据库中
		if (config.getId() != null && config.getId() > 0) {
			ReportDBHelper.getSingleton().updateConfig(config);
		} else {
			ReportDBHelper.getSingleton().saveConfig(config);
		}
	}
}
