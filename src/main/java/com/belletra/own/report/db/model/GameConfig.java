/*
 * Describes one row of the game_config table: an id, three Integer columns and two length-limited
 * strings. Unlike in the other two models, the numeric fields here are stored as Integer columns,
 * so each can hold null as well as any int value.
 */
package com.belletra.own.report.db.model;

import com.belletra.db.annotation.Column;
import com.belletra.db.annotation.Id;
import com.belletra.db.annotation.Table;

import java.io.Serializable;

/**
 * GameConfig db model。
 */
@Table(name = "game_config")
public class GameConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 主键 */
	@Id
	@Column(name = "id")
	private Integer id;
	/** 点击数 */
	@Column(name = "clk_num")
	private Integer clkNum;
	/** 计费触发次数 */
	@Column(name = "fee_tims")
	private Integer feeTims;
	/** 是否状态 */
	@Column(name = "has_foc")
	private Integer hasFoc;
	/** 状态ID */
	@Column(name = "identifier", length = 64)
	private String identifier;
	/** 时间 */
	@Column(name = "time", length = 19)
	private String time;
	
	/**
	 * 构造方法
	 */
	public GameConfig() {
		
	}

	/**
	 * 构造方法
	 */
	public GameConfig(Integer clkNum, Integer feeTims, Integer hasFoc,
			String identifier, String time) {
		// Copies the five arguments into their fields; id is not set, and the boxed Integer
		// parameters accept null.
		this.clkNum = clkNum;
		this.feeTims = feeTims;
		this.hasFoc = hasFoc;
		this.identifier = identifier;
		this.time = time;
	}

	/**
	 * Returns the boxed value; unboxing it into an int throws NullPointerException when the field
	 * was never set.
	 */
	public Integer getClkNum() {
		return clkNum;
	}

	public Integer getFeeTims() {
		return feeTims;
	}

	public Integer getHasFoc() {
		return hasFoc;
	}

	public Integer getId() {
		return id;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getTime() {
		return time;
	}

	public void setClkNum(Integer clkNum) {
		this.clkNum = clkNum;
	}

	public void setFeeTims(Integer feeTims) {
		this.feeTims = feeTims;
	}

	public void setHasFoc(Integer hasFoc) {
		this.hasFoc = hasFoc;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
