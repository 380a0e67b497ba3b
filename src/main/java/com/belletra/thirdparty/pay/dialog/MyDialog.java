/*
 * Base dialog that applies the mydialog style and blocks cancelling by back key or outside touch.
 * It then passes a LayoutInflater to the subclass hook, which installs the content view.
 */
package com.belletra.thirdparty.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.belletra.thirdparty.pay.R;

public abstract class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context,R.style.mydialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onSetContent(layoutInflater);
	}
	
	/**
	 * 设置content view
	 * @param layoutInflater
	 */
	protected abstract void onSetContent(LayoutInflater layoutInflater);

}
