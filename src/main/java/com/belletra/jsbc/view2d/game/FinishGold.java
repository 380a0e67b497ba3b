/*
 * Builds the results screen shown after a gold race, and credits the player's gold. The
 * constructor stores the gold total, inflates the layout and sets its figures and buttons, then
 * credits the difference from the previous record. The gold figure is scaled by the shared prize
 * multiplier before that credit is computed. Paying to double the prize raises the multiplier,
 * credits the gold again and redraws the figure. The same instance also runs a separate payment
 * dialog.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.imohoo.KXCar.R;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayConfig;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;

import java.lang.reflect.Field;

public class FinishGold {


	private Activity mActivity;
	private  View mFinishLayout;

	public FinishGold(Activity activity,long  goldNum,long lastRecordNum) {
		mActivity = activity;
	    // Must be set before init(), because updateGoldNum() multiplies this field in place by the
	    // prize multiplier before addGold() reads it.
	    this.mlastGoldNum=goldNum;
	 	init();
	 	 addGold(lastRecordNum);
	 
	}
	/**
	 * Gold shown on this screen, already scaled by GoldRace.PRIZE_MULIT once init() has run, and
	 * scaled again after each doubling purchase.
	 */
	private  long mlastGoldNum;
 
	/**
	 * Credits only the growth over the previous record, e.g. total 110 against a record of 100
	 * with multiplier 1 adds 10 and then saves. Equal values add nothing, and a smaller total
	 * throws.
	 */
	private void addGold(long lastRecordNum){//记录上一个金币，本来有100个，现在是110，应该给10个
		if(lastRecordNum==mlastGoldNum){
			return;
		}
		if(mlastGoldNum<=lastRecordNum){
			throw new RuntimeException("gold num is error! LastRecordNum = " + lastRecordNum + ",  mGoldNum =" + mlastGoldNum );
		}
		// The long sum is cast to int before storing, so a total beyond the int range wraps
		// around.
		PlayerInfo.getInstance().setMoney((int) (PlayerInfo.getInstance().getMoney() + mlastGoldNum - lastRecordNum));
		Init.save(mActivity);
		// 金币加送
		Report.pay.onReward(mlastGoldNum, "黄金赛奖励");
		boolean hasBug6YuanGift = Fee.hasBug6YuanGift;

	}
	 
	/**
	 * Pays for the given item code and, on success, adds that item's giveGold to the player's
	 * money before passing the order id to GivenForPay.
	 */
	public void buyItem(final int inCode) {
		PayConfig config = new PayConfig();
		Fee.getSingleton().pay(config, inCode, new PayResult() {

			@Override
			public void paySuccess(final String pointOrOrderID) {

				ItemPayInfo.PayItem item = Item.getInstance().getPayItem(inCode);

				PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + item.giveGold);
				mActivity.getWindow().getDecorView().post(new Runnable() {

					@Override
					public void run() {
					}
				});

				GivenForPay.getSingleton().handlePaySuccess(pointOrOrderID);
			}
		});

	}

	

	/**
	 * 初始化
	 */
	private void init(){
		
		LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinishLayout = mInflater.inflate(R.layout.finish_gold, null);
		
		updateGoldNum();
		initBottomButton();
		updateBeiShu();
	 
	}
	/**
	 * 初始化下方按钮
	 */
	private void initBottomButton() {
		// The menu button sends message 3403 if the current car is owned and 3405 otherwise; the
		// next button is wired only when the car is owned.
		View viewMenu = mFinishLayout.findViewById(R.id.gold_finish_menu);
		viewMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
					WooUtils.mainThreadHandler.sendEmptyMessage(3403);
				} else {
					WooUtils.mainThreadHandler.sendEmptyMessage(3405);
				}
			}
		});
		View viewNext = mFinishLayout.findViewById(R.id.gold_finish_next);
		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
			viewNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					  GameViewManager.getInstance().clearFinishView();
					WooUtils.mainThreadHandler.sendEmptyMessage(3406);
				}
			});
		} else{
			// INVISIBLE rather than GONE keeps the button's space, so the other buttons do not
			// shift.
			viewNext.setVisibility(View.INVISIBLE);
		}
		
		View viewDouble=mFinishLayout.findViewById(R.id.gold_finish_double);
		viewDouble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyItemDoublePrize();
			}
		});
	}
	/**
	 * Pays with code 10. On success it raises the shared multiplier, hides the double button so it
	 * cannot be bought again here, and credits the current prize once more. For example, a prize
	 * of 50 at multiplier 1 credits 50 more, then updateGoldNum() shows 50 times 2, which is 100.
	 */
	private void buyItemDoublePrize() {
		Fee.getSingleton().pay(10, new PayResult() { 
			@Override
			public void payFail(Context context, PayResult.PayResultInfo resultInfo) {
			}

			@Override
			public void paySuccess(String pointOrOrderID) {
				GoldRace.PRIZE_MULIT++;
				mFinishLayout.findViewById(R.id.gold_finish_double).setVisibility(View.GONE);
				PlayerInfo.getInstance().setMoney((int) (PlayerInfo.getInstance().getMoney() + mlastGoldNum));

				updateGoldNum();
		        GivenForPay.getSingleton().handlePaySuccess(pointOrOrderID);
			} 
		});
	}
 
	private AlertDialog mFeeDialog;
	@SuppressLint("NewApi")
	private void feeDialog() {
		// A new dialog is built only when none is currently showing, so repeated calls do not
		// stack dialogs.
		if (mFeeDialog == null || !mFeeDialog.isShowing()) {
			mFeeDialog = new AlertDialog.Builder(mActivity, R.style.fullscreen_dialog).create();
			mFeeDialog.setCanceledOnTouchOutside(false);
			mFeeDialog.setCancelable(false);
			mFeeDialog.show();
			Window window = mFeeDialog.getWindow();
			window.setContentView(R.layout.dialog_pay_pop);
			ImageButton positiveButton = (ImageButton) window.findViewById(R.id.store_positiveButton);
			ImageButton negativeButton = (ImageButton) window.findViewById(R.id.store_negativeButton);
			negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFeeDialogCanClose(true);
					
				}
			});
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFeeDialogCanClose(true);
					buyItem(305);
				}
			});
		}
	}
	/**
	 * Uses reflection to write the mShowing field declared on the dialog's superclass before
	 * dismissing it. If reflection throws, the trace is printed and dismiss() still runs.
	 */
	private void setFeeDialogCanClose(boolean bl) {
		if (mFeeDialog != null) {
			try {
				 
					Field field = mFeeDialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(mFeeDialog, bl);
			 
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFeeDialog.dismiss();
		}
	}
	/**
	 * 更新倍数
	 */
	private void updateBeiShu(){
		ViewGroup viewGroupX = (ViewGroup) mFinishLayout.findViewById(R.id.gold_beishu);
		// A multiplier of 1 hides both the "x" label and its digits; any other value shows them.
		if (GoldRace.PRIZE_MULIT == 1) {
			mFinishLayout.findViewById(R.id.finish_gold_x_text).setVisibility(View.GONE);
			viewGroupX.setVisibility(View.GONE);
		}else{
			mFinishLayout.findViewById(R.id.finish_gold_x_text).setVisibility(View.VISIBLE);
			viewGroupX.setVisibility(View.VISIBLE);
		}
		Util.showNum(viewGroupX,mActivity , GoldRace.PRIZE_MULIT, 51, null);
	}
	
	 
	/**
	 * 更新显示金币
	 */
	private void updateGoldNum(){
		ViewGroup mViewGrup = (ViewGroup) mFinishLayout.findViewById(R.id.gold_finish_gold_num);
		mlastGoldNum *= GoldRace.PRIZE_MULIT;
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The negative left margin pulls each digit image closer to the one before it.
		p.setMargins(-10, 0, 0, 0);
		Util.showNum(mViewGrup,mActivity , mlastGoldNum, 50, p);
	}
 
	/**
	 * 显示黄金赛结束界面
	 */
	public View showFinish() {  
	
		// Records the race result on every call, so callers should call this once per finished
		// race.
		PlayerInfo.recordRacking(1);
		return mFinishLayout;
	}
}
