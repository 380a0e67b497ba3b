package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

/**
 * The pay part's MyDialog (style mydialog, not cancelable) under the 2D screens' package.
 */
public abstract class MyDialog extends com.belletra.thirdparty.pay.dialog.MyDialog {

	public MyDialog(Context context) {
		super(context);
	}
}
