/*
 * Describes one row of the app_account table. The @Table and @Column annotations name the table
 * and each column, and their length values cap the string columns at sizes from 8 up to 64.
 * ReportDBHelper builds instances with the twelve-string constructor and stores them through
 * AppAccountDao. The no-argument constructor and the setters let fields be filled one at a time
 * instead. Implementing Serializable lets instances be passed around as serialized objects.
 */
package com.belletra.own.report.db.model;

import com.belletra.db.annotation.Column;
import com.belletra.db.annotation.Id;
import com.belletra.db.annotation.Table;

import java.io.Serializable;

/**
 * AppAccount db model。
 */
@Table(name = "app_account")
public class AppAccount implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after recompiling,
	 * as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 主键 */
	@Id
	@Column(name = "id")
	private Integer id;
	/** 应用标识 */
	@Column(name = "app_id", length = 64)
	private String appId;
	/** 市场 标识 */
	@Column(name = "market_id", length = 64)
	private String marketId;
	/** 用户标识 */
	@Column(name = "user_id", length = 64)
	private String userId;
	/** 计费key */
	@Column(name = "fee_key", length = 64)
	private String feeKey;
	
	/** 用户等级 */
	@Column(name = "user_lv", length = 8)
	private String userLv;
	
	/** 设备类型 */
	@Column(name = "device_type", length = 8)
	private String deviceType;
	/** 设备号 */
	@Column(name = "device_id", length = 64)
	private String deviceId;
	/** 设备名称 */
	@Column(name = "device_name", length = 32)
	private String deviceName;
	/** 运营商 */
	@Column(name = "yys", length = 8)
	private String yys;
	/** 系统版本 */
	@Column(name = "sys_version", length = 16)
	private String sysVersion;
	/** 网络类型 */
	@Column(name = "net_type", length = 16)
	private String netType;
	/** 注册时间 */
	@Column(name = "reg_time", length = 19)
	private String regTime;
	
	/**
	 * 构造方法
	 */
	public AppAccount() {
		
	}

	/**
	 * 构造方法
	 */
	public AppAccount(String appId, String marketId, String userId,
			String feeKey, String userLv, String deviceType, String deviceId,
			String deviceName, String yys, String sysVersion, String netType,
			String regTime) {
		// Copies each of the twelve arguments into the field of the same name; id is not a
		// parameter, so a newly built account has a null id.
		this.appId = appId;
		this.marketId = marketId;
		this.userId = userId;
		this.feeKey = feeKey;
		this.userLv = userLv;
		this.deviceType = deviceType;
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.yys = yys;
		this.sysVersion = sysVersion;
		this.netType = netType;
		this.regTime = regTime;
	}

	public String getAppId() {
		return appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFeeKey() {
		return feeKey;
	}

	/**
	 * Returns an Integer rather than an int, so the result can be null, as it is for any instance
	 * made by either constructor until setId assigns it.
	 */
	public Integer getId() {
		return id;
	}

	public String getMarketId() {
		return marketId;
	}

	public String getNetType() {
		return netType;
	}

	public String getRegTime() {
		return regTime;
	}

	public String getSysVersion() {
		return sysVersion;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLv() {
		return userLv;
	}

	public String getYys() {
		return yys;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFeeKey(String feeKey) {
		this.feeKey = feeKey;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserLv(String userLv) {
		this.userLv = userLv;
	}

	public void setYys(String yys) {
		this.yys = yys;
	}
}
