/*
 * Describes one row of the behavior_report table: an Integer id plus eleven string columns whose
 * annotated lengths run from 16 to 128. ReportDBHelper creates rows either from a ready-made
 * instance or through its eleven-string overload, which calls the full constructor here. num and
 * price are kept as strings, so any arithmetic on them needs parsing by the caller.
 */
package com.belletra.own.report.db.model;

import com.belletra.db.annotation.Column;
import com.belletra.db.annotation.Id;
import com.belletra.db.annotation.Table;

import java.io.Serializable;

/**
 * BehaviorReport db model。
 */
@Table(name = "behavior_report")
public class BehaviorReport implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 主键 */
	@Id
	@Column(name = "id")
	private Integer id;
	/** 用户ID */
	@Column(name = "user_id", length = 64)
	private String userId;
	/** 上报类型 */
	@Column(name = "rep_type", length = 16)
	private String repType;
	/** 支付点类型 */
	@Column(name = "type_id", length = 128)
	private String typeId;
	/** 支付点第一参数类型 */
	@Column(name = "type_fpara", length = 64)
	private String typeFpara;
	/** 支付点第二参数类型 */
	@Column(name = "type_spara", length = 64)
	private String typeSpara;
	/** 支付点第三参数类型 */
	@Column(name = "type_tpara", length = 64)
	private String typeTpara;

	/** 支付点描述 */
	@Column(name = "rep_desc", length = 128)
	private String repDesc;
	/** 数量 */
	@Column(name = "num", length = 32)
	private String num;
	/** 价格 */
	@Column(name = "price", length = 16)
	private String price;

	/** 网络类型 */
	@Column(name = "net_type", length = 16)
	private String netType;
	/** 上报时间 */
	@Column(name = "rep_time", length = 19)
	private String repTime;
	
	/**
	 * 构造方法
	 */
	public BehaviorReport() {
		
	}

	/**
	 * 构造方法
	 */
	public BehaviorReport(String userId, String repType, String typeId,
			String typeFpara, String typeSpara, String typeTpara,
			String repDesc, String num, String price, String netType,
			String repTime) {
		// Assigns the eleven arguments to the same-named fields in order. Because all parameters
		// are Strings, a caller that swaps, say, num and price still compiles without error. id
		// stays null.
		this.userId = userId;
		this.repType = repType;
		this.typeId = typeId;
		this.typeFpara = typeFpara;
		this.typeSpara = typeSpara;
		this.typeTpara = typeTpara;
		this.repDesc = repDesc;
		this.num = num;
		this.price = price;
		this.netType = netType;
		this.repTime = repTime;
	}

	/**
	 * Null for instances built by either constructor; setId is the only method in this class that
	 * assigns it.
	 */
	public Integer getId() {
		return id;
	}

	public String getNetType() {
		return netType;
	}

	/**
	 * Returns the raw string without checking that it is numeric, so Integer.parseInt on it may
	 * throw NumberFormatException.
	 */
	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getRepDesc() {
		return repDesc;
	}

	public String getRepTime() {
		return repTime;
	}

	public String getRepType() {
		return repType;
	}

	public String getTypeFpara() {
		return typeFpara;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeSpara() {
		return typeSpara;
	}

	public String getTypeTpara() {
		return typeTpara;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRepDesc(String repDesc) {
		this.repDesc = repDesc;
	}

	public void setRepTime(String repTime) {
		this.repTime = repTime;
	}

	public void setRepType(String repType) {
		this.repType = repType;
	}

	public void setTypeFpara(String typeFpara) {
		this.typeFpara = typeFpara;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setTypeSpara(String typeSpara) {
		this.typeSpara = typeSpara;
	}

	public void setTypeTpara(String typeTpara) {
		this.typeTpara = typeTpara;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
