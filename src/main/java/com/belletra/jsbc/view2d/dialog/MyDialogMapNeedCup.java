package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

/**
 * The map needs more cups than the player has; RIGHT goes to the store.
 */
public class MyDialogMapNeedCup extends MyDialog3ButtonText {

	public MyDialogMapNeedCup(Context context) {
		super(context);
		clearSlots();
		setText("奖杯不足，无法进入该赛道！是否去商店获得奖杯？");
	}
}
