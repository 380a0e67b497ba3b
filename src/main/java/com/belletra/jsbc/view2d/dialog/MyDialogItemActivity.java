package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

/**
 * An activity or task of the notice list: a MyDialogItemNotice without dates.
 */
public class MyDialogItemActivity {

	public static class Builder extends MyDialogItemNotice.Builder {

		public Builder(Context context) {
			super(context);
		}

		public MyDialogItemNotice create(String title, String text) {
			return create(title, text, null);
		}
	}
}
