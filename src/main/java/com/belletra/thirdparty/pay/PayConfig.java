package com.belletra.thirdparty.pay;

/**
 * 一次计费的设置
 */
public class PayConfig {
	/** 计费开始时暂停游戏 */
	public boolean autoPauseGame = false;
	/** 计费结束时恢复游戏 */
	public boolean autoResumeGame = false;
}
