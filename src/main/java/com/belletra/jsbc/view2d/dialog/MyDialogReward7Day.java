/*
 * Shows a seven-day reward dialog that cannot be cancelled, with markers showing how many days
 * have been claimed, and plays a claim animation before reporting the claim. Builder keeps the
 * context, the claimed-day count and an optional claim listener. create builds the dialog, calls
 * setView to inflate the layout and mark each day, then wires the claim button. A click animates
 * the current day's check marker; when that animation ends, the dialog calls the listener with
 * BUTTON_POSITIVE and dismisses itself.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.imohoo.KXCar.R;

public class MyDialogReward7Day extends Dialog {

	public MyDialogReward7Day(Context context, int theme) {
		super(context, theme);
		// With both outside-touch and back-key cancelling off, the dialog closes only through
		// dismiss, which the claim button calls.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * dialog 的builder内部类
	 * 
	 */
	public static class Builder {
		// 上下文
		private Context context;
		/**
		 * setView sets this, and create and the click handler read it, so setView must run before
		 * any lookup in it.
		 */
		private View layout;
		DialogInterface.OnClickListener getReward;
		/**奖励的日子(0-n)*/
		private int rewardDay;
		/**
		 * The three arrays are parallel, with one entry per day, and setView and the click handler
		 * index them by the same day number.
		 */
		private static final int[] mGouViews = { R.id.reward_7day_1day_gou, R.id.reward_7day_2day_gou,
				R.id.reward_7day_3day_gou, R.id.reward_7day_4day_gou, R.id.reward_7day_5day_gou,
				R.id.reward_7day_6day_gou, R.id.reward_7day_7day_gou };
		private static final int[] mDoViews = { R.id.reward_7day_1day_do, R.id.reward_7day_2day_do,
				R.id.reward_7day_3day_do, R.id.reward_7day_4day_do, R.id.reward_7day_5day_do,
				R.id.reward_7day_6day_do, R.id.reward_7day_7day_do };
		private static final int[] mDoneViews = { R.id.reward_7day_1day_done, R.id.reward_7day_2day_done,
				R.id.reward_7day_3day_done, R.id.reward_7day_4day_done, R.id.reward_7day_5day_done,
				R.id.reward_7day_6day_done, R.id.reward_7day_7day_done };

		/**
		 * 构造器
		 * 
		 * @param context
		 *            上下文
		 * @param rewardDay 已奖励的日子
		 */
		public Builder(Context context, int rewardDay) {
			this.context = context;
			this.rewardDay = rewardDay;
		}

		/**
		 * 设置dialog内容布局
		 * 
		 * @param dialog
		 */
		private void setView(final MyDialogReward7Day dialog) {
			// Inflate the layout
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.dialog_7_day_reward, null);

			// Each marker starts hidden. Earlier days get the done marker, the current day gets
			// the animated do marker, and later days keep none. With rewardDay 2, days 0 and 1
			// show done, day 2 shows do, and days 3 to 6 stay blank.
			for (int i = 0; i < 7; i++) {
				layout.findViewById(mDoneViews[i]).setVisibility(View.INVISIBLE);
				layout.findViewById(mDoViews[i]).setVisibility(View.INVISIBLE);
				layout.findViewById(mGouViews[i]).setVisibility(View.INVISIBLE);
				if (i < rewardDay) {
					layout.findViewById(mDoneViews[i]).setVisibility(View.VISIBLE);
				} else if( i == rewardDay){
					layout.findViewById(mDoViews[i]).setVisibility(View.VISIBLE);
					Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.reward_7days_circle);
					// setAnimation attaches the animation so it runs when the view is next drawn.
					layout.findViewById(mDoViews[i]).setAnimation(animation1);
				}
			}

			dialog.setContentView(layout);
		}

		/**
		 * 创建dialog 所自定义的样式
		 */
		public MyDialogReward7Day create() {
			final MyDialogReward7Day dialog = new MyDialogReward7Day(context, R.style.popup);

			setView(dialog);
			if (getReward != null) {
				layout.findViewById(R.id.reward_7day_btn).setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						 // The handler indexes the seven-entry array by rewardDay, so it expects a
						 // value from 0 to 6.
						 final ImageView view1 = (ImageView) layout.findViewById(mGouViews[rewardDay]);
						Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.redraw_7day_down);
					 	animation1.setAnimationListener(new Animation.AnimationListener(){
					
							@Override
							public void onAnimationEnd(Animation animation) {
								  getReward.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								    dialog.dismiss();
							}
					
							@Override
							public void onAnimationRepeat(Animation animation) {}
					
							@Override
							public void onAnimationStart(Animation animation) {
								   // The check marker stays hidden from setView until this
								   // animation starts.
								   view1.setVisibility(View.VISIBLE); 
							}
					 		
					 	});
					 	view1.startAnimation(animation1);
					}
				});
			}
			
			return dialog;
		}

		/**
		 * Set the reward button click listener
		 * 
		 * @param getReward
		 * @return
		 */
		public Builder setGetReward(DialogInterface.OnClickListener getReward) {
			this.getReward = getReward;
			return this;
		}
	}

}
