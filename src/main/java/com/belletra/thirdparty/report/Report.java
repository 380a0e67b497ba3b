/*
 * Chooses one set of reporting backends at startup. On its first call, init fills the public
 * static base, account, pay, item, mission, event and purchase fields with either the Own or the
 * None implementations, and callers then use those fields directly. Until init runs, they are
 * null.
 */
package com.belletra.thirdparty.report;

import android.content.Context;

import com.belletra.own.report.Account_Own;
import com.belletra.own.report.Base_Own;
import com.belletra.own.report.Event_Own;
import com.belletra.own.report.Item_Own;
import com.belletra.own.report.Mission_Own;
import com.belletra.own.report.Pay_Own;
import com.belletra.own.report.Purchase_Own;
import com.belletra.thirdparty.report.debug.ZLog;
import com.belletra.thirdparty.report.none.Account_None;
import com.belletra.thirdparty.report.none.Base_None;
import com.belletra.thirdparty.report.none.Event_None;
import com.belletra.thirdparty.report.none.Item_None;
import com.belletra.thirdparty.report.none.Mission_None;
import com.belletra.thirdparty.report.none.Pay_None;
import com.belletra.thirdparty.report.none.Purchase_None;

public final class Report
{
	/**
	 * Once set, later init calls are ignored, even with a different type.
	 */
	private static boolean mCreated = false;

	public static Base base;
	public static Account account;
	public static Pay pay;
	public static Item item;
	public static Mission mission;
	public static Event event;
	public static Purchase purchase;

	public enum ReportSdkType
	{
		OWN, // 自己处理SDK
		NONE // 不处理SDK
	}

	public static void init(Context ctx, ReportSdkType reportSdkType, String appVersion, String oid)
	{
		if (!mCreated)
		{
			// make runs before the flag is set, so if it throws, for example on a null type, a
			// later init can retry.
			make(ctx, reportSdkType, appVersion, oid);
			mCreated = true;
		}
	}

	private static void make(Context ctx, ReportSdkType reportSdkType, String appVersion, String oid)
	{
		switch (reportSdkType)
		{
		case OWN:// 自己处理SDK
			makeOwn(ctx, appVersion, oid);
			break;
		case NONE:
			makeNone();
			break;
		// Unreachable with the two current enum values; it only fires for constants added later.
		default:
			throw new RuntimeException("错误的数据分析SDK类型: " + reportSdkType);
		}
	}

	private static void makeNone()
	{
		base = new Base_None();
		account = new Account_None();
		pay = new Pay_None();
		item = new Item_None();
		mission = new Mission_None();
		event = new Event_None();
		purchase = new Purchase_None();
	}

	private static void makeOwn(Context ctx, String appVersion, String oid)
	{
		// Only Base_Own receives the context, version and oid.
		base = new Base_Own(ctx, appVersion, oid);
		account = new Account_Own();
		pay = new Pay_Own();
		item = new Item_Own();
		mission = new Mission_Own();
		event = new Event_Own();
		purchase = new Purchase_Own();
	}
	
	/**
	 * Toggles ZLog output independently of init.
	 */
	public static void setDebugMode(boolean enable) {
		if (enable)
			ZLog.enable();
		else
			ZLog.disable();
	}

}
