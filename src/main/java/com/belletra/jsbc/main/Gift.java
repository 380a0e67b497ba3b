package com.belletra.jsbc.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.belletra.jsbc.view2d.dialog.MyDialogReward7Day;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The gifts of the main menu. The normal gift is the new-player gift on the first start, then a
 * gift each time an hour has passed since the last one (PlayerInfo.mLastLoginDate, which
 * MainActivity's exit notice counts down). The 7-day reward gives one day's reward on each
 * calendar day the game is started, until all seven are given. A gift is given when its button is
 * pressed.
 */
public class Gift {

	private static final long GIFT_INTERVAL = 60 * 60 * 1000L;

	private static final String PREF_NAME = "gift";
	/** Days of the 7-day reward already given, 0..7 */
	private static final String KEY_7DAYS_COUNT = "7days_count";
	/** yyyyMMdd of the last day given */
	private static final String KEY_7DAYS_DATE = "7days_date";

	// Each gift: gold, missile, mine, defense, speed-up, big item.
	private static final int[] NEW_PLAYER_GIFT = { 50000, 3, 3, 3, 3, 1 };
	private static final int[] NORMAL_GIFT = { 5000, 1, 1, 1, 1, 0 };
	private static final int[][] DAYS_GIFTS = { { 10000, 0, 0, 0, 0, 0 }, { 0, 2, 2, 0, 0, 0 },
			{ 20000, 0, 0, 0, 0, 0 }, { 0, 0, 0, 2, 2, 0 }, { 30000, 0, 0, 0, 0, 0 }, { 0, 3, 3, 3, 3, 0 },
			{ 50000, 0, 0, 0, 0, 2 } };
	private static final String[] GIFT_NAMES = { "金币", "飞弹", "地雷", "保护罩", "加速", "开心闪电" };

	private Activity mActivity;
	private AlertDialog mNormalGiftDialog;
	private MyDialogReward7Day m7DaysGiftDialog;

	public Gift(Activity activity) {
		mActivity = activity;
	}

	public void showNromalGift() {
		final boolean newPlayer = PlayerInfo.getInstance().mNewPlayerGift;
		if (!newPlayer && System.currentTimeMillis() - PlayerInfo.getInstance().mLastLoginDate < GIFT_INTERVAL) {
			return;
		}
		final int[] gift = newPlayer ? NEW_PLAYER_GIFT : NORMAL_GIFT;
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage((newPlayer ? "欢迎新玩家！送你一份新手礼包：" : "送你一份神秘礼物：") + giftText(gift));
		builder.setPositiveButton("领取", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				PlayerInfo.Info info = PlayerInfo.getInstance();
				give(info, gift);
				info.mNewPlayerGift = false;
				info.mLastLoginDate = System.currentTimeMillis();
				Init.save(mActivity);
				dialog.dismiss();
			}
		});
		mNormalGiftDialog = builder.create();
		mNormalGiftDialog.setCancelable(false);
		mNormalGiftDialog.show();
	}

	public void show7DaysGift() {
		final SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		final int day = pref.getInt(KEY_7DAYS_COUNT, 0);
		final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (day >= DAYS_GIFTS.length || today.equals(pref.getString(KEY_7DAYS_DATE, ""))) {
			return;
		}
		MyDialogReward7Day.Builder builder = new MyDialogReward7Day.Builder(mActivity, day);
		builder.setGetReward(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				give(PlayerInfo.getInstance(), DAYS_GIFTS[day]);
				Init.save(mActivity);
				pref.edit().putInt(KEY_7DAYS_COUNT, day + 1).putString(KEY_7DAYS_DATE, today).commit();
			}
		});
		m7DaysGiftDialog = builder.create();
		m7DaysGiftDialog.show();
	}

	/**
	 * A gift not yet taken is offered again the next time the menu opens.
	 */
	public void destroy() {
		if (mNormalGiftDialog != null && mNormalGiftDialog.isShowing()) {
			mNormalGiftDialog.dismiss();
		}
		if (m7DaysGiftDialog != null && m7DaysGiftDialog.isShowing()) {
			m7DaysGiftDialog.dismiss();
		}
	}

	private static void give(PlayerInfo.Info info, int[] gift) {
		info.setMoney(info.getMoney() + gift[0]);
		info.setItemMissile(info.getItemMissile() + gift[1]);
		info.setItemMine(info.getItemMine() + gift[2]);
		info.setItemDefense(info.getItemDefense() + gift[3]);
		info.setItemSpeedUp(info.getItemSpeedUp() + gift[4]);
		info.setItemBig(info.getItemBig() + gift[5]);
	}

	private static String giftText(int[] gift) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < gift.length; i++) {
			if (gift[i] > 0) {
				if (text.length() > 0) {
					text.append("，");
				}
				text.append(GIFT_NAMES[i]).append("*").append(gift[i]);
			}
		}
		return text.toString();
	}
}
