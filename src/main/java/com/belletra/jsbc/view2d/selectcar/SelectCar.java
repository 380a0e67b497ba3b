/*
 * Runs the car selection screen: a horizontally paged CustomGroupViewCar holds one inflated page
 * per entry of Init.ALL_CAR, a strip of four header labels shows a sliding window over those cars,
 * and the price area, attribute bars, enhance button and next button describe the car currently
 * selected. The selection is held twice, in mCarIndex and in PlayerInfo's shared CAR_ID, and
 * recordIndex keeps the two equal; several update methods read one of them instead of taking a
 * parameter. Page changes and arrow taps go through OnViewChange, which records the index and then
 * refreshes each dependent widget. Purchases go through showBuyCarDialog, which picks gold,
 * real-money or fragment unlocking from Util.canBuyCar; each success path calls openCar to add the
 * car to the owned set, save, and repaint its page on the UI thread. The launch extra "from"
 * decides whether next leads to map selection or to the challenge item screen.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.challenge.ChallengerInfo;
import com.belletra.jsbc.view2d.challenge.RenvengeSelectItem;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.dialog.MyDialogSuccessNotice;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.luck.LuckDrawActivity;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.pay.PayResultGold;
import com.belletra.thirdparty.report.Report;
import com.tendcloud.tenddata.TDGAItem;

/**
 * Serves as its own page-change listener for the scroll layout and as the click listener for the
 * four header labels.
 */
public class SelectCar extends BaseActivity implements OnViewChangeListener, View.OnClickListener {

	/**
	 * Index into Init.ALL_CAR of the car on screen. clickLeft and clickRight keep it within
	 * 0..size-1.
	 */
	private int mCarIndex;
	/**
	 * The four header labels. Each tag holds the car index that label shows, and stays -1 until
	 * updateCarLabels first fills the window.
	 */
	private ImageView[] mImageViews;
	/**
	 * Car index the labels were last laid out for, so updateCarLabels can skip repeat calls.
	 */
	private int mCurSel;
	private CustomGroupViewCar mScrollLayout;
	/**
	 * Challenge session id from the "challenge" entry, passed on unchanged to the item screen or
	 * the luck draw.
	 */
	private long pkid;
	/**
	 * Set by the "challenge" entry. It routes next and the luck draw into the challenge flow,
	 * carrying the npc and player data.
	 */
	private boolean mIsFromChallengeEntry;
	/**
	 * Opponent data from the "challenge" entry, forwarded as "npc".
	 */
	private ChallengerInfo mChallengerInfo;
	/**
	 * Player's challenge data. entryChallengeSelectItem sets its mCarLevel before forwarding it as
	 * "player".
	 */
	private ChallengerInfo mPlayerChallengeInfo;

	/**
	 * True when the screen is reached from a challenge race, either directly or through the
	 * enhance screen; onCreate then hides the next button.
	 */
	private boolean mFromChallengeRace = false;

	/**
	 * Kept so that showBuyCarDialog does not open a second dialog while one is still showing.
	 */
	private MyDialog3ButtonText mBuyCarDialog;

	/**
	 * Order matters. advanceHandler may set CAR_ID from the extras before screenMatching builds
	 * the pager with it. Init.ReadCar fills ALL_CAR before pages are inflated, and the pages must
	 * exist before initCarLabels registers the listener. The final OnViewChange paints the details
	 * of the starting car.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		advanceHandler();
		screenMatching();
		Init.ReadCar(getApplicationContext());
		addDate2ScrollView();
		initCarLabels();
		updateNewPlayerGift();
		OnViewChange(PlayerInfo.getInstance().CAR_ID);

		if (mFromChallengeRace) {
			View nextStat = findViewById(R.id.next);
			if (nextStat != null) {
				nextStat.setVisibility(View.INVISIBLE);
			}
		}
		hideDiscountInfo();
	}

	private void hideDiscountInfo() {
	}

	/**
	 * Re-reads player state on every return to the front, so money, cups, ownership and
	 * enhancement changed while another screen was on top show up here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateMoney();
		updateCup();
		updateNextButton();
		updateEnchanceState();
		updateAttribute();
		updateScrollView();
		updateMoney();
		updateNewPlayerGift();
	}

	private void updateZheKouState() {
	}

	/**
	 * Drops the pages and the label references together with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mScrollLayout != null) {
			mScrollLayout.removeAllViews();
			mScrollLayout = null;
		}
		mImageViews = null;
	}

	/**
	 * The back key does not return to the previous activity; it goes through back() to the
	 * Challenge screen.
	 */
	@Override
	public void onBackPressed() {
		back(null);
	}

