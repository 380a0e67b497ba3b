/*
 * Abstract per-user reporting hook; its static fields hold the current account and the order
 * prefix that Pay reads.
 */
package com.belletra.thirdparty.report;

import android.content.Context;

public abstract class Account {
	public static String currentAccount;	// 当前用户
	public static String mFeeKey;	// 当前用户计费的订单前缀
	
	/**
	 * Final, so subclasses customise only doRegister.
	 */
	public final void register(Context context) {
		doRegister(context);
	}
	
	public abstract void setAccount(String newAccount);
	public abstract void setLv(int levelId);
	/** 用户登录，获取计费前缀*/
	protected abstract String doRegister(Context context);
}
