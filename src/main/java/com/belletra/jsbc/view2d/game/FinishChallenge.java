/*
 * Builds and runs the screen shown after a challenge race, with a win or loss layout chosen by the
 * constructor flag. On a win the constructor credits the prizes to PlayerInfo at once. show() then
 * fills in the prize views and starts a chain of animations: the title flashes, the second title
 * plays and cycles its frames, the gold counts up while the prize items appear one by one, and the
 * confirm button shows last. Timed steps run through mAniHandler, where each Runnable posts the
 * next one and moves shared counters forward. show() also sends the result to the server on
 * request code 5, and destroy() removes that callback.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 完成挑战显示奖励
 */
public class FinishChallenge {
	/**
	 * Set only when the constructor argument equals 1; any other value leaves it false.
	 */
	private boolean isWin;
	private Activity mActivity;
	/**
	 * Coin total the counter animates up to; set from the type-0 prize in handlerLayoutWin, or 0
	 * when there is none.
	 */
	private int mGiveGold = 0;

	private int mCurrShowGold = 0;
	/**
	 * Together with mGoldAniTime this sets the tick delay: 1000 / 80 = 12 ms with integer
	 * division.
	 */
	private int mTimes = 80;
	private int mGoldAniTime = 1000;
	/**
	 * Coins added per tick: mGiveGold / mTimes, but never below 1, so the counter always moves.
	 */
	private int mStep = 0;
	/**
	 * Digit count of mGiveGold, passed as the fixed length on every counter redraw.
	 */
	private int mGoldLength = 0;
	private Handler mAniHandler = new Handler();

	/**
	 * Number of slots already filled in mPrizeItems; also the next index to write.
	 */
	private int mPrizeItemsCount = 0;
	/**
	 * Index of the next prize view prizeItemAni will reveal.
	 */
	private int mPrizeItemsCurrShow = 0;

	/**
	 * Frame counter for the second-title cycle; runs from 0 up to mAniPics.length * 2.
	 */
	private int mCurrPic = 0;

	private int[] mAniPics = new int[] { R.drawable.finish_cha_title2_win1,
			R.drawable.finish_cha_title2_win2, R.drawable.finish_cha_title2_win3,
			R.drawable.finish_cha_title2_win4 };

	/**
	 * Slot 0 holds cha_prize_item, and each later slot holds the view of one non-coin prize, in
	 * prize order.
	 */
	private View[] mPrizeItems;

	private static String LOG_TAG = "Challenge_Finish";

	private ViewGroup mLayout;
	private AlertDialog mFeeDialog;

	/**
	 * Prizes are credited here, before show() is called or any animation runs.
	 */
	public FinishChallenge(Activity activity, int iswin) {
		this.mActivity = activity;
		if (iswin == 1) {
			this.isWin = true;
		}
		init();
		Challenge.setNewPlayerNotice(1);
	}

	/**
	 * Writes three entries for one item type: usage count, hit count and a JSON array of its fire
	 * time points.
	 */
	private void addItemInfo(MulitPlayerData info, JSONObject obj, int itemType, String nameKey,
			String hitKey, String timeKey) throws JSONException {
		obj.put(nameKey, info.getAiAttribute().getLeftItemUsageNums(itemType));
		obj.put(hitKey, info.getAiAttribute().getLeftItemHitNums(itemType));
		JSONArray pointsArray = new JSONArray();
		long[] timePoints = info.getAiAttribute().getFireTimePoints(itemType);
		for (int i = 0; i < timePoints.length; i++) {
			pointsArray.put(timePoints[i]);
		}
		obj.put(timeKey, pointsArray);
	}