	/**
	 * Rounds half away from zero: it adds 0.5 with the sign of dip before the int cast truncates.
	 * At density 1.5, 11 dip gives 16.5+0.5 = 17 and -11 dip gives -16.5-0.5 = -17.
	 */
	public static int convertdipTopx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) ((dip >= 0 ? 1 : -1) * 0.5f + dip * scale);
	}

	/**
	 * For an owned car, this finishes the screen and continues to map selection, or to the
	 * challenge item screen in challenge mode. For a car not owned, the button acts as a buy
	 * button. It opens the buy dialog when canBuyCar allows a purchase and shows the top-up dialog
	 * when gold is short.
	 */
	public void next(View v) {
		// Disabled against repeated taps. A car not owned turns it back on, as the player may stay
		// on this screen.
		v.setEnabled(false); // 占时不能点击

		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
			finish();
			Init.DontPauseBGMusic = true;
			if (mIsFromChallengeEntry) {
				entryChallengeSelectItem();
			} else {
				entrySelectMap();
			}
		} else {
			v.setEnabled(true); // 重新可点击
			Util.CAN_BUY status = Util.canBuyCar(PlayerInfo.getInstance().CAR_ID);
			if (Util.CAN_BUY.YES_WITH_GOLD == status || Util.CAN_BUY.YES_WITH_MONEY == status || Util.CAN_BUY.YES_WITH_FRAGMENTS == status) {
				showBuyCarDialog(PlayerInfo.getInstance().CAR_ID);
			} else if (Util.CAN_BUY.NEED_FRAGMENTS == status) {
				// Fragment-only cars each have their own route: car 6 goes to the Challenge screen
				// through back, and car 7 goes to the luck draw. Other ids in this state get no
				// action.
				if (PlayerInfo.getInstance().CAR_ID == 6) {
					back(null);
				} else if (PlayerInfo.getInstance().CAR_ID == 7) {
					onLuckDrawPressed(null);
				}
			} else if (Util.CAN_BUY.NEED_GOLD == status) {
				NavigatorUtil.showGoldNotEnoughDialog(this);
			}
		}
	}

	/**
	 * Opens map selection with a cross-fade. next() has already called finish, so this screen does
	 * not stay on the back stack.
	 */
	private void entrySelectMap() {
		Intent intent = new Intent(getApplicationContext(), SelectMap.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Real-money purchase. The pay item id comes from Util.carIdToItemId. On success the car is
	 * unlocked and saved, a toast is shown, and the order id is handed to GivenForPay.
	 */
	private void buyCarWithRmb(final int carIndex) {
		PayResult payResult = new PayResult() {
			@Override
			public void paySuccess(String cpOrderID) {
				openCar(carIndex);
				Init.save(SelectCar.this);
				Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT).show();
				GivenForPay.getSingleton().handlePaySuccess(cpOrderID);
			}
		};
		Fee.getSingleton().pay(Util.carIdToItemId(carIndex), payResult);
	}

	/**
	 * Car prices are stored in units of ten thousand gold, so payNum is price*10000 (price 3 gives
	 * 30000). This is the same amount addMoney deducts.
	 */
	private void buyCarWithGold(final int carIndex) {
		final int payNum = Init.ALL_CAR.get(carIndex).getPrice() * 10000;
		int itemId = Util.carIdToItemId(carIndex);
		// Pays for item id, quantity 1, total payNum. hasEnoughGold always answers true; this
		// method is only reached after canBuyCar reported YES_WITH_GOLD for this car.
		Fee.getSingleton().payWithGold(itemId, 1, payNum, new PayResultGold() {
			@Override
			public void paySuccess(String orderId) {
				openCar(carIndex);
				// 解锁赛车后，扣除相应的钱
				addMoney();
				updateMoney();
				MyDialogSuccessNotice.success_dialog(SelectCar.this);
				// 保存
				Init.save(SelectCar.this);
				GivenForPay.getSingleton().handlePaySuccess(orderId);
				// Reports the purchase to the analytics SDK as item "car_<index>" with the gold
				// amount.
				TDGAItem.onPurchase("car_" + carIndex, 1, payNum);
			}

			@Override
			public boolean hasEnoughGold() {
				return true;
			}
		});
	}

	/**
	 * Adds the car to the owned list and saves. It posts the page update to the decor view, so the
	 * update runs on the UI thread even when openCar is called from a payment callback. Finally it
	 * refreshes the level used by reporting.
	 */
	private void openCar(final int carIndex) {
		PlayerInfo.getInstance().car.add(carIndex);
		Init.save(SelectCar.this);

		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				// Pages are added in ALL_CAR order, so child carIndex is this car's page. Its
				// lock, cup lock and instruction are hidden before the full refresh.
				mScrollLayout.getChildAt(carIndex).findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
				mScrollLayout.getChildAt(carIndex).findViewById(R.id.select_car_instruction).setVisibility(View.INVISIBLE);
				mScrollLayout.getChildAt(carIndex).findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.GONE);
				updateScrollView();
				// Re-runs the full refresh for the current car so the next button, price and
				// enhance state reflect the new ownership.
				OnViewChange(PlayerInfo.getInstance().CAR_ID);
			}
		});
		Report.account.setLv(ReportHelper.getPlayerLV());
	}

	/**
	 * Subtracts price*10000 of the car at CAR_ID from the player's money; a price of 5 removes
	 * 50000.
	 */
	private void addMoney() {
		int price = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getPrice() * 10000;
		PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() - price);
	}

	/**
	 * Sets the player's mCarLevel to 1 if the chosen car is enhanced and 0 otherwise, then
	 * forwards both challenge objects and pkid. It needs mPlayerChallengeInfo, which only the
	 * "challenge" entry supplies.
	 */
	private void entryChallengeSelectItem() {
		Intent intent = new Intent(getApplicationContext(), RenvengeSelectItem.class);
		Bundle b = new Bundle();
		mPlayerChallengeInfo.mCarLevel = Util.checkStreng(PlayerInfo.getInstance().CAR_ID) ? 1 : 0;
		b.putSerializable("npc", mChallengerInfo);
		b.putSerializable("player", mPlayerChallengeInfo);
		b.putLong("pkid", pkid);
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Reads the launch extras. With "race", an optional "suggest" string preselects that car
	 * index, and type "challenge" marks a return from a challenge race. With "challenge", it
	 * stores the opponent, the player and the session id. With "streng", it restores the flag
	 * passed back from the enhance screen. When extras exist, "from" must be present, and for
	 * "race" so must "type", because both are compared with equals.
	 */
	private void advanceHandler() {
		mFromChallengeRace = false;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String from = bundle.getString("from");
			if (from.equals("race")) {
				String index = bundle.getString("suggest");
				if (index != null) {
					// Writes CAR_ID here, so the pager built next in screenMatching starts on the
					// suggested car.
					recordIndex(Integer.parseInt(index));
				}

				String type = bundle.getString("type");
				if (type.equals("challenge")) {
					mFromChallengeRace = true;
				}

			} else if (from.equals("challenge")) {
				// 准备PK
				mIsFromChallengeEntry = true;
				mChallengerInfo = (ChallengerInfo) bundle.getSerializable("npc");
				mPlayerChallengeInfo = (ChallengerInfo) bundle.getSerializable("player");
				pkid = bundle.getLong("pkid");
			} else if (from.equals("streng")) {
				mFromChallengeRace = bundle.getBoolean("fromChallengeRace", false);
			}
		}
	}

	/**
	 * Binds the labels to the first four children of R.id.llayout. Because every tag starts at -1,
	 * the first updateCarLabels call finds no match and fills the window. For car 0 that gives s =
	 * 0-4+1 = -3, clamped to 0.
	 */
	private void initCarLabels() {
		int[] label = new int[] { 0, 1, 2, 3 };
		View holder = findViewById(R.id.llayout);

		mImageViews = new ImageView[label.length];
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = (ImageView) ((LinearLayout) holder).getChildAt(label[i]);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(-1);
		}

		mScrollLayout.SetOnViewChangeListener(this);
		// Set to -1 so the call below is not skipped by the mCurSel == selIndex check, even when
		// the starting car is 0.
		mCurSel = -1;

		updateCarLabels(PlayerInfo.getInstance().CAR_ID);
	}

	/**
	 * Inflates one page per car in ALL_CAR order, so a page's child index equals its car index;
	 * openCar and updateScrollView rely on this.
	 */
	private void addDate2ScrollView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < Init.ALL_CAR.size(); i++) {
			View item = inflater.inflate(R.layout.select_car_item, null);
			item.findViewById(R.id.select_car_car_img).setBackgroundResource(Init.ALL_CAR.get(i).getImg());

			ImageView iconImg = (ImageView) item.findViewById(R.id.select_car_attribute_icon);
			TextView nameTxt = (TextView) item.findViewById(R.id.select_car_attribute_desc);
			TextView descTxt = (TextView) item.findViewById(R.id.select_car_attribute_hint);
			Util.updateSpaecialCarAttribute(iconImg, nameTxt, descTxt, i);

			final int index = i;

			// A tap on a page's car image decides from the status of the current car (CAR_ID). It
			// offers that page's car for sale or shows the not-enough-gold dialog.
			item.findViewById(R.id.select_car_car_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.CAN_BUY status = Util.canBuyCar(PlayerInfo.getInstance().CAR_ID);
					if (Util.CAN_BUY.YES_WITH_GOLD == status || Util.CAN_BUY.YES_WITH_MONEY == status || Util.CAN_BUY.YES_WITH_FRAGMENTS == status) {
						showBuyCarDialog(index);
					} else if (Util.CAN_BUY.NEED_GOLD == status) {
						NavigatorUtil.showGoldNotEnoughDialog(SelectCar.this);
					}
				}
			});
			mScrollLayout.addView(item);
		}
		// Sets each page's lock, cup and fragment overlays once all pages exist.
		updateScrollView();
	}

	/**
	 * Sets the content view and adds the custom pager, built with 80 and the starting car, at full
	 * width inside select_car_viewGroup.
	 */
	private void screenMatching() {
		setContentView(R.layout.select_car);

		mScrollLayout = new CustomGroupViewCar(getApplicationContext(), 80,
				PlayerInfo.getInstance().CAR_ID);
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.select_car_viewGroup);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		viewGroup.addView(mScrollLayout, params);
	}

	/**
	 * Opens the enhance screen for the car shown without finishing this one; onResume refreshes
	 * the screen on return.
	 */
	public void streng(View v) {
		Intent streng = new Intent(getApplicationContext(), CarStreng.class);
		streng.putExtra("from", "selectcar");
		streng.putExtra("index", mCarIndex);
		startActivity(streng);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Keeps the four labels as a window over the cars, with the selected car's label disabled. If
	 * a label already shows selIndex, only the enabled states change. Otherwise, moving forward
	 * puts selIndex at the window's end, clamped to 0..count-4, and moving back puts it at the
	 * start. With 8 cars and window 0..3, selecting 5 gives s = 5-4+1 = 2 (window 2..5); selecting
	 * 1 next gives window 1..4.
	 */
	private void updateCarLabels(int selIndex) {
		int itemCount = Init.ALL_CAR.size();

		// Out-of-range indices and a repeat of the last selection leave the labels unchanged.
		if (selIndex < 0 || selIndex > itemCount - 1 || mCurSel == selIndex) {
			return;
		}

		// Disable the selected label if it is already shown in the head bar
		boolean find = false;
		for (int i = 0; i < mImageViews.length; i++) {
			if (((Integer) mImageViews[i].getTag()) == selIndex) {
				mImageViews[i].setEnabled(false);
				find = true;
			} else {
				mImageViews[i].setEnabled(true);
			}
		}

		if (!find) {
			int s;
			if (selIndex > ((Integer) mImageViews[0].getTag())) { // forward
				s = selIndex - mImageViews.length + 1;
				s = Math.max(0, Math.min(itemCount - mImageViews.length, s));
			} else {
				s = selIndex;
			}
			for (int i = 0; i < mImageViews.length; i++) {

				mImageViews[i].setBackgroundResource(carIdToLabelResource(s + i));
				mImageViews[i].setTag(s + i);

				if (selIndex == s + i) {
					mImageViews[i].setEnabled(false);
				} else {
					mImageViews[i].setEnabled(true);
				}
			}
		}

		mCurSel = selIndex;
	}

	/**
	 * Maps a car index to its label drawable. The table has eight entries, so only indices 0..7
	 * are valid.
	 */
	private int carIdToLabelResource(int carId) {
		int[] resMap = new int[] { R.drawable.car1, R.drawable.car2, R.drawable.car3, R.drawable.car4,
				R.drawable.car5, R.drawable.car6, R.drawable.car7, R.drawable.car8 };
		return resMap[carId];
	}

	/**
	 * Records the index first, because the update calls that follow read CAR_ID or mCarIndex
	 * rather than the parameter. It then redraws the enhance button, price, arrows, labels,
	 * attribute bars, next button and every page, and plays the scroll sound each time.
	 */
	@Override
	public void OnViewChange(int index) {
		SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
		recordIndex(index);
		updateEnchanceState();
		updatePrice(PlayerInfo.getInstance().CAR_ID);
		updateScrollGuide();
		updateCarLabels(index);
		updateAttribute();
		updateNextButton();
		updateScrollView();
	}

	/**
	 * The one place that sets both mCarIndex and the shared CAR_ID that next() and the update
	 * methods check.
	 */
	private void recordIndex(int index) {
		mCarIndex = index;
		PlayerInfo.getInstance().CAR_ID = mCarIndex;
	}

	/**
	 * The tapped label's tag is the car index; the labels are updated and the pager is asked to
	 * scroll to that page.
	 */
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		updateCarLabels(index);
		mScrollLayout.snapToScreen(index);
	}

	/**
	 * Steps one car left and stops at 0. OnViewChange already updates the labels, so the
	 * updateCarLabels call that follows returns early on mCurSel.
	 */
	public void clickLeft(View v) {
		if (mCarIndex > 0) {
			mCarIndex--;
			OnViewChange(mCarIndex);
			updateCarLabels(mCarIndex);
			mScrollLayout.snapToScreen(mCarIndex);
		}
	}

	/**
	 * Steps one car right and stops at the last index of ALL_CAR; otherwise it mirrors clickLeft.
	 */
	public void clickRight(View v) {
		if (mCarIndex < Init.ALL_CAR.size() - 1) {
			mCarIndex++;
			OnViewChange(mCarIndex);
			updateCarLabels(mCarIndex);
			mScrollLayout.snapToScreen(mCarIndex);
		}
	}

	/**
	 * Opens the Challenge screen and finishes this one. The back key uses it, and next() uses it
	 * for car 6 while fragments are missing.
	 */
	public void back(View v) {
		Intent storeGold = new Intent(getApplicationContext(), Challenge.class);
		startActivity(storeGold);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		Init.DontPauseBGMusic = true;
		finish();
	}

	/**
	 * Opens the gold store and keeps this screen on the stack.
	 */
	public void store(View v) {
		Init.DontPauseBGMusic = true;
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Buys pay item 14; BuyCupResult reads the cup amount from that same item.
	 */
	public void onObtainCupsClick(View v) {
		Fee.getSingleton().pay(14, new BuyCupResult());
	}

	/**
	 * Payment callback for cups. It reads the amount once, at construction, adds it on success and
	 * saves. It then posts the cup, next button and page refresh to the decor view so they run on
	 * the UI thread.
	 */
	public class BuyCupResult extends PayResult {

		private int giveCup = 0;

		public BuyCupResult() {
			giveCup = Item.getInstance().getPayItem(14).buyNum;
		}

		@Override
		public void paySuccess(String cpOrderID) {
			PlayerInfo.getInstance().setCup(PlayerInfo.getInstance().getCup() + giveCup);
			Init.save(getApplicationContext());
			SelectCar.this.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					updateCup();
					updateNextButton();
					updateScrollView();
					Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT).show();
				}
			});
			GivenForPay.getSingleton().handlePaySuccess(cpOrderID);
		}
	}

	/**
	 * Picks the next button's image from the state of CAR_ID. An owned car shows start. A buyable
	 * car, or one short of gold, shows buy; the tap in next() then opens the buy or top-up dialog.
	 * Fragment cars 6 and 7 show challenge and luck draw images, and any other status, such as
	 * NEED_CUPS, shows gray buy.
	 */
	private void updateNextButton() {
		ImageButton next = (ImageButton) findViewById(R.id.next);
		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
			next.setImageResource(R.drawable.task_start);
			next.setBackgroundResource(R.drawable.task_start);
		} else {
			Util.CAN_BUY status = Util.canBuyCar(PlayerInfo.getInstance().CAR_ID);
			if (Util.CAN_BUY.YES_WITH_GOLD == status
					|| Util.CAN_BUY.YES_WITH_MONEY == status
					|| Util.CAN_BUY.NEED_GOLD == status
					|| Util.CAN_BUY.YES_WITH_FRAGMENTS == status) {
				next.setImageResource(R.drawable.buy);
				next.setBackgroundResource(R.drawable.task_start);
			} else if (Util.CAN_BUY.NEED_FRAGMENTS == status) {
				if (PlayerInfo.getInstance().CAR_ID == 6) {
					next.setImageResource(R.drawable.challenge_entry);
					next.setBackgroundResource(R.drawable.challenge_entry);
				} else if (PlayerInfo.getInstance().CAR_ID == 7) {
					next.setImageResource(R.drawable.luck_draw_word);
					next.setBackgroundResource(R.drawable.luck_draw_word);
				}
			} else {
				next.setImageResource(R.drawable.buy_gray);
				next.setBackgroundResource(R.drawable.task_start);
			}
		}
	}

	/**
	 * Shows the pulsing enhance button only for an owned car that has no test drives left and is
	 * not yet enhanced. Only cars 4 and 6 have test-drive counters; every other car counts as 0.
	 * The icon differs when getEnhanceRmb is positive.
	 */
	private void updateEnchanceState() {
		View strengImg = (ImageView) SelectCar.this.findViewById(R.id.select_car_streng);
		int testDriveCount = 0;
		if (PlayerInfo.getInstance().CAR_ID == 4) {
			testDriveCount = PlayerInfo.getInstance().getCar5TestDrive();
		} else if (PlayerInfo.getInstance().CAR_ID == 6) {
			testDriveCount = PlayerInfo.getInstance().getCar7TestDrive();
		}

		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID) && testDriveCount <= 0) {
			if (Util.checkStreng(PlayerInfo.getInstance().CAR_ID)) {
				strengImg.setBackgroundResource(R.drawable.select_car_strenged);
				strengImg.setEnabled(false);
				strengImg.setClickable(false);
				strengImg.setVisibility(View.GONE);
				strengImg.clearAnimation();
			} else {
				if (Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getEnhanceRmb() > 0) {
					strengImg.setBackgroundResource(R.drawable.car_streng_rmb);
				} else {
					strengImg.setBackgroundResource(R.drawable.car_streng);
				}
				// Fades between half and full opacity each second, reversing indefinitely until
				// clearAnimation.
				AlphaAnimation anim = new AlphaAnimation(0.5f, 1);
				anim.setDuration(1000);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);
				strengImg.setEnabled(true);
				strengImg.setClickable(true);
				strengImg.setVisibility(View.VISIBLE);
				strengImg.startAnimation(anim);
			}
		} else {
			strengImg.clearAnimation();
			strengImg.setVisibility(View.GONE);
		}
	}

	/**
	 * A positive gold price is shown in units of ten thousand. A positive RMB price is written but
	 * kept invisible. Fragment cars 6 and 7 show their own banner, and any other car hides the
	 * price. The fragment panel appears only for NEED_FRAGMENTS; otherwise the method returns
	 * early.
	 */
	private void updatePrice(int index) {

		ImageView discountbg = (ImageView) findViewById(R.id.select_car_price_label_0);
		ImageView discountCost = (ImageView) findViewById(R.id.select_car_price_label_1);
		LinearLayout costValuePrice = (LinearLayout) findViewById(R.id.select_car_price);

		Util.CAN_BUY canBuyResult = Util.canBuyCar(index);
		int price = Init.ALL_CAR.get(index).getPrice();
		int priceRmb = Init.ALL_CAR.get(index).getPriceRmb();

		if (price > 0) {
			discountbg.setBackgroundResource(R.drawable.select_car_price);
			discountbg.setVisibility(View.VISIBLE);
			discountCost.setBackgroundResource(R.drawable.select_car_wan_money);
			discountCost.setVisibility(View.VISIBLE);
			costValuePrice.setVisibility(View.VISIBLE);
			Util.showNum(costValuePrice, getApplicationContext(), price, 2, null);
		} else if (priceRmb > 0) {
			discountbg.setBackgroundResource(R.drawable.select_car_price);
			discountCost.setBackgroundResource(R.drawable.select_car_wan_yuan);
			Util.showNum(costValuePrice, getApplicationContext(), priceRmb, 2, null);
			discountbg.setVisibility(View.INVISIBLE);
			discountCost.setVisibility(View.INVISIBLE);
			costValuePrice.setVisibility(View.INVISIBLE);
		} else if (Util.CAN_BUY.NEED_FRAGMENTS == canBuyResult) {
			discountbg.setVisibility(View.VISIBLE);
			if (index == 6) {
				discountbg.setBackgroundResource(R.drawable.select_car_falali);
			} else if (index == 7) {
				discountbg.setBackgroundResource(R.drawable.select_car_gongniu);
			}
			discountCost.setVisibility(View.GONE);
			costValuePrice.setVisibility(View.GONE);
		} else {
			discountbg.setVisibility(View.INVISIBLE);
			discountCost.setVisibility(View.INVISIBLE);
			costValuePrice.setVisibility(View.INVISIBLE);
		}

		if (canBuyResult == Util.CAN_BUY.NEED_FRAGMENTS) {
			findViewById(R.id.select_car_fragments).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.select_car_fragments).setVisibility(View.INVISIBLE);
			return;
		}

		ImageView[] frg = new ImageView[] { (ImageView) findViewById(R.id.fragment_1),
				(ImageView) findViewById(R.id.fragment_2), (ImageView) findViewById(R.id.fragment_3),
				(ImageView) findViewById(R.id.fragment_4), (ImageView) findViewById(R.id.fragment_5),
				(ImageView) findViewById(R.id.fragment_6) };
		int frgNum[] = new int[] { R.drawable.fragment_1, R.drawable.fragment_2, R.drawable.fragment_3,
				R.drawable.fragment_4, R.drawable.fragment_5, R.drawable.fragment_6, R.drawable.fragment_7,
				R.drawable.fragment_8, R.drawable.fragment_9, R.drawable.fragment_10, R.drawable.fragment_11,
				R.drawable.fragment_12 };
		int frgGrayNum[] = new int[] { R.drawable.fragment_1_gray, R.drawable.fragment_2_gray, R.drawable.fragment_3_gray,
				R.drawable.fragment_4_gray, R.drawable.fragment_5_gray, R.drawable.fragment_6_gray,
				R.drawable.fragment_7_gray, R.drawable.fragment_8_gray, R.drawable.fragment_9_gray,
				R.drawable.fragment_10_gray, R.drawable.fragment_11_gray, R.drawable.fragment_12_gray };

		// Fills the six slots in order with the fragments this car needs, lit if held and gray if
		// not. For example, if it needs fragments 2, 5 and 9, slots 1 to 3 show those and slots 4
		// to 6 keep their previous image. A car may need at most six of at most twelve fragments.
		int posCount = 0;
		boolean[] hasFrgs = PlayerInfo.getInstance().getFragments();
		boolean[] needFrgs = Init.ALL_CAR.get(index).getFragments();
		for (int i = 0; i < hasFrgs.length; i++) {
			if (needFrgs[i]) {
				if (hasFrgs[i]) {
					frg[posCount].setBackgroundResource(frgNum[i]);
				} else {
					frg[posCount].setBackgroundResource(frgGrayNum[i]);
				}
				posCount += 1;
			}
		}
	}

	/**
	 * At either end of the list, the page arrow on that side is hidden and the top arrow is
	 * darkened and disabled, based on mCarIndex.
	 */
	private void updateScrollGuide() {

		View left = findViewById(R.id.select_car_left);
		View right = findViewById(R.id.select_car_right);
		View top_left = findViewById(R.id.top_select_car_left);
		View top_right = findViewById(R.id.top_select_car_right);

		if (mCarIndex == 0) {
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.VISIBLE);
			top_left.setEnabled(false);
			top_right.setEnabled(true);
			top_left.setBackgroundResource(R.drawable.map_top_left_dark);
			top_right.setBackgroundResource(R.drawable.map_top_right);

		} else if (mCarIndex == Init.ALL_CAR.size() - 1) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.INVISIBLE);
			top_right.setEnabled(false);
			top_left.setEnabled(true);
			top_left.setBackgroundResource(R.drawable.map_top_left);
			top_right.setBackgroundResource(R.drawable.map_top_right_dark);
		} else {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			top_left.setEnabled(true);
			top_right.setEnabled(true);
			top_left.setBackgroundResource(R.drawable.map_top_left);
			top_right.setBackgroundResource(R.drawable.map_top_right);
		}
	}

	/**
	 * Draws the cup count into R.id.cup with digit images.
	 */
	private void updateCup() {
		Util.showNum((LinearLayout) findViewById(R.id.cup), getApplicationContext(),
				PlayerInfo.getInstance().getCup(), Util.PUBLIC_NUM_IMG, null);
	}

	/**
	 * Draws the money count into R.id.money with digit images.
	 */
	private void updateMoney() {
		Util.showNum((LinearLayout) this.findViewById(R.id.money), getApplicationContext(),
				PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
	}

	private void updateAttributeTS() {
	}

	/**
	 * Draws speed, acceleration and control for the car at CAR_ID; each float stat is truncated to
	 * a whole number of segments.
	 */
	private void updateAttribute() {
		ViewGroup bar1 = (ViewGroup) SelectCar.this.findViewById(R.id.select_car_bar1);
		ViewGroup bar2 = (ViewGroup) SelectCar.this.findViewById(R.id.select_car_bar2);
		ViewGroup bar3 = (ViewGroup) SelectCar.this.findViewById(R.id.select_car_bar3);

		setBar(bar1, (int) ((Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID)).getMax_speed()));
		setBar(bar2, (int) ((Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID)).getAcceleration()));
		setBar(bar3, (int) ((Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID)).getControl()));
	}

	/**
	 * Rebuilds one bar. It fills num segments, plus two segments of a second style when
	 * mCarIndex's car is enhanced. Every segment except the last gets a negative right margin so
	 * the segments overlap. For num 6 and an enhanced car: i 0..5 use top1, i 6 uses top2 with the
	 * margin, and i 7 uses top2 without.
	 */
	private void setBar(ViewGroup bar, int num) {

		bar.removeAllViews();

		LinearLayout.LayoutParams vericalBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The -12 overlap is scaled by ViewMeasureUtils.getScaleX for this activity.
		vericalBar.rightMargin = (int) (-12 * ViewMeasureUtils.getScaleX(SelectCar.this));

		LinearLayout.LayoutParams bgBar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// All three background tracks are cleared and refilled with ten empty segments on every
		// call, not only the track for this bar.
		LinearLayout bg1 = (LinearLayout) findViewById(R.id.select_car_bar_bg1);
		LinearLayout bg2 = (LinearLayout) findViewById(R.id.select_car_bar_bg2);
		LinearLayout bg3 = (LinearLayout) findViewById(R.id.select_car_bar_bg3);

		bg1.removeAllViews();
		bg2.removeAllViews();
		bg3.removeAllViews();

		boolean strenged = Util.checkStreng(this.mCarIndex);
		int strengBarNum = 0;

		if (strenged) {
			strengBarNum = 2;
		}

		for (int i = 0; i < 10; i++) {
			ImageView iv1 = new ImageView2(getApplicationContext());
			iv1.setLayoutParams(bgBar);
			iv1.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv2 = new ImageView2(getApplicationContext());
			iv1.setLayoutParams(bgBar);
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView iv3 = new ImageView2(getApplicationContext());
			iv1.setLayoutParams(bgBar);
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);

			if (i == 9) {
				bg1.addView(iv1);
				bg2.addView(iv2);
				bg3.addView(iv3);
			} else {
				bg1.addView(iv1, vericalBar);
				bg2.addView(iv2, vericalBar);
				bg3.addView(iv3, vericalBar);
			}
		}

		for (int i = 0; i < num + strengBarNum; i++) {
			ImageView iv = new ImageView2(getApplicationContext());
			iv.setLayoutParams(bgBar);
			iv.setBackgroundResource(R.drawable.custom_progress_top1);
			if (strenged) {
				if (i == num + 1) {
					ImageView iv2 = new ImageView2(getApplicationContext());
					iv2.setLayoutParams(bgBar);
					iv2.setBackgroundResource(R.drawable.custom_progress_top2);
					bar.addView(iv2);
				} else if (i == num) {
					ImageView iv2 = new ImageView2(getApplicationContext());
					iv2.setLayoutParams(bgBar);
					iv2.setBackgroundResource(R.drawable.custom_progress_top2);
					bar.addView(iv2, vericalBar);
				} else {
					bar.addView(iv, vericalBar);
				}
			} else {
				if (i == num + strengBarNum - 1) {
					bar.addView(iv);
				} else {
					bar.addView(iv, vericalBar);
				}
			}
		}
	}

	/**
	 * Opens the buy dialog for the car on screen.
	 */
	public void zheKou(View v) {
		showBuyCarDialog(PlayerInfo.getInstance().CAR_ID);
	}

	/**
	 * Creates a new dialog unless one is already showing, in which case the call does nothing. The
	 * text quotes the gold price in units of ten thousand.
	 */
	private void showBuyCarDialog(final int carIndex) {
		if (mBuyCarDialog == null || !mBuyCarDialog.isShowing()) {
			mBuyCarDialog = new MyDialog3ButtonText(this);
			if (carIndex < 107) {
				mBuyCarDialog.setLayoutVisibleCar(carIndex);
			}

			// On confirm, canBuyCar is checked again at tap time. It buys with gold, with real
			// money only if the RMB price is positive, or unlocks directly with fragments. The
			// pages are refreshed and the dialog is closed in every case.
			mBuyCarDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Util.CAN_BUY canBuyResult = Util.canBuyCar(carIndex);
					if (Util.CAN_BUY.YES_WITH_GOLD == canBuyResult) {
						// 金币购买
						buyCarWithGold(carIndex);
					} else if (Util.CAN_BUY.YES_WITH_MONEY == canBuyResult) {
						// RMB购买
						int priceMoney = Init.ALL_CAR.get(carIndex).getPriceRmb();
						if (priceMoney > 0) {
							buyCarWithRmb(carIndex);
						}
					} else if (Util.CAN_BUY.YES_WITH_FRAGMENTS == canBuyResult) {
						openCar(carIndex);
					}
					updateScrollView();
					mBuyCarDialog.dismiss();
				}
			});

			int price = Init.ALL_CAR.get(carIndex).getPrice();
			mBuyCarDialog.setText("购买需要" + price + "万金币，是否购买？");
			mBuyCarDialog.show();
		}
	}

	/**
	 * Sets one page's overlays from canBuyCar. Fragment cars show hidden art until every needed
	 * fragment is held. Owned cars show the remaining test drives for cars 4 and 6. Buyable or
	 * gold-short cars show a lock, and cup-locked cars show the required cups with flashing
	 * arrows.
	 */
	private void updateScrollItemView(View v, int index) {
		ImageView iconImg = (ImageView) v.findViewById(R.id.select_car_attribute_icon);
		TextView nameTxt = (TextView) v.findViewById(R.id.select_car_attribute_desc);
		TextView descTxt = (TextView) v.findViewById(R.id.select_car_attribute_hint);

		Util.updateSpaecialCarAttribute(iconImg, nameTxt, descTxt, index);

		Util.CAN_BUY status = Util.canBuyCar(index);

		if (Util.CAN_BUY.NEED_FRAGMENTS == status || Util.CAN_BUY.YES_WITH_FRAGMENTS == status) {

			boolean[] haveFragment = PlayerInfo.getInstance().getFragments();
			boolean[] neededFragment = Init.ALL_CAR.get(index).getFragments();
			boolean needOpen = false;

			// needOpen becomes true as soon as one required fragment is found missing.
			for (int k = 0; k < haveFragment.length; k++) {
				if (neededFragment[k]) {
					if (!haveFragment[k]) {
						needOpen = true;
						break;
					}
				}
			}

			((TextView) v.findViewById(R.id.select_car_instruction)).setVisibility(View.INVISIBLE);

			if (needOpen) {
				if (index == 6) {
					v.findViewById(R.id.select_car_car_img).setBackgroundResource(R.drawable.select_car_hidden);
				} else if (index == 7) {
					v.findViewById(R.id.select_car_car_img).setBackgroundResource(R.drawable.select_car_hidden);
				}
				v.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
				v.findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.GONE);
			} else {
				// When all fragments are held, the car becomes owned during this refresh: openCar
				// adds it to the owned list and saves.
				openCar(index);
				v.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
				v.findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.GONE);
			}
		} else if (Util.CAN_BUY.ALREADY_HAVE == status) {
			v.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
			v.findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.GONE);
			int testDriveCount = 0;
			if (index == 4) {
				testDriveCount = PlayerInfo.getInstance().getCar5TestDrive();
			} else if (index == 6) {
				testDriveCount = PlayerInfo.getInstance().getCar7TestDrive();
			}

			if (testDriveCount > 0) {
				TextView testDrive = (TextView) v.findViewById(R.id.select_car_instruction);
				testDrive.setVisibility(View.VISIBLE);
				testDrive.setText("拥有" + testDriveCount + "次试驾机会");
			} else {
				((TextView) v.findViewById(R.id.select_car_instruction)).setVisibility(View.INVISIBLE);
			}
		} else if (Util.CAN_BUY.YES_WITH_GOLD == status || Util.CAN_BUY.YES_WITH_MONEY == status ||
				Util.CAN_BUY.NEED_GOLD == status) {
			v.findViewById(R.id.select_car_car_lock).setVisibility(View.VISIBLE);
			v.findViewById(R.id.select_car_instruction).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.INVISIBLE);
		} else if (Util.CAN_BUY.NEED_CUPS == status) {

			int[] mapNumber = new int[] { R.drawable.finish_num_0, R.drawable.finish_num_1,
					R.drawable.finish_num_2, R.drawable.finish_num_3, R.drawable.finish_num_4,
					R.drawable.finish_num_5, R.drawable.finish_num_6, R.drawable.finish_num_7,
					R.drawable.finish_num_8, R.drawable.finish_num_9, };

			int cupNeed = Init.ALL_CAR.get(index).getUnlockCups();
			v.findViewById(R.id.select_car_car_lock).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.select_car_instruction).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.select_car_car_lock_by_cups).setVisibility(View.VISIBLE);

			// Splits the cup count into digit images: 23 gives tens 2 and ones 3. Below 10 the
			// tens digit is hidden, and tens are capped at 9.
			int tens = cupNeed / 10;
			int ones = cupNeed % 10;

			if (tens > 0) {
				tens = tens > 9 ? 9 : tens;
				v.findViewById(R.id.select_car_cup_num_tens).setBackgroundResource(mapNumber[tens]);
				v.findViewById(R.id.select_car_cup_num_tens).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.select_car_cup_num_tens).setVisibility(View.GONE);
			}

			v.findViewById(R.id.select_car_cup_num_ones).setBackgroundResource(mapNumber[ones]);
			v.findViewById(R.id.select_car_cup_num_ones).setVisibility(View.VISIBLE);

			// 箭头闪烁
			Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
			// Start offsets of 200, 100 and 0 ms make the flash run from arrow 2 to arrow 0. After
			// the one-shot flash, each arrow's listener switches it to the repeating animation.
			anim0.setStartOffset(200);
			anim0.setAnimationListener(new YellowArrowAnimListener(
					v.findViewById(R.id.select_car_buy_cup_arrow_0)));

			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
			anim1.setStartOffset(100);
			anim1.setAnimationListener(new YellowArrowAnimListener(
					v.findViewById(R.id.select_car_buy_cup_arrow_1)));

			Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.task_instruction_flash_once);
			anim2.setStartOffset(0);
			anim2.setAnimationListener(new YellowArrowAnimListener(
					v.findViewById(R.id.select_car_buy_cup_arrow_2)));

			v.findViewById(R.id.select_car_buy_cup_arrow_0).setAnimation(anim0);
			v.findViewById(R.id.select_car_buy_cup_arrow_1).setAnimation(anim1);
			v.findViewById(R.id.select_car_buy_cup_arrow_2).setAnimation(anim2);
		}
	}

	/**
	 * When the one-shot flash ends, it replaces it on the same view with task_instruction_flash.
	 */
	private class YellowArrowAnimListener implements Animation.AnimationListener {

		private View targetView;

		public YellowArrowAnimListener(View view) {
			targetView = view;
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			ZLog.d("mylog", "Start");
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			ZLog.d("mylog", "Repeat");
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			ZLog.d("mylog", "End");

			targetView.clearAnimation();
			Animation nextAnim = AnimationUtils.loadAnimation(SelectCar.this,
					R.anim.task_instruction_flash);

			targetView.setAnimation(nextAnim);
		}
	}

	/**
	 * Refreshes every page; child i is car i.
	 */
	private void updateScrollView() {
		for (int i = 0; i < mScrollLayout.getChildCount(); i++) {
			updateScrollItemView(mScrollLayout.getChildAt(i), i);
		}
	}

	/**
	 * The button image depends on whether getBuyNewPlayerGift is positive; in both cases a tap
	 * opens the store.
	 */
	private void updateNewPlayerGift() {
		View obtainGold = findViewById(R.id.obtain_gold);

		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			obtainGold.setBackgroundResource(R.drawable.obtain_gold);
		} else {
			obtainGold.setBackgroundResource(R.drawable.obtain_new_player_gift);
		}

		obtainGold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigatorUtil.goToStore(SelectCar.this);
			}
		});
	}

	/**
	 * Opens the luck draw and finishes this screen. In challenge mode it forwards pkid and both
	 * ChallengerInfo objects under a different "from" value.
	 */
	public void onLuckDrawPressed(View v) {
		Intent intent = new Intent(getApplicationContext(), LuckDrawActivity.class);
		if (mIsFromChallengeEntry) {
			intent.putExtra("from", "challenge select car page");
			intent.putExtra("pkid", pkid);
			intent.putExtra("npc", mChallengerInfo);
			intent.putExtra("player", mPlayerChallengeInfo);
		} else {
			intent.putExtra("from", "select car page");
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		Init.DontPauseBGMusic = true;
		finish();
	}
}
