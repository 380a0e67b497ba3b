/*
 * Drives the in-race item buttons. It reads the player's equipped items, then shows and wires a
 * button for each enabled one. It keeps the count labels and cooldown overlays in step with
 * PlayerInfo. A tap goes through clickItem, which spends a full cooldown charge or a stocked item,
 * or falls through to buyItem when neither is available. Cooldown progress arrives through
 * updateColdTimeOfItems, which fills a ClipDrawable and marks the slot full at zero remaining
 * time, and clearItemCD empties it again.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayConfig;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;
import com.tendcloud.tenddata.TDGAItem;

class ItemLayout {
	/**
	 * Container views per item slot, indexed by EquipItemInfo.typeToIndex, the same index used for
	 * mItemBg and mCDFull; the constructor makes a container visible only for enabled equipped
	 * items.
	 */
	private static final int[] itemView = { R.id.missile_content, R.id.mine_content, R.id.speed_content,
			R.id.defense_content, R.id.big_content };
	/**
	 * Top of the ClipDrawable level range (0 to 10000), so a level equal to MAXPROGERSS shows the
	 * cooldown overlay fully revealed.
	 */
	private final int MAXPROGERSS = 10000;
	private Activity mActivity;
	private EquipItemInfo.EquipItem[] mItems;
	private ImageView[] mItemBg;
	/**
	 * Per-slot flag set when an item's cooldown reaches exactly zero; while it is set, a tap uses
	 * the item without spending stock.
	 */
	private boolean[] mCDFull;
	private Dialog mBuyItemDialog;
	private View mView;
	/**
	 * Starts from the guide flag and is cleared after the first item tap, so the first-use mission
	 * is reported at most once per layout.
	 */
	private boolean mFirstPlay;

	ItemLayout(Activity activity, View view) {
		mActivity = activity;
		mFirstPlay = PlayerInfo.getInstance().Guide;
		mView = view;

		mItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();
		mCDFull = new boolean[mItems.length];

		// initView must run first because the listener setup writes through mItemBg;
		// initOnClickListener leaves the buttons unclickable, and the loop below turns clicks back
		// on only for enabled items.
		initView();
		initOnClickListener();
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].enable) {
				int itemIndex = EquipItemInfo.typeToIndex(mItems[i].type);
				mView.findViewById(itemView[itemIndex]).setVisibility(View.VISIBLE);
				mItemBg[itemIndex].setClickable(true);
			}
		}
		updateAllItemNum();
	}

	/**
	 * Adjusts the stored count for one item type by add, which may be negative; types map to
	 * missile 1, mine 2, defense 3, speed-up 4 and big 5, and any other value throws.
	 */
	private void addItem(int type, int add) {
		switch (type) {
		case 1:
			PlayerInfo.getInstance().setItemMissile(PlayerInfo.getInstance().getItemMissile() + add);
			break;
		case 2:
			PlayerInfo.getInstance().setItemMine(PlayerInfo.getInstance().getItemMine() + add);
			break;
		case 3:
			PlayerInfo.getInstance().setItemDefense(PlayerInfo.getInstance().getItemDefense() + add);
			break;
		case 4:
			PlayerInfo.getInstance().setItemSpeedUp(PlayerInfo.getInstance().getItemSpeedUp() + add);
			break;
		case 5:
			PlayerInfo.getInstance().setItemBig(PlayerInfo.getInstance().getItemBig() + add);
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + type);
		}
	}

	private void clearItemCD(int itemType) {
		int index = EquipItemInfo.typeToIndex(itemType);
		// Level 0 clips the overlay away completely, showing an empty cooldown; clearing the flag
		// means the next tap must spend stock again.
		ClipDrawable drawable = (ClipDrawable) mItemBg[index].getDrawable();
		drawable.setLevel(0);
		mCDFull[index] = false;
	}

	/**
	 * Three outcomes in priority order: a full cooldown uses the item without touching stock and
	 * restarts the cooldown; otherwise a stocked item is used and one unit spent; otherwise the
	 * purchase flow starts.
	 */
	private void clickItem(int type) {
		if (isCdFull(type)) {// cd是否满了
			GameViewManager.getInstance().showSkillAni(type);
			clearItemCD(type);
			useItem(type);
		} else {
			if (hasItem(type)) {// 本地是否有道具
				GameViewManager.getInstance().showSkillAni(type);
				useItem(type);
				PlayerInfo.Info info = PlayerInfo.getInstance();
				// For the big item, special-car bonus charges are spent before regular stock; with
				// 2 bonus and 3 stock, the first two taps leave stock at 3 and bonus at 0.
				if (type == 5 && info.getExtraBig_SpecialCarAttribute() > 0) {
					info.setExtraBig_SpecialCarAttribute(info.getExtraBig_SpecialCarAttribute() - 1);
				} else {
					addItem(type, -1);
				}
				updateItemNum(type);
			} else {
				showBuyItemDialog(type, null);
			}
		}

		// Runs after any tap, including one that only started a purchase.
		if (mFirstPlay) {
			Report.mission.onBegin("第一次比赛中使用道具");
			Report.mission.onCompleted("第一次比赛中使用道具");
			mFirstPlay = false;
		}
	}

	/**
	 * Looks only at the regular stored count for each type and throws on an unknown type.
	 */
	private boolean hasItem(int type) {
		boolean report = false;
		switch (type) {
		case 1:
			if (PlayerInfo.getInstance().getItemMissile() > 0)
				report = true;
			break;
		case 2:
			if (PlayerInfo.getInstance().getItemMine() > 0)
				report = true;
			break;
		case 3:
			if (PlayerInfo.getInstance().getItemDefense() > 0)
				report = true;
			break;
		case 4:
			if (PlayerInfo.getInstance().getItemSpeedUp() > 0)
				report = true;
			break;
		case 5:
			if (PlayerInfo.getInstance().getItemBig() > 0)
				report = true;
			break;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
		return report;
	}

	private void initOnClickListener() {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].enable) {
				final int type = mItems[i].type;
				int index = EquipItemInfo.typeToIndex(type);
				// The listener captures the item type rather than the slot index, so clickItem
				// re-derives the slot through typeToIndex.
				mItemBg[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickItem(type);
					}
				});
				// setOnClickListener makes a view clickable, so clickability is switched off here
				// and restored by the constructor for enabled slots.
				mItemBg[index].setClickable(false);
			}
		}
	}

	private void initView() {
		// Slot order here must match itemView and the indexes EquipItemInfo.typeToIndex returns:
		// missile, mine, speed, defense, big.
		int size = 5;
		mItemBg = new ImageView[size];

		mItemBg[0] = (ImageView) mView.findViewById(R.id.click_missile);
		mItemBg[1] = (ImageView) mView.findViewById(R.id.click_mine);
		mItemBg[2] = (ImageView) mView.findViewById(R.id.click_speed);
		mItemBg[3] = (ImageView) mView.findViewById(R.id.click_defense);
		mItemBg[4] = (ImageView) mView.findViewById(R.id.click_big);
	}

	private boolean isCdFull(int type) {
		return mCDFull[EquipItemInfo.typeToIndex(type)];
	}

	private void showBuyItemDialog(final int type, String itemName) {
		// Returns early while mBuyItemDialog is on screen, so a further tap cannot start another
		// purchase through this path.
		if (mBuyItemDialog != null && mBuyItemDialog.isShowing()) {
			return;
		}
		System.out.println(">>>>>>>>>>购买道具:" + type);
		buyItem(type);
	}

	/**
	 * Refreshes all five count labels; the order has no effect because each call touches only its
	 * own label.
	 */
	private void updateAllItemNum() {
		updateItemNum(2);
		updateItemNum(1);
		updateItemNum(4);
		updateItemNum(3);
		updateItemNum(5);
	}

	/**
	 * Hands the item to the 3D side, saves player data, records the use for analytics and triggers
	 * any special-car attack tied to the type; stock counts are adjusted by the caller, not here.
	 */
	private void useItem(int type) {
		ItemUsageInfo usage = new ItemUsageInfo();
		usage.type = type;
		Handler3D.useItem(usage);
		Init.save(mActivity);
		
		// The name comes from the pay catalog entry for this type and labels both usage reports.
		String itemName = Item.getInstance().getPayItem(type).name;
		Report.item.onUseItem(itemName, 1);

		CarSpecialAttrbuteSystem.triggerAttack(type);

		TDGAItem.onUse(itemName, 1);
	}

	/**
	 * Pauses the game for the payment and resumes it afterwards. On success each type grants a
	 * fixed bundle: 5 of types 1 to 3, 6 of type 4, and for type 5 two big items plus 10 of every
	 * other type.
	 */
	public void buyItem(final int type) {
		PayConfig config = new PayConfig();
		config.autoPauseGame = true;
		config.autoResumeGame = true;
		
		Fee.getSingleton().pay(config, type, new PayResult() {
			@Override
			public void paySuccess(String payCode) {
				switch (type) {
				case 1:
					addItem(type, 5);
					break;
				case 2:
					addItem(type, 5);
					break;
				case 3:
					addItem(type, 5);
					break;
				case 4:
					addItem(type, 6);
					break;
				case 5:
					addItem(type, 2);
					addItem(4, 10);// 加速
					addItem(2, 10);// 地雷
					addItem(1, 10);// 导弹
					addItem(3, 10);// 防御
					break;
				default:
					break;
				}
				
				// 更新 道具数量
				mActivity.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						updateAllItemNum();
					}
				});

				// Runs after the bundle above has been credited, so whatever it grants for the pay
				// code comes on top of it.
				GivenForPay.getSingleton().handlePaySuccess(payCode);
			}
		});
	}

	/**
	 * 大道具的CD不清除
	 */
	void clearAllItemsCD() {
		// Only enabled equipped items are reset, matching the slots that the constructor made
		// visible.
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].enable) {
				int type = mItems[i].type;
				if (type != 5) {
					clearItemCD(type);
				}
			}
		}
	}

	void disableButton() {
		// Covers all five slots, including unequipped ones; enableButton likewise makes every slot
		// clickable, even slots whose container stays hidden.
		for (int i = 0; i < mItemBg.length; i++) {
			mItemBg[i].setEnabled(false);
			mItemBg[i].setClickable(false);
		}
	}

	void enableButton() {
		for (int i = 0; i < mItemBg.length; i++) {
			mItemBg[i].setEnabled(true);
			mItemBg[i].setClickable(true);
		}
	}

	void updateColdTimeOfItems(int itemType, long remainingTime) {
		// Type 5 has no cooldown, so callers must never report one for it.
		Debug.assertTrue(itemType != 5); // 大道具的冷却时间无效

		int itemIndex = EquipItemInfo.typeToIndex(itemType);

		// 取完整CD值
		long fullTime = Skill.getFullCDTime(itemType, PlayerInfo.getInstance().skillTree);

		// Scales the elapsed fraction to the ClipDrawable range: a full time of 8000 with 2000
		// remaining gives (1 - 0.25) * 10000 = 7500, and zero remaining gives 10000. fullTime must
		// be positive.
		int level = (int) ((1 - (float) remainingTime / fullTime) * MAXPROGERSS);

		// 更新UI显示
		ClipDrawable drawable = (ClipDrawable) mItemBg[itemIndex].getDrawable();
		drawable.setLevel(level);

		// Only an exact zero marks the slot full; a small positive remainder leaves the overlay
		// nearly full but not yet usable.
		if (remainingTime == 0) {
			mCDFull[itemIndex] = true;
		}
	}

	/**
	 * Hides a label at zero rather than showing 0. For type 5 the shown number adds the
	 * special-car bonus charges to the stock, while visibility depends on regular stock alone.
	 */
	public void updateItemNum(int type) {
		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		switch (type) {
		case 1:
			TextView missle_num = (TextView) mView.findViewById(R.id.missile_num);
			if (playerInfo.getItemMissile() == 0) {
				missle_num.setVisibility(View.INVISIBLE);
			} else {
				missle_num.setVisibility(View.VISIBLE);
				missle_num.setText("" + playerInfo.getItemMissile());
			}
			break;
		case 2:
			TextView mine_num = (TextView) mView.findViewById(R.id.mine_num);
			if (playerInfo.getItemMine() == 0) {
				mine_num.setVisibility(View.INVISIBLE);
			} else {
				mine_num.setVisibility(View.VISIBLE);
				mine_num.setText("" + playerInfo.getItemMine());
			}
			break;
		case 4:
			TextView speed_num = (TextView) mView.findViewById(R.id.speed_num);
			if (playerInfo.getItemSpeedUp() == 0) {
				speed_num.setVisibility(View.INVISIBLE);
			} else {
				speed_num.setVisibility(View.VISIBLE);
				speed_num.setText("" + playerInfo.getItemSpeedUp());
			}
			break;
		case 3:
			TextView defense_num = (TextView) mView.findViewById(R.id.defense_num);
			if (playerInfo.getItemDefense() == 0) {
				defense_num.setVisibility(View.INVISIBLE);
			} else {
				defense_num.setVisibility(View.VISIBLE);
				defense_num.setText("" + playerInfo.getItemDefense());
			}
			break;
		case 5:
			TextView big_num = (TextView) mView.findViewById(R.id.big_num);
			if (playerInfo.getItemBig() == 0) {
				big_num.setVisibility(View.INVISIBLE);
			} else {
				int totalNum = playerInfo.getItemBig();
				totalNum += playerInfo.getExtraBig_SpecialCarAttribute();
				big_num.setText("" + totalNum);
				big_num.setVisibility(View.VISIBLE);
			}
			break;
		default:
			throw new RuntimeException("道具id错误");
		}

	}

}
