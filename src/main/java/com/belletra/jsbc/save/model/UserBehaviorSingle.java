/*
 * Holds the record of a single race as a plain data object: a numeric task id, a short
 * description, the item usage and the score as JSON-style text, plus start and end dates. Fields
 * carry table and column annotations for other code to map them to storage. The six-argument
 * constructor fills everything except id, which stays null until setId is called. Getters and
 * setters pass values straight through without validation or copying.
 */
package com.belletra.jsbc.save.model;

import com.belletra.jsbc.save.db.annotation.Column;
import com.belletra.jsbc.save.db.annotation.Id;
import com.belletra.jsbc.save.db.annotation.Table;

import java.util.Date;

/**
 * 用户行为信息存储 单局:每一局
 * 
 * 
 */

@Table(name = "user_behavior_single")
public class UserBehaviorSingle {
	/**
	 * key
	 * **/
	@Column(name = "id")
	@Id
	private Integer id;
	/**
	 * 任务id
	 */

	@Column(name = "race_id")
	private Integer raceId;

	/**
	 * 任务描述
	 */

	@Column(length = 32, name = "race_dscr")
	private String raceDscr;

	/**
	 * 使用道具 :{"1":1,"2":3,"3":1,"4":2},格式是道具id:次数

	 * 
	 */

	@Column(length = 128, name = "use_prop")
	private String useProp;


	/**
	 * 分数 level 段位：
	 * 
	 * passReference 是否通过考核目标 :1是 0否 goalMile 目标跑了多少里程 goalTime 目标多少时间
	 * remainMile 剩余多少里程 remainTime 剩余多少时间 remainGold 剩余多少金币 remainFame 剩余多少名声
	 * score : xx 分数
 goldNum: xx, //赛车中捡的金块 itemNum{"bell":xx,"gland":xx} 铃铛 鞭子
	 */

	@Column(length = 64, name = "score")
	private String score;

	/**
	 * 开始时间
	 */

	@Column(length = 19, name = "start_time")
	private java.util.Date startTime;

	/**
	 * 结束时间
	 */

	@Column(length = 19, name = "end_time")
	private java.util.Date endTime;

	/**
	 * Leaves every field null.
	 */
	public UserBehaviorSingle() {
		super();
	}

	/**
	 * Takes no id, so a record built here has a null id until setId is called.
	 */
	public UserBehaviorSingle(Integer raceId, String raceDscr, String useProp,
			String score, java.util.Date startTime, java.util.Date endTime) {
		super();
		this.raceId = raceId;
		this.raceDscr = raceDscr;
		this.useProp = useProp;
		this.score = score;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Returns the same Date object that is stored, not a copy.
	 */
	public java.util.Date getEndTime() {
		return endTime;
	}

	public Integer getId() {
		return id;
	}

	public String getRaceDscr() {
		return raceDscr;
	}

	public Integer getRaceId() {
		return raceId;
	}

	public String getScore() {
		return score;
	}

	public java.util.Date getStartTime() {
		return startTime;
	}

	public String getUseProp() {
		return useProp;
	}

	public void setEndTime(java.util.Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * The only place id is assigned in this class.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The declared column length of 32 is not enforced here.
	 */
	public void setRaceDscr(String raceDscr) {
		this.raceDscr = raceDscr;
	}

	public void setRaceId(Integer raceId) {
		this.raceId = raceId;
	}

	/**
	 * The score text bundles many values into one string under a declared length of 64; nothing
	 * here checks it fits.
	 */
	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Stores the caller's Date reference; later changes to that object show up in this record.
	 */
	public void setStartTime(java.util.Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * The text is kept exactly as given and is not parsed here.
	 */
	public void setUseProp(String useProp) {
		this.useProp = useProp;
	}

}
