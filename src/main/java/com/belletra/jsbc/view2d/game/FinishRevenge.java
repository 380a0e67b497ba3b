/*
 * Builds the post-race result screen for a challenge or revenge match and applies its
 * consequences. The constructor inflates the win or lose layout and, on a win, credits every prize
 * to the shared PlayerInfo singleton straight away. show() then either wires up the prize slots
 * and starts two Handler-driven reveal animations, or, on a loss, arms the revenge timer. It also
 * posts a win record to the server. Win details come from the race info held by RuntimeGameInfo,
 * so that info must already be filled in before this object is built.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.ai.PKSettingData;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.challenge.ChallengePrize;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.net.NetworkCallback;
import com.belletra.net.NetworkHelper;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayConfig;
import com.belletra.thirdparty.pay.PayResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describle 挑战赛赛后结算界面
 * 
 */
public class FinishRevenge {
	/**
	 * Tag used by every ZLog call in this class.
	 */
	private static String LOG_TAG = "Challenge_Finish";
	private Activity mActivity;
	private boolean isWin;
	private ViewGroup mLayout;

	private int mGiveGold = 0;// 将要展示的金币
	private int mCurrShowGold = 0;// 当前展示的金币
	/**
	 * Number of ticks the gold counter is meant to take; with mGoldAniTime it sets the tick delay
	 * to 1000 / 80 = 12 ms.
	 */
	private int mTimes = 80;// 整个金币动画滚了多少次
	private int mGoldAniTime = 1000;// 金币动画最快也要1秒
	/**
	 * Set in handlerLayoutWin and never below 1, so the counter always reaches its target.
	 */
	private int mStep = 0;// 每次滚多少金币
	/**
	 * Decimal digit count of mGiveGold, used so every frame of the counter draws at the same
	 * width.
	 */
	private int mGoldLength = 0;// 金币的长度
	private Handler mAniHandler = new Handler();

	/**
	 * Slot 0 is the cha_prize_item view and the rest are the non-gold prize cells, revealed in
	 * this order by prizeItemAni.
	 */
	private View[] mPrizeItems;// 奖励展示项
	private int mPrizeItemsCount = 0;// 道具项的数量
	private int mPrizeItemsCurrShow = 0;// 当前展示的道具

	private int mMulitType = 0;// 0---挑战 1---复仇
	/**
	 * Two minutes in milliseconds (120000). It is added to the current time on a loss to set
	 * PlayerInfo.revengedate.
	 */
	public final static long mRevengeDateDuration = 1000L * 60 * 2;

	private AlertDialog mFeeDialog;// 计费对话框

	/**
	 * res 1 means a win; any other value, draw or loss, leaves isWin false. Prizes are granted
	 * here, inside init, before anything is shown. An unknown prize type throws out of the
	 * constructor.
	 */
	public FinishRevenge(Activity activity, int res, int type) {
		mActivity = activity;
		mMulitType = type;

		switch (res) {
		case 1:// 赢
			isWin = true;
			break;
		default:// 平和输
			break;
		}
		init();

		Challenge.setNewPlayerNotice(1);
	}

	/**
	 * Must be called once, after the constructor has built mLayout. On a win, handlerLayoutWin has
	 * to run before showPrize, because it fills mPrizeItems and mStep, which the animations read.
	 */
	public View show() {
		if (isWin) {
			handlerLayoutWin();
			showPrize();
		} else {
			// 计时复仇器2分钟
			PlayerInfo.getInstance().revengedate = new Date().getTime() + mRevengeDateDuration;
			handlerLayoutLost();
		}
		sendResultToServer();
		return mLayout;
	}

