/*
 * Shows one of two alert dialogs, each with a fixed message and a single positive button. Each
 * call builds and shows a new dialog, and the button only dismisses it.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyDialogSuccessNotice {
	public static void success_dialog(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("购买成功！");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static void fail_dialog(Context mContext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("金币不足！是否使用人民币兑换金币！");
		// As in success_dialog, this button does nothing beyond closing the dialog.
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
