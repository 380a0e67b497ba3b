/*
 * Registers the device id as the reporting account and keeps the AppAccount that OwnReportHelper
 * returns. setAccount and setLv write to that object, so doRegister has to run first.
 */
package com.belletra.own.report;

import android.content.Context;

import com.belletra.own.report.db.model.AppAccount;
import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Account;
import com.belletra.thirdparty.report.debug.ZLog;

public class Account_Own extends Account {
	
	@Override
	protected String doRegister(Context context) {
		String deviceId = OwnReportHelper.getSingleton().getDeviceId(context);
		AppAccount account = OwnReportHelper.getSingleton().setAccount(deviceId);
		
		// Also published through the static currentAccount field.
		Account.currentAccount = deviceId;
		mAccount = account;
		
		ZLog.d("report", "设置账户: " + deviceId);
		
		return deviceId;
	}
	
	private AppAccount mAccount;
	
	// 重写setAccount，openid --> user id
	@Override
	public void setAccount(String openid) {
		mAccount.setUserId(openid);
	}
	
	@Override
	public void setLv(int lv) {
		ZLog.d("report", "设置当前等级: " + lv);
		// The level is stored as text, e.g. 12 becomes "12".
		mAccount.setUserLv(lv+"");
	}
	
}
