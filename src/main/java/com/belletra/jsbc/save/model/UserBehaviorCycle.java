/*
 * Holds one user's behaviour totals for a whole cycle as a plain record: most counters are kept as
 * JSON-style text in String fields, and three Date fields mark the cycle. The class and its fields
 * carry table and column annotations, which other code reads to map the record to a table. Apart
 * from the constructors, the methods only read or replace single fields, with no parsing or
 * checks. The full constructor sets everything except id, so a new record has a null id until
 * setId is called.
 */
package com.belletra.jsbc.save.model;

import com.belletra.jsbc.save.db.annotation.Column;
import com.belletra.jsbc.save.db.annotation.Id;
import com.belletra.jsbc.save.db.annotation.Table;

import java.util.Date;

/**
 * 用户行为信息存储 周期:每一个段位
 * 
 * 
 */

@Table(name = "user_behavior_cycle")
public class UserBehaviorCycle {

	/**
	 * key
	 * **/
	@Column(name = "id")
	@Id
	private Integer id;
	/**
	 * 登陆名
	 */

	@Column(length = 32, name = "login")
	private String login;

	/**
	 * 此段下 总共完成了多少任务分别是多少 :{"1":1,"2":3,"3":1,"4":2} 格式是任务id:完成次数
	 */
	@Column(length = 256, name = "race")
	private String race;

	/**
	 * 胜利 1:胜利次数 0：失败次数
	 */

	@Column(length = 256, name = "victory")
	private String victory;

	/**
	 * 使用道具的次数 :{"1":1,"2":3,"3":1,"4":2},格式是道具id:次数 99:次不点道具
	 */
	@Column(length = 100000, name = "use_prop")
	private String useProp;

	/**
	 * 最高排名
	 */
	@Column(length = 32, name = "highest_ranking")
	private String highestRanking;

	/**
	 * 金块 铃铛 鞭子 一共多少
	 * 
	 * goldNum: xx, //道具金块 bellNum 铃铛 glangNum 鞭子 carNum:赛车
	 */
	@Column(length = 256, name = "victory_all")
	private String victoryAll;

	/**
	 * 发放周期
	 * 
	 */
	@Column(length = 19, name = "time")
	private java.util.Date time;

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
	 * Leaves every field null, including id and all three dates.
	 */
	public UserBehaviorCycle() {
		super();
	}

	/**
	 * Stores each argument as given; id is not a parameter and stays null, and nothing checks that
	 * startTime comes before endTime or how time relates to them.
	 */
	public UserBehaviorCycle(String login, String race, String victory,
			String useProp, String highestRanking, String victoryAll,
			java.util.Date time, java.util.Date startTime, java.util.Date endTime) {
		super();
		this.login = login;
		this.race = race;
		this.victory = victory;
		this.useProp = useProp;
		this.highestRanking = highestRanking;
		this.victoryAll = victoryAll;
		this.time = time;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that mutates it changes this record
	 * too.
	 */
	public java.util.Date getEndTime() {
		return endTime;
	}

	public String getHighestRanking() {
		return highestRanking;
	}

	public Integer getId() {
		return id;
	}

	public String getLogin() {
		return login;
	}

	public String getRace() {
		return race;
	}

	public java.util.Date getStartTime() {
		return startTime;
	}

	public java.util.Date getTime() {
		return time;
	}

	public String getUseProp() {
		return useProp;
	}

	public String getVictory() {
		return victory;
	}

	public String getVictoryAll() {
		return victoryAll;
	}

	/**
	 * Keeps the caller's Date reference rather than a copy.
	 */
	public void setEndTime(java.util.Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * The ranking is kept as text, so no numeric range is enforced here.
	 */
	public void setHighestRanking(String highestRanking) {
		this.highestRanking = highestRanking;
	}

	/**
	 * The only way id gets a value in this class; the full constructor never sets it.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * The length of 32 declared on the column is not checked here, so longer values pass through
	 * unchanged.
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public void setStartTime(java.util.Date startTime) {
		this.startTime = startTime;
	}

	public void setTime(java.util.Date time) {
		this.time = time;
	}

	/**
	 * The JSON-style text is stored unparsed; a malformed string is accepted and only shows up
	 * when something later reads it.
	 */
	public void setUseProp(String useProp) {
		this.useProp = useProp;
	}

	/**
	 * The win and loss counts live together in one text value, so updating one count means
	 * rewriting the whole string.
	 */
	public void setVictory(String victory) {
		this.victory = victory;
	}

	/**
	 * The per-item totals are one text value, so a caller changing one total must rebuild and pass
	 * the whole string.
	 */
	public void setVictoryAll(String victoryAll) {
		this.victoryAll = victoryAll;
	}

}
