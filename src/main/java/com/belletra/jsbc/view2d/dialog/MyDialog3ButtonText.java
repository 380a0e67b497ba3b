package com.belletra.jsbc.view2d.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.ShopItem;
import com.belletra.jsbc.view2d.util.Util;

/**
 * The pay part's text dialog with what the 2D screens show in its five item slots: shop items,
 * cars, car fragments and cup rewards. None of these is paid in RMB here, so the price row is
 * hidden.
 */
public class MyDialog3ButtonText extends com.belletra.thirdparty.pay.dialog.MyDialog3ButtonText {

	private static final int[] SLOT_LAYOUTS = { R.id.propertyLayout_1, R.id.propertyLayout_2,
			R.id.propertyLayout_3, R.id.propertyLayout4, R.id.propertyLayout5 };
	private static final int[] SLOT_ICONS = { R.id.property_1, R.id.property_2, R.id.property_3,
			R.id.property_4, R.id.proprty_5 };
	private static final int[] SLOT_NUMS = { R.id.propertyNum_1, R.id.propertyNum_2,
			R.id.propertyNum_3, R.id.propertyNum_4, R.id.propertyNum_5 };

	/**
	 * Parallel to the reward arguments of updateMapBackReword from missile on, and to the item
	 * order of setLayoutVisible.
	 */
	private static final int[] ITEM_ICONS = { R.drawable.game_normal_missile, R.drawable.game_normal_mine,
			R.drawable.game_normal_defense, R.drawable.game_normal_speed, R.drawable.game_normal_big_item,
			R.drawable.challenge_youtong_pro };

	private static final int[] FRAGMENT_ICONS = { R.drawable.fragment_1, R.drawable.fragment_2,
			R.drawable.fragment_3, R.drawable.fragment_4, R.drawable.fragment_5, R.drawable.fragment_6,
			R.drawable.fragment_7, R.drawable.fragment_8, R.drawable.fragment_9, R.drawable.fragment_10,
			R.drawable.fragment_11, R.drawable.fragment_12 };

	private int mSlotCount;

	public MyDialog3ButtonText(Context context) {
		super(context);
		findViewById(R.id.rmbInfo).setVisibility(View.GONE);
	}

	/**
	 * Fills the next slot; slots past the fifth are dropped.
	 */
	private void addSlot(int iconId, String num) {
		if (mSlotCount < SLOT_LAYOUTS.length) {
			findViewById(SLOT_LAYOUTS[mSlotCount]).setVisibility(View.VISIBLE);
			findViewById(SLOT_ICONS[mSlotCount]).setBackgroundResource(iconId);
			((TextView) findViewById(SLOT_NUMS[mSlotCount])).setText(num);
			mSlotCount++;
		}
	}

	/**
	 * Starts the slots again: the ones not filled after this stay hidden.
	 */
	protected void clearSlots() {
		mSlotCount = 0;
		for (int i = 0; i < SLOT_LAYOUTS.length; i++) {
			findViewById(SLOT_LAYOUTS[i]).setVisibility(View.GONE);
		}
	}

	/**
	 * One slot per item count above 0, in ITEM_ICONS order.
	 */
	private void addItemSlots(int[] counts) {
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0) {
				addSlot(ITEM_ICONS[i], String.valueOf(counts[i]));
			}
		}
	}

	private void showCar(int carIndex) {
		clearSlots();
		addSlot(Util.challengeIndexToResImgId(carIndex), "1");
	}

	/**
	 * @param shopIndex
	 *            index in Init.ALL_SHOP_ITEMS (StoreBuyGold), not a pay code
	 */
	@Override
	public void setLayoutVisible(int shopIndex) {
		ShopItem item = Init.ALL_SHOP_ITEMS.get(shopIndex);
		clearSlots();
		addItemSlots(new int[] { item.getMissle(), item.getMine(), item.getDefense(), item.getSpeedup(),
				item.getBig() });
	}

	/** 购买赛车 */
	public void setLayoutVisibleCar(int carIndex) {
		showCar(carIndex);
	}

	/** 改装赛车 */
	public void setLayoutVisibleCarStreng(int carIndex) {
		showCar(carIndex);
	}

	/**
	 * PK 奖励的碎片
	 * 
	 * @param fragment
	 *            1..6, the fragments of car index 6
	 */
	public void setLayoutVisiblePKGift(int fragment) {
		clearSlots();
		addSlot(FRAGMENT_ICONS[fragment - 1], "1");
		setText("恭喜你获得一个赛车碎片！集齐全部碎片即可获得新赛车。");
	}

	/** 挑战集齐6号车的全部碎片 */
	public void showAllPartsGotDialog() {
		showCar(6);
		setText("恭喜你集齐了全部碎片，获得新赛车！是否现在去选车？");
	}

	/** 抽奖集齐7号车的全部碎片 */
	public void showAllPartsLuckGotDialog() {
		showCar(7);
		setText("恭喜你集齐了全部碎片，获得新赛车！是否现在去选车？");
	}

	/** 幸运值已满时离开抽奖 */
	public void updateLuckBackGround() {
		clearSlots();
		setText("幸运值已满，下次抽奖必得碎片，确定要离开吗？");
	}

	/** 杯赛奖励的文字 */
	public void updateMapBackGround(String text) {
		setText(text);
	}

	/**
	 * 杯赛奖励: one slot per reward above 0, gold first (in units of ten thousand).
	 * 
	 * @param frag
	 *            1-based fragment number
	 */
	public void updateMapBackReword(int gold, int frag, int missile, int mine, int defense, int speedup,
			int bigbomb, int oil, String text) {
		clearSlots();
		if (gold > 0) {
			addSlot(R.drawable.store_buy_gold2_1, gold / 10000 + "万");
		}
		if (frag > 0) {
			addSlot(FRAGMENT_ICONS[frag - 1], "1");
		}
		addItemSlots(new int[] { missile, mine, defense, speedup, bigbomb, oil });
		setText(text);
	}
}