	/**
	 * 有网络时把挑战结果上传服务器，否则提示网络不通
	 */
	private void sendResultToServer() {
		// When no network is active the result is not queued or retried; the player only sees a
		// toast.
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			doSendResultToServer();
		} else {
			Toast.makeText(mActivity, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only a win is reported. A loss returns before anything is written or sent. Any exception
	 * from the body is rethrown unchecked, keeping only its message.
	 */
	private void doSendResultToServer() {
		JSONObject json = new JSONObject();
		try {
			if (isWin) {
				json.put("cmd", "3");
				json.put("who", RuntimeGameInfo.getInstance().getcChallengeRaceInfo().playerId);
				json.put("target", RuntimeGameInfo.getInstance().getcChallengeRaceInfo().mulitPlayerId);
				json.put("pkid", RuntimeGameInfo.getInstance().getcChallengeRaceInfo().pkid);

				ZLog.d(LOG_TAG, "挑战胜利了");
				json.put("win", 1);
			} else {
				return;
			}

			// Written before uploadAIData adds fields, so the saved pkresult file holds just cmd,
			// who, target, pkid and win.
			writeFile("pkresult", json.toString());
			uploadAIData(json);

			// Channel 5 is the same id registered for the reply below and unregistered in
			// destroy().
			NetworkHelper.getSingleton().requestByGet(json, 5);

			// 监听后台返回信息
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(5, new NetworkCallback() {
				@Override
				public void onCallback(int broadcast, JSONObject json) {
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 收集信息上传服务器
	 * 
	 * @throws JSONException
	 */
	private void uploadAIData(JSONObject json) throws JSONException {
		// Adds the opponent's loadout and AI statistics to the outgoing request object in place.
		MulitPlayerData info = PKSettingData.getPKInfo();

		// 车辆强化等级
		json.put("grade", info.getEquipCarInfo().isEnhanced() ? 1 : 0);
		// 车辆索引
		json.put("car", info.getEquipCarInfo().getCarIndex());
		// 车辆技能
		json.put("skills", info.getSkillTree().toJsonString());
		// 装备道具
		int[] eqips = info.getEquipItemInfo().getEquipItemsId();
		JSONArray eqipsJson = new JSONArray();
		for (int i = 0; i < eqips.length; i++) {
			eqipsJson.put(eqips[i]);
		}
		json.put("equipItems", eqipsJson);

		json.put("accNum", info.getAiAttribute().getAccTriggerNum());
		json.put("specialattr", info.getAiAttribute().getSpecialAttr());

		JSONArray faultJson = new JSONArray();
		long[] faultTP = info.getAiAttribute().getFaultTimePoints();
		for (int i = 0; i < faultTP.length; i++) {
			faultJson.put(faultTP[i]);
		}
		json.put("faultTP", faultJson);

		// Each equipped item adds three keys built from its type name plus the suffix -N, -H or
		// -TP, holding remaining uses, remaining hits and fire time points.
		for (int i = 0; i < eqips.length; i++) {
			int itemType = eqips[i];
			String usageKey = Item.itemTypeToName(itemType) + "-N";
			String hitKey = Item.itemTypeToName(itemType) + "-H";
			String timeKey = Item.itemTypeToName(itemType) + "-TP";

			addItemInfo(info, json, itemType, usageKey, hitKey, timeKey);
		}
	}

	private void addItemInfo(MulitPlayerData info, JSONObject json, int itemType, String usageKey, String hitKey, String timeKey) throws JSONException {
		json.put(usageKey, info.getAiAttribute().getLeftItemUsageNums(itemType));
		json.put(hitKey, info.getAiAttribute().getLeftItemHitNums(itemType));

		JSONArray timeJson = new JSONArray();
		long[] time = info.getAiAttribute().getFireTimePoints(itemType);
		for (int i = 0; i < time.length; i++) {
			timeJson.put(time[i]);
		}
		json.put(timeKey, timeJson);
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE, so each call replaces the file. Write failures are printed
	 * and swallowed, so the network request still goes out.
	 */
	private void writeFile(String fileName, String content) throws IOException {
		try {
			FileOutputStream out = mActivity.openFileOutput(fileName, 0);
			try {
				out.write(content.getBytes());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		initLayout();

		if (isWin) {
			givePrize();
		}
	}

	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int layoutResId;
		if (isWin) {
			layoutResId = R.layout.revenge_success;
		} else {
			layoutResId = R.layout.revenge_fail;
		}
		mLayout = (ViewGroup) inflater.inflate(layoutResId, null);
	}

	/**
	 * The gold counter and the item reveal run at the same time on the same Handler.
	 */
	private void showPrize() {
		mLayout.findViewById(R.id.prize_one).setVisibility(View.VISIBLE);
		mLayout.findViewById(R.id.prize_two).setVisibility(View.VISIBLE);
		goldAni();
		prizeItemAni();
	}

	/**
	 * Reveals one slot every 150 ms by reposting itself. Once every slot is visible, the confirm
	 * button (queding) appears, so the player cannot leave before the reveal ends. With three
	 * slots the button appears after four ticks, about 600 ms.
	 */
	private void prizeItemAni() {
		mAniHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mPrizeItemsCurrShow < mPrizeItems.length) {
					mPrizeItems[mPrizeItemsCurrShow].setVisibility(View.VISIBLE);
					++mPrizeItemsCurrShow;
					prizeItemAni();
				} else {
					mLayout.findViewById(R.id.queding).setVisibility(View.VISIBLE);
				}
			}
		}, 150);
	}

	/**
	 * Each tick adds mStep and reposts until the value passes mGiveGold, then clamps it to
	 * mGiveGold. Example: 1000 gold gives mStep 12; tick 83 shows 996 and tick 84 clamps 1008 to
	 * 1000. With 50 gold, mStep is 1, and the count reaches 50 on tick 50 and is clamped on tick
	 * 51.
	 */
	private void goldAni() {
		mAniHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mCurrShowGold += mStep;
				if (mCurrShowGold > mGiveGold) {
					mCurrShowGold = mGiveGold;

					if (Fee.hasBug6YuanGift) {
					}
				} else {
					goldAni();
				}

				LinearLayout lay = (LinearLayout) mLayout.findViewById(R.id.gold_layout);
				Util.showNumFixLength(lay, mActivity, mGoldLength, mCurrShowGold, Util.GAME_GOLD_NUM);
			}
		}, mGoldAniTime / mTimes);
	}

	/**
	 * 3408 is sent for a challenge (type 0) and 3409 for any other type. The main-thread handler
	 * decides what happens next.
	 */
	private void handlerLayoutLost() {
		mLayout.findViewById(R.id.finish_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMulitType == 0) {
					WooUtils.mainThreadHandler.sendEmptyMessage(3408);
				} else {
					WooUtils.mainThreadHandler.sendEmptyMessage(3409);
				}
			}
		});
	}

	/**
	 * Counts the non-gold prizes, assuming at most one gold entry. It trims the three-cell row to
	 * fit, then loads each cell's icon and amount. Example: prizes {gold 500, missile 2} give
	 * itemsCount 1, mPrizeItems of length 2, and cells 2 and 1 removed.
	 */
	private void handlerLayoutWin() {
		ChallengePrize[] prize = RuntimeGameInfo.getInstance().getcChallengeRaceInfo().prize;
		// 道具数量
		int itemsCount = prize.length;
		// 奖励中有金币时，金币不算在道具项里
		boolean flag = false;
		for (int i = 0; i < prize.length; i++) {
			if (prize[i].type == 0) {
				flag = true;
				break;
			}
		}
		if (flag) {
			itemsCount = prize.length - 1;
		}
		LinearLayout prize_layout = (LinearLayout) mLayout.findViewById(R.id.two);
		mPrizeItems = new View[itemsCount + 1];
		mPrizeItems[mPrizeItemsCount] = mLayout.findViewById(R.id.cha_prize_item);
		++mPrizeItemsCount;
		if (itemsCount == 0) {
			prize_layout.setVisibility(View.GONE);
		} else if (itemsCount == 1) {
			// Index 2 is removed first so that index 1 still refers to the original second cell.
			prize_layout.removeViewAt(2);
			prize_layout.removeViewAt(1);
		} else if (itemsCount == 2) {
			prize_layout.removeViewAt(2);
		}

		int goldNum = 0;
		int childIndex = 0;
		// childIndex advances only for non-gold entries, so cells fill left to right in prize
		// order. If there are more non-gold entries than the cells left, getChildAt returns null.
		for (int i = 0; i < prize.length; i++) {
			if (prize[i].type == 0) {
				goldNum = prize[i].num;
			} else {
				int id = prize[i].type;
				int num = prize[i].num;
				LinearLayout prizeItem = (LinearLayout) prize_layout.getChildAt(childIndex);
				ImageView bg = (ImageView) prizeItem.getChildAt(0);
				bg.setBackgroundResource(getImgResId(id));
				prizeItem.setVisibility(View.INVISIBLE);
				mPrizeItems[mPrizeItemsCount] = prizeItem;
				++mPrizeItemsCount;
				LinearLayout lay = (LinearLayout) prizeItem.getChildAt(2);
				Util.showNum(lay, mActivity, num, Util.PUBLIC_NUM_IMG, null);
				++childIndex;
			}
		}
		// Only the prize's own gold amount is animated. The extraCoin that givePrize credits with
		// gold is not counted here.
		mGiveGold = goldNum;
		mCurrShowGold = 0;
		// 每次至少滚1个金币，否则金币少于mTimes时动画停不下来
		mStep = Math.max(1, mGiveGold / mTimes);
		int i = mGiveGold;
		mGoldLength = 0;
		// Counts decimal digits, for example 1000 gives 4. Zero gold gives length 0.
		while (i > 0) {
			i /= 10;
			++mGoldLength;
		}
		LinearLayout lay = (LinearLayout) mLayout.findViewById(R.id.gold_layout);
		Util.showNumFixLength(lay, mActivity, mGoldLength, mCurrShowGold, Util.GAME_GOLD_NUM);
		mLayout.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mMulitType == 0) {
					WooUtils.mainThreadHandler.sendEmptyMessage(3408);
				} else {
					WooUtils.mainThreadHandler.sendEmptyMessage(3409);
				}
			}
		});
	}

	private void hideItems() {
		mLayout.findViewById(R.id.prize_one).setVisibility(View.INVISIBLE);
		mLayout.findViewById(R.id.queding).setVisibility(View.INVISIBLE);
		mLayout.findViewById(R.id.cha_prize_item).setVisibility(View.INVISIBLE);
	}

	/**
	 * Maps a prize type to its icon. The codes match givePrize, except gold (0), which has no icon
	 * here and throws like any unmapped code.
	 */
	private int getImgResId(int id) {
		int bgResId;
		switch (id) {
		case 1:
			bgResId = R.drawable.cha_item_missile_3;
			break;
		case 2:
			bgResId = R.drawable.cha_item_mine_3;
			break;
		case 3:
			bgResId = R.drawable.cha_item_defense_3;
			break;
		case 4:
			bgResId = R.drawable.cha_item_speed_3;
			break;
		case 5:
			bgResId = R.drawable.award_bigbomb;
			break;
		case 15:
			bgResId = R.drawable.award_oilbox;
			break;
		case 30:
			bgResId = R.drawable.award_fair;
			break;
		case 31:
			bgResId = R.drawable.award_crazy;
			break;
		case 32:
			bgResId = R.drawable.award_angry;
			break;
		case 33:
			bgResId = R.drawable.award_cool;
			break;
		case 34:
			bgResId = R.drawable.award_greedy;
			break;
		default:
			throw new RuntimeException("not find index==" + id);
		}

		return bgResId;
	}

	/**
	 * Applies each prize to PlayerInfo. Item types 1–5 and 15 add to their counters. Gold also
	 * adds extraCoin. Types 30–34 overwrite the special attribute, so the last such entry wins. An
	 * unknown type throws, after earlier entries in the array have already been applied.
	 */
	private void givePrize() {
		ChallengePrize[] prize = RuntimeGameInfo.getInstance().getcChallengeRaceInfo().prize;
		for (int i = 0; i < prize.length; i++) {
			int type = prize[i].type;
			int count = prize[i].num;
			switch (type) {
			case 30:
				PlayerInfo.getInstance().spacialattr = 30;
				break;
			case 31:
				PlayerInfo.getInstance().spacialattr = 31;
				break;
			case 32:
				PlayerInfo.getInstance().spacialattr = 32;
				break;
			case 33:
				PlayerInfo.getInstance().spacialattr = 33;
				break;
			case 34:
				PlayerInfo.getInstance().spacialattr = 34;
				break;
			case 1:
				PlayerInfo.getInstance().setItemMissile(PlayerInfo.getInstance().getItemMissile() + count);
				break;
			case 2:
				PlayerInfo.getInstance().setItemMine(PlayerInfo.getInstance().getItemMine() + count);
				break;
			case 3:
				PlayerInfo.getInstance().setItemDefense(PlayerInfo.getInstance().getItemDefense() + count);
				break;
			case 4:
				PlayerInfo.getInstance().setItemSpeedUp(PlayerInfo.getInstance().getItemSpeedUp() + count);
				break;
			case 0:
				PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + count);
				ZLog.d(LOG_TAG, "extraCoin:" + RuntimeGameInfo.getInstance().getcChallengeRaceInfo().extraCoin);
				PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + RuntimeGameInfo.getInstance().getcChallengeRaceInfo().extraCoin);
				break;
			case 5:
				PlayerInfo.getInstance().setItemBig(PlayerInfo.getInstance().getItemBig() + count);
				break;
			case 15:
				PlayerInfo.getInstance().setOil(PlayerInfo.getInstance().getOil() + count);
				break;
			default:
				throw new RuntimeException("not find type=" + type);
			}
		}
	}

	/**
	 * 购买计费点，成功后发放对应金币
	 */
	public void buyItem(final int type) {

		PayConfig config = new PayConfig();

		Fee.getSingleton().pay(config, type, new PayResult() {

			@Override
			public void paySuccess(String orderId) {
				ItemPayInfo.PayItem item = Item.getInstance().getPayItem(type);
				PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + item.giveGold);
				mActivity.getWindow().getDecorView().post(new Runnable() {

					@Override
					public void run() {
					}
				});

				GivenForPay.getSingleton().handlePaySuccess(orderId);
			}
		});
	}

	/**
	 * Call when the screen goes away, to drop the channel-5 listener registered in
	 * doSendResultToServer.
	 */
	public void destroy() {
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(5);
	}

	/**
	 * 设置对话框可以关闭
	 * 
	 * @param canClosed
	 */
	private void setFeeDialogCanClose(boolean canClosed) {
		if (mFeeDialog != null) {
			try {
				Field field = mFeeDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(mFeeDialog, canClosed);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			mFeeDialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	private void feeDialog() {
		if (mFeeDialog == null || !mFeeDialog.isShowing()) {
			mFeeDialog = new AlertDialog.Builder(mActivity, R.style.fullscreen_dialog).create();
			mFeeDialog.setCanceledOnTouchOutside(false);
			mFeeDialog.setCancelable(false);
			mFeeDialog.show();

			Window window = mFeeDialog.getWindow();
			window.setContentView(R.layout.dialog_pay_pop);
			ImageButton confirm = (ImageButton) window.findViewById(R.id.store_positiveButton);
			ImageButton cancel = (ImageButton) window.findViewById(R.id.store_negativeButton);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setFeeDialogCanClose(true);
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFeeDialogCanClose(true);

					// Confirm closes the dialog first, then starts payment for pay point 305.
					buyItem(305);
				}
			});
		}
	}
}