	/**
	 * Only a win builds and sends a request; on a loss nothing is sent.
	 */
	private void doSendResultToServer() {
		JSONObject obj = new JSONObject();
		try {
			if (isWin) {
				obj.put("cmd", "3");
				obj.put("who", RuntimeGameInfo.getInstance().getcChallengeRaceInfo().playerId);
				obj.put("target",
						RuntimeGameInfo.getInstance().getcChallengeRaceInfo().mulitPlayerId);
				obj.put("pkid", RuntimeGameInfo.getInstance().getcChallengeRaceInfo().pkid);

				ZLog.d(LOG_TAG, "挑战胜利了");
				obj.put("win", 1);
				// Written before uploadAIData runs, so the saved file holds only cmd, who, target,
				// pkid and win, without the AI fields.
				writeFile("pkresult", obj.toString());
				// AI数据上传
				uploadAIData(obj);
				// Request code 5 matches the callback registered on the next line and the
				// unregister in destroy().
				NetworkHelper.getSingleton().requestByGet(obj, 5);
				NetworkHelper.getSingleton().dynamicRegisterBroadcast(5, new NetworkCallback() {
					@Override
					public void onCallback(int requestCode, JSONObject data) {
					}
				});
			}
		} catch (Exception e) {
			// Any JSON, network or file error is wrapped, keeping only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Runs every 150 ms. showTitle2Ani has already set mCurrPic to 1, so the ticks show frames
	 * 1,2,3,0,1,2,3 (mCurrPic 1 to 7). At 8 the final drawable is set and showPrize starts. That
	 * is 8 posts, about 1200 ms.
	 */
	private void doShowTitle2Ani() {
		mAniHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mCurrPic < mAniPics.length * 2) {
					mLayout.findViewById(R.id.title2).setBackgroundResource(
							mAniPics[mCurrPic % mAniPics.length]);
					mCurrPic++;
					doShowTitle2Ani();
				} else {
					mLayout.findViewById(R.id.title2).setBackgroundResource(
							R.drawable.finish_cha_title2_win);
					showPrize();
				}
			}
		}, 150);
	}

	@SuppressLint("NewApi")
	private void feeDialog() {

		// A new dialog is built only when none exists or the current one is not showing.
		if (mFeeDialog == null || !mFeeDialog.isShowing()) {
			System.out.println("-------------------------RaceAcitvity:" + mActivity.isDestroyed());
			mFeeDialog = new AlertDialog.Builder(mActivity, R.style.fullscreen_dialog).create();
			mFeeDialog.setCanceledOnTouchOutside(false);
			mFeeDialog.setCancelable(false);
			System.out.println("------------------------mActivity:  " + mActivity);
			// show() comes before setContentView on the window, so the dialog window is ready
			// before the layout is replaced.
			mFeeDialog.show();
			Window window = mFeeDialog.getWindow();
			window.setContentView(R.layout.dialog_pay_pop);
			// 确定按钮(确定支付)
			ImageButton positiveButton = (ImageButton) window
					.findViewById(R.id.store_positiveButton);

			ImageButton negativeButton = (ImageButton) window
					.findViewById(R.id.store_negativeButton);

			// Both buttons close the dialog through setFeeDialogCanClose(true); only the positive
			// one also starts a purchase.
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
	 * Called once, when goldAni has clamped the counter to its target.
	 */
	private void flowerAni() {
		View flower = mLayout.findViewById(R.id.flower);
		flower.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_challenge_rotate_flower);
		flower.startAnimation(anim);

		boolean bug6Yuan = Fee.hasBug6YuanGift;
	}

	/**
	 * Uses the same type numbers as givePrize: 1 to 4 map to the four item icons, and any other
	 * value throws.
	 */
	private int getImgResId(int index) {
		int result;
		switch (index) {
		case 1:
			result = R.drawable.cha_item_missile_3;
			break;
		case 2:
			result = R.drawable.cha_item_mine_3;
			break;
		case 3:
			result = R.drawable.cha_item_defense_3;
			break;
		case 4:
			result = R.drawable.cha_item_speed_3;
			break;
		default:
			throw new RuntimeException("not find index==" + index);
		}
		return result;
	}

	/**
	 * Each prize entry is added to the player's current totals; an unknown type throws after the
	 * earlier entries have already been credited.
	 */
	private void givePrize() {
		ChallengePrize[] prize = RuntimeGameInfo.getInstance().getcChallengeRaceInfo().prize;
		for (int i = 0; i < prize.length; i++) {
			int type = prize[i].type;
			int num = prize[i].num;
			switch (type) {
			case 0:
				// A coin prize also gets extraCoin on top. For example, num 500 with extraCoin 100
				// raises money by 600. This happens for each type-0 entry.
				PlayerInfo.getInstance().setMoney(num + PlayerInfo.getInstance().getMoney());
				ZLog.d(LOG_TAG, "extraCoin:"
						+ RuntimeGameInfo.getInstance().getcChallengeRaceInfo().extraCoin);
				PlayerInfo.getInstance().setMoney(
						PlayerInfo.getInstance().getMoney()
								+ RuntimeGameInfo.getInstance().getcChallengeRaceInfo().extraCoin);
				break;
			case 1:
				PlayerInfo.getInstance().setItemMissile(
						num + PlayerInfo.getInstance().getItemMissile());
				break;
			case 2:
				PlayerInfo.getInstance().setItemMine(num + PlayerInfo.getInstance().getItemMine());
				break;
			case 3:
				PlayerInfo.getInstance().setItemDefense(
						num + PlayerInfo.getInstance().getItemDefense());
				break;
			case 4:
				PlayerInfo.getInstance().setItemSpeedUp(
						num + PlayerInfo.getInstance().getItemSpeedUp());
				break;

			default:
				throw new RuntimeException("not find type=" + type);
			}
		}

	}

	/**
	 * Each tick adds mStep and reschedules until the value passes the target, then clamps it and
	 * starts the flower. Example: 1000 gold gives step 12; after 84 ticks it reaches 1008 and is
	 * clamped to 1000. With 0 gold the first tick gives 1 > 0 and ends at once.
	 */
	private void goldAni() {
		mAniHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCurrShowGold += mStep;
				if (mCurrShowGold > mGiveGold) {
					mCurrShowGold = mGiveGold;
					flowerAni();
				} else {
					goldAni();
				}
				// Redrawn after the clamp too, so the last frame shows the exact target.
				LinearLayout layout = (LinearLayout) mLayout.findViewById(R.id.gold_layout);
				Util.showNumFixLength(layout, mActivity, mGoldLength, mCurrShowGold, Util.GAME_GOLD_NUM);
			}
		}, mGoldAniTime / mTimes);
	}

	/**
	 * The buy button's drawable and its click result both depend on Util.checkStreng for the
	 * current car.
	 */
	private void handlerLayoutLost() {

		View finsihBack = mLayout.findViewById(R.id.finish_back);
		ImageButton buyView = (ImageButton) mLayout.findViewById(R.id.finish_buy);
		if (Util.checkStreng(PlayerInfo.getInstance().CAR_ID)) {
			buyView.setBackgroundResource(R.drawable.finish_buy);
		} else {
			buyView.setBackgroundResource(R.drawable.finish_streng);
		}
		finsihBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WooUtils.mainThreadHandler.sendEmptyMessage(3408);
			}
		});
		buyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends 3405 when the car is not owned or checkStreng passes; otherwise sends
				// 3404.
				if (!Util.hasCar(PlayerInfo.getInstance().CAR_ID)
						|| Util.checkStreng(PlayerInfo.getInstance().CAR_ID)) {
					WooUtils.mainThreadHandler.sendEmptyMessage(3405);
				} else {
					WooUtils.mainThreadHandler.sendEmptyMessage(3404);
				}
			}
		});
	}

	/**
	 * Counts non-coin prizes by taking one away from the total when any coin prize exists.
	 */
	private void handlerLayoutWin() {
		ChallengePrize[] prize = RuntimeGameInfo.getInstance().getcChallengeRaceInfo().prize;
		boolean isShowCoin = false;
		for (int i = 0; i < prize.length; i++) {
			if (prize[i].type == 0) {
				isShowCoin = true;
				break;
			}
		}
		int itemPrizeCount = prize.length;
		if (isShowCoin) {
			itemPrizeCount--;
		}

		LinearLayout two = (LinearLayout) mLayout.findViewById(R.id.two);
		// One slot more than the item count, for the fixed cha_prize_item view at index 0.
		mPrizeItems = new View[itemPrizeCount + 1];

		mPrizeItems[mPrizeItemsCount] = mLayout.findViewById(R.id.cha_prize_item);
		mPrizeItemsCount++;

		// The container starts with three item slots, and unused ones are removed from the end.
		// Index 2 is removed before index 1, because removing 1 first would shift the last child
		// down to index 1.
		if (itemPrizeCount == 0) {
			two.setVisibility(View.GONE);
		} else if (itemPrizeCount == 1) {
			two.removeViewAt(2);
			two.removeViewAt(1);
		} else if (itemPrizeCount == 2) {
			two.removeViewAt(2);
		}
		int amount = 0;
		int itemPrizeIndex = 0;
		// Item prizes fill the remaining children from index 0 in prize order. Each starts
		// invisible so prizeItemAni can reveal it.
		for (int i = 0; i < prize.length; i++) {
			if (prize[i].type == 0) {
				// If there are several type-0 entries, the last one sets the animated amount.
				amount = prize[i].num;
			} else {
				int type = prize[i].type;
				int num = prize[i].num;
				LinearLayout childView = (LinearLayout) two.getChildAt(itemPrizeIndex);
				ImageView iconView = (ImageView) childView.getChildAt(0);
				iconView.setBackgroundResource(getImgResId(type));
				childView.setVisibility(View.INVISIBLE);
				mPrizeItems[mPrizeItemsCount] = childView;
				mPrizeItemsCount++;
				LinearLayout layout = (LinearLayout) childView.getChildAt(2);
				Util.showNum(layout, mActivity, num, Util.PUBLIC_NUM_IMG, null);
				itemPrizeIndex++;
			}
		}

		mGiveGold = amount;
		mCurrShowGold = 0;
		mStep = Math.max(1, mGiveGold / mTimes);
		mGoldLength = 0;
		// Counts decimal digits: 1000 gives 4, and 0 gives 0.
		int temp = mGiveGold;
		while (temp > 0) {
			temp /= 10;
			mGoldLength++;
		}
		LinearLayout layout = (LinearLayout) mLayout.findViewById(R.id.gold_layout);
		// Draws the starting value 0 before the count-up begins.
		Util.showNumFixLength(layout, mActivity, mGoldLength, mCurrShowGold, Util.GAME_GOLD_NUM);
		mLayout.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WooUtils.mainThreadHandler.sendEmptyMessage(3408);
			}
		});

		// Starts the animation chain that ends in showPrize and then the confirm button.
		startTitleAni();
	}
	/**
	 * Hides the parts the animation chain reveals later.
	 */
	private void hideItems(){
		mLayout.findViewById(R.id.prize_one).setVisibility(View.INVISIBLE);
		mLayout.findViewById(R.id.queding).setVisibility(View.INVISIBLE);
		mLayout.findViewById(R.id.cha_prize_item).setVisibility(View.INVISIBLE);
		mLayout.findViewById(R.id.flower).setVisibility(View.INVISIBLE);
	}
	/**
	 * The layout must be inflated before givePrize; both depend on isWin, which the constructor
	 * has already set.
	 */
	private void init() {
		initLayout();

		if (isWin) {
			givePrize();
		}
	}

	/**
	 * Inflated with no parent; show() returns it for the caller to attach.
	 */
	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isWin) {
			mLayout = (ViewGroup) inflater.inflate(R.layout.finish_challenge_win, null);
		} else {
			mLayout = (ViewGroup) inflater.inflate(R.layout.finish_challenge_lost, null);
		}
	}

	/**
	 * Reveals one view every 150 ms, in mPrizeItems order, and shows the confirm button after the
	 * last. Example: three views appear at 150, 300 and 450 ms, and the button at 600 ms.
	 */
	private void prizeItemAni() {
		mAniHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPrizeItemsCurrShow < mPrizeItems.length) {
					mPrizeItems[mPrizeItemsCurrShow].setVisibility(View.VISIBLE);
					mPrizeItemsCurrShow++;
					prizeItemAni();
				} else {
					mLayout.findViewById(R.id.queding).setVisibility(View.VISIBLE);
				}
			}
		}, 150);
	}

	/**
	 * Without an active connected network the player sees a toast and the result is not sent or
	 * saved.
	 */
	private void sendResultToServer() {
		ConnectivityManager manager = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			doSendResultToServer();
		} else {
			Toast.makeText(mActivity, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reflection works on the dialog's superclass field. If it fails, the stack trace is printed
	 * and dismiss() still runs.
	 */
	private void setFeeDialogCanClose(boolean canClose) {
		if (mFeeDialog != null) {
			try {
				Field field = mFeeDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				// 修改mShowing变量，控制dismiss时对话框能否关闭
				field.set(mFeeDialog, canClose);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFeeDialog.dismiss();
		}
	}

	/**
	 * Starts the gold count-up and the item reveal together; both post to the same mAniHandler.
	 */
	private void showPrize() {
		mLayout.findViewById(R.id.prize_one).setVisibility(View.VISIBLE);
		mLayout.findViewById(R.id.prize_two).setVisibility(View.VISIBLE);

		goldAni();
		prizeItemAni();
	}

	/**
	 * Shows frame 0 at once, so doShowTitle2Ani starts from frame 1.
	 */
	private void showTitle2Ani() {
		mCurrPic = 0;
		((ImageView) mLayout.findViewById(R.id.title2)).setBackgroundResource(mAniPics[mCurrPic]);
		mCurrPic++;
		doShowTitle2Ani();
	}

	/**
	 * The frame cycle starts only after this view animation ends. The listener is attached after
	 * startAnimation, and the end event still arrives later.
	 */
	private void startTitle2Ani() {
		ImageView title2 = (ImageView) mLayout.findViewById(R.id.title2);

		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_challenge_title2);
		title2.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				showTitle2Ani();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
	}

	/**
	 * The left and right flashes start first. When the left one ends, the title switches to its
	 * light drawable and plays, and both second flashes start.
	 */
	private void startTitleAni() {
		hideItems();
		final View title = (ImageView) mLayout.findViewById(R.id.title);
		final Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.finish_challenge_title);
		final ImageView flashLeft = (ImageView) mLayout.findViewById(R.id.title_left_flash);
		Animation flashLeftAnim = AnimationUtils.loadAnimation(mActivity, R.anim.finish_challenge_title_flash_left);
		flashLeft.startAnimation(flashLeftAnim);
		final ImageView flashRight = (ImageView) mLayout.findViewById(R.id.title_right_flash);
		Animation flashRightAnim = AnimationUtils.loadAnimation(mActivity, R.anim.finish_challenge_title_flash_right);
		flashRight.startAnimation(flashRightAnim);
		final Animation flashLeftAnim2 = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_challenge_title_flash_left2);
		final Animation flashRightAnim2 = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_challenge_title_flash_right2);
		flashLeftAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				title.setBackgroundResource(R.drawable.finish_cha_title_win_light);
				title.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						title.clearAnimation();
						title.setBackgroundResource(R.drawable.finish_cha_title_win);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				flashLeft.startAnimation(flashLeftAnim2);
				flashRight.startAnimation(flashRightAnim2);
				// Only the left second flash moves the chain on to the second title; the right one
				// just hides its view.
				flashLeftAnim2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						flashLeft.setVisibility(View.INVISIBLE);
						startTitle2Ani();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				flashRightAnim2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						flashRight.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});
	}

	/**
	 * Adds the equipped car, skills, items, acceleration count, special attribute and fault time
	 * points to the result object.
	 */
	private void uploadAIData(JSONObject obj) throws JSONException {
		MulitPlayerData info = PKSettingData.getPKInfo();

		obj.put("grade", info.getEquipCarInfo().isEnhanced() ? 1 : 0);
		obj.put("car", info.getEquipCarInfo().getCarIndex());
		obj.put("skills", info.getSkillTree().toJsonString());

		int[] equipItems = info.getEquipItemInfo().getEquipItemsId();
		JSONArray array = new JSONArray();
		for (int i = 0; i < equipItems.length; i++) {
			array.put(equipItems[i]);
		}
		obj.put("equipItems", array);
		obj.put("accNum", info.getAiAttribute().getAccTriggerNum());
		obj.put("specialattr", info.getAiAttribute().getSpecialAttr());

		JSONArray timePointsArray = new JSONArray();
		long[] times = info.getAiAttribute().getFaultTimePoints();
		for (int i = 0; i < times.length; i++) {
			timePointsArray.put(times[i]);
		}
		obj.put("faultTP", timePointsArray);

		// Per-item keys are the item name plus "-N", "-H" and "-TP".
		for (int i = 0; i < equipItems.length; i++) {
			int itemType = equipItems[i];
			addItemInfo(info, obj, itemType, Item.itemTypeToName(itemType) + "-N",
					Item.itemTypeToName(itemType) + "-H", Item.itemTypeToName(itemType) + "-TP");
		}
	}

	/**
	 * MODE_PRIVATE replaces any earlier file of the same name. Errors are printed, not passed to
	 * the caller, despite the throws clause.
	 */
	private void writeFile(String fileName, String data) throws IOException {
		try {
			FileOutputStream fout = mActivity.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				fout.write(data.getBytes());
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a successful payment, the gold for that item id is added to the player's money, and
	 * the order info goes to GivenForPay.
	 */
	public void buyItem(final int equipItemId) {
		PayConfig payConfig = new PayConfig();
		Fee.getSingleton().pay(payConfig, equipItemId, new PayResult() {
			@Override
			public void paySuccess(String orderInfo) {
				ItemPayInfo.PayItem payItem = Item.getInstance().getPayItem(equipItemId);

				PlayerInfo.getInstance().setMoney(
						payItem.giveGold + PlayerInfo.getInstance().getMoney());
				mActivity.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
					}
				});

				GivenForPay.getSingleton().handlePaySuccess(orderInfo);
			}
		});
	}
	
	/**
	 * Removes the request-code-5 callback registered in doSendResultToServer.
	 */
	public void destroy(){
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(5);
	}
	/**
	 * Fills the matching layout, sends the result if the network is up, and returns the root view
	 * for the caller to display.
	 */
	public View show(){
		if (isWin) {
			handlerLayoutWin();
		} else {
			handlerLayoutLost();
		}
		sendResultToServer();
		return mLayout;
	}

}
