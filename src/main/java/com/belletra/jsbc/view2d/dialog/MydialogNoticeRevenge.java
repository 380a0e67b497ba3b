/*
 * Shows a dialog whose message is filled with a revenge count and a win rate, and which offers a
 * revenge button and a continue button. Builder collects optional listeners for the two buttons.
 * create then builds the dialog, fills the message through setContentView and wires only the
 * buttons that have a listener. Each wired button calls its listener and then dismisses the
 * dialog.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.imohoo.KXCar.R;

/**
 * 通知别人互动或者复仇的dialog
 * 
 */
public class MydialogNoticeRevenge extends MyDialog {

	@Override
	protected void onSetContent(LayoutInflater inflater) {

	}

	public MydialogNoticeRevenge(Context context) {
		super(context);
	}

	/**
	 * dialog 的builder内部类
	 * 
	 */
	public static class Builder {
		private Context context;
		private View layout;
		DialogInterface.OnClickListener continueButtonClickListener;
		DialogInterface.OnClickListener revengeButtonOnClickListener;
			
		/**
		 * 构造器
		 * 
		 * @param context
		 *            上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置dialog内容布局
		 * 
		 * @param dialog
		 */
		private void setContentView(int revengeNum,int winRate,Dialog dialog) {
			dialog.setContentView(R.layout.dialog_notice_revenge);
			Window window = dialog.getWindow();
			// The decor view holds the inflated layout, so later findViewById calls on it reach
			// the message and both buttons.
			layout = window.getDecorView();

			// set the message
			TextView txtRevengeNum = (TextView) layout.findViewById(R.id.txtRevengeNum);
			// The layout's own text is the format template: revengeNum fills its first placeholder
			// and winRate its second.
			String msg = txtRevengeNum.getText().toString();
			txtRevengeNum.setText(String.format(msg, revengeNum,winRate));
		}

		/**
		 * Listeners must be set before this call, since only the ones present now get attached.
		 */
		public MydialogNoticeRevenge create(int revengeNum,int winRate) {
			final MydialogNoticeRevenge dialog = new MydialogNoticeRevenge(context);
			setContentView(revengeNum,winRate,dialog);

			// set the revenge button
			if (null != revengeButtonOnClickListener) {
				layout.findViewById(R.id.dialog_revenge).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both buttons pass BUTTON_NEGATIVE, so a listener shared by both cannot
						// tell them apart from that argument.
						revengeButtonOnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
			}

			// set the continue button
			if (null != continueButtonClickListener) {
				layout.findViewById(R.id.dialog_revenge_later).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								continueButtonClickListener
										.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								dialog.dismiss();
							}
						});
			}

			return dialog;
		}

		/**
		 * Set the Continue button click listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setContinueButton(DialogInterface.OnClickListener listener) {
			this.continueButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the revenge button click listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setRevengeButton(DialogInterface.OnClickListener listener) {
			this.revengeButtonOnClickListener = listener;
			return this;
		}
	}

}
