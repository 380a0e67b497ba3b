/*
 * Drives a fuel countdown bar and a revenge cooldown label on the Challenge screen, each refreshed
 * once a second by a Runnable posted on the activity's decor view. start refreshes both, and end
 * clears the flag and cancels both pending callbacks. The context must be the Challenge activity,
 * since it is cast to both Activity and Challenge.
 */
package com.belletra.jsbc.view2d.challenge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.gui.customview.ProgressBar2;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.Date;
import java.util.Locale;

public class MyProgressBar extends ProgressBar2 {
	
	private TextView mCountDown;
	private long mNowTime;
	private float mRate;
	private Context mContext;
	private boolean mFlag;
	private boolean mCanShowFailTag;
	private RelativeLayout rlRevengeFailTag;
	private TextView txtRevengeRemainTime;
	/**
	 * 点加一个汽油的间隔
	 */
	private final long mDuration = 10*60;
	/**
	 * Reusing one instance lets removeCallbacks cancel the pending post before a new one is
	 * queued.
	 */
	private final Runnable mOilRunnable = new Runnable() {
		@Override
		public void run() {
			updateOil();
		}
	};
	private final Runnable mRevengeRunnable = new Runnable() {
		@Override
		public void run() {
			updateRevengeTag();
		}
	};

	public MyProgressBar(Context context) {
		super(context);
		mContext = context;
		setMax(100);
		mRate = 100.0f / mDuration;
	}
	
	public MyProgressBar(Context context,AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		setMax(100);
		mRate = 100.0f / mDuration;
	}
	
	/**
	 * Example: an oil date 1300 s ago with 2 oil gives two full 600 s intervals. The date then
	 * moves forward 1200 s and oil becomes 4, and the leftover 100 s shows progress 16 and
	 * countdown "08:20".
	 */
	private void updateOil () {

		mNowTime = new Date().getTime();

		long oldTime = PlayerInfo.getInstance().getOilDate();
		int oilCount = PlayerInfo.getInstance().getOil();

		long delta = (long) ((mNowTime - oldTime) * 0.001f);

		long deltaTime = delta / mDuration;
		if (deltaTime > 0) {
			// At the cap of five, mFlag stops the ticking and oil date 0 marks full oil for start.
			// deltaTime is clamped so oil is never raised past five.
			if (deltaTime >= 5-oilCount) {
				mFlag = false;
				//取最大汽油 0
				PlayerInfo.getInstance().setOilDate(0);
				//更新最大时,重置时差为最大
				deltaTime = 5-oilCount;
				if(deltaTime < 0){
					deltaTime = 0;
				}
			} else {
				PlayerInfo.getInstance().setOilDate(oldTime + deltaTime * mDuration * 1000);
			}
			PlayerInfo.getInstance().setOil((int) deltaTime + oilCount);
			((Challenge)mContext).updateOil();
			Init.save(mContext);
		}
		long temp = (delta % mDuration);
		String s;
		if(mCountDown==null){
			mCountDown  = (TextView)((Activity)mContext).findViewById(R.id.youtongCountdown);
		}

		//当汽油满容的时候不显示进度，显示时间00:00
		if(PlayerInfo.getInstance().getOil()<5){
			this.setProgress((int)(temp * mRate));
			s= String.format(Locale.ENGLISH,"%02d:%02d",(mDuration-temp)/60,(mDuration-temp)%60);
		}else{
			s = "00:00";
			this.setProgress(100);
		}
		mCountDown.setText(s);
		if(mFlag){
			View decor = ((Activity)mContext).getWindow().getDecorView();
			decor.removeCallbacks(mOilRunnable);
			decor.postDelayed(mOilRunnable, 1000);
		}	
	}

	private void updateRevengeRemainDate(long ms){

		long sec = ms/1000;

		String s = String.format(Locale.ENGLISH,"%02d:%02d", sec/60, sec%60);
		txtRevengeRemainTime.setText(s);
		

		View decor = ((Activity)mContext).getWindow().getDecorView();
		decor.removeCallbacks(mRevengeRunnable);
		decor.postDelayed(mRevengeRunnable, 1000);
		
	}

	public void end () {
		mFlag = false;
		View decor = ((Activity)mContext).getWindow().getDecorView();
		decor.removeCallbacks(mOilRunnable);
		decor.removeCallbacks(mRevengeRunnable);
	}
	
	public void setCanShowFailTag(boolean canShowFailTag){
		mCanShowFailTag = canShowFailTag;
	}

	public void start () {
		if (PlayerInfo.getInstance().getOilDate() == 0) {
			this.setProgress(100);
		} else {
			mFlag = true;
			mCanShowFailTag = false;
			updateOil();
		}
		updateRevengeTag();
	}
	
	
	/**
	 * While the revenge date is ahead, the countdown keeps rescheduling even when the tag is
	 * hidden. That hidden branch returns before Init.save.
	 */
	public void updateRevengeTag(){
		rlRevengeFailTag = (RelativeLayout)((Activity)mContext).findViewById(R.id.rlRevengeFailTag);
		txtRevengeRemainTime = (TextView)((Activity)mContext).findViewById(R.id.txtRevengeRemainTime);
		

		Date date = new Date();

		long diff = PlayerInfo.getInstance().revengedate - date.getTime();

		if(diff > 0){
			if (mCanShowFailTag){
				rlRevengeFailTag.setVisibility(View.VISIBLE);

				updateRevengeRemainDate(diff);
			}else{
				rlRevengeFailTag.setVisibility(View.GONE);

				updateRevengeRemainDate(diff);
				return;
			}
			
		}else{
			rlRevengeFailTag.setVisibility(View.GONE);
		}
		Init.save(mContext);
	}
}
