package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

/**
 * The pay part's MyDialog3Button, Button enum included, under the 2D screens' package.
 */
public abstract class MyDialog3Button extends com.belletra.thirdparty.pay.dialog.MyDialog3Button {

	public MyDialog3Button(Context context) {
		super(context);
	}
}
