/*
 * Logs item purchases and item uses and forwards each to OwnReportHelper with the item name and
 * count. Purchase price is per item, in virtual currency.
 */
package com.belletra.own.report;

import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Item;
import com.belletra.thirdparty.report.debug.ZLog;

public class Item_Own extends Item {

	@Override
	public void onPurchaseItem(String itemName, int itemNumber, double priceInVirtualCurrency) {
		ZLog.d("report","--------------------");
		ZLog.d("report","购买道具: " + itemName);
		ZLog.d("report","道具数目：" + itemNumber);
		ZLog.d("report","道具单价：" + priceInVirtualCurrency);
		ZLog.d("report","--------------------");
		OwnReportHelper.getSingleton().onPurchase(itemName,itemNumber,priceInVirtualCurrency);
	}

	@Override
	public void onUseItem(String itemName, int itemNumber) {
		ZLog.d("report","使用道具: " + itemName + ", 个数：" + itemNumber);
		OwnReportHelper.getSingleton().onUse(itemName,itemNumber);
	}

}
