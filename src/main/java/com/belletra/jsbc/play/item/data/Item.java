/*
 * Holds the game's item ID constants plus a lazily created shared object that pairs a billing
 * table with item attribute data. On construction it picks an ItemPayInfo implementation from the
 * Fee singleton's type, then builds the default attribute set. Callers look up attributes by item
 * ID through getAttribute and billing entries through getPayItem. itemTypeToName covers only the
 * five main combat items.
 */
package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.ItemPayInfo;

public final class Item {
	public final static int NONE = -1;

	public static final int GOLD = 0;

	// 主要道具
	public static final int MISSILE = 1;
	public static final int MINE = 2;
	public static final int DEFENSE = 3;
	public static final int SPEED_UP = 4;
	public static final int BIG_BOMB = 5;

	// 金币道具
	public static final int GOLD_RACE_TICKET = 6; // 比赛劵
	public static final int GOLD_AUTO_EAT = 7; // 自动吃金币
	public static final int GOLD_ADD_TIME = 8; // 加时
	public static final int GOLD_SPEED_UP = 9; // 加速
	public static final int GOLD_DOUBLE_PRIZE = 10; // 双倍赌注

	public static final int GOLD_2 = 11;
	public static final int GOLD_4 = 12;
	public static final int GOLD_6 = 13;
	public static final int CUP = 14; // 杯子
	public static final int OIL = 15; // 油

	// 游戏内特殊道具
	public static final int NEW_PLAYER_GIFT = 16; // 新手礼品

	/**
	 * These gold IDs sit in the 300 range while GOLD_2, GOLD_4 and GOLD_6 are 11 to 13, so gold
	 * IDs are not contiguous.
	 */
	public static final int GOLD_1 = 303;
	public static final int GOLD_3 = 305;
	public static final int GOLD_5 = 307;

	/**
	 * A car's test-drive ID is its ID plus 10 and its enhance ID its ID plus 100; for example,
	 * CAR_3 (103) gives 113 and 203.
	 */
	public static final int CAR_1 = 101;
	public static final int CAR_2 = 102;
	public static final int CAR_3 = 103;
	public static final int CAR_4 = 104;
	public static final int CAR_5 = 105;
	public static final int CAR_6 = 106;
	public static final int CAR_7 = 107;
	public static final int CAR_8 = 108;

	public static final int CAR_1_TEST_DRIVE = 111;
	public static final int CAR_2_TEST_DRIVE = 112;
	public static final int CAR_3_TEST_DRIVE = 113;
	public static final int CAR_4_TEST_DRIVE = 114;
	public static final int CAR_5_TEST_DRIVE = 115;
	public static final int CAR_6_TEST_DRIVE = 116;
	public static final int CAR_7_TEST_DRIVE = 117;
	public static final int CAR_8_TEST_DRIVE = 118;

	public static final int CAR_1_ENHANCE = 201;
	public static final int CAR_2_ENHANCE = 202;
	public static final int CAR_3_ENHANCE = 203;
	public static final int CAR_4_ENHANCE = 204;
	public static final int CAR_5_ENHANCE = 205;
	public static final int CAR_6_ENHANCE = 206;
	public static final int CAR_7_ENHANCE = 207;
	public static final int CAR_8_ENHANCE = 208;

	public static final int CAR_6_CHEAP = 403;

	public static final int MAP = 402;

	public static final int ADD_SLOT_4 = 301;
	public static final int ADD_SLOT_5 = 302;

	/**
	 * Twelve consecutive values 309 to 320, so FRAGMENT_n equals 308 + n.
	 */
	public static final int FRAGMENT_1 = 309;
	public static final int FRAGMENT_2 = 310;
	public static final int FRAGMENT_3 = 311;
	public static final int FRAGMENT_4 = 312;
	public static final int FRAGMENT_5 = 313;
	public static final int FRAGMENT_6 = 314;
	public static final int FRAGMENT_7 = 315;
	public static final int FRAGMENT_8 = 316;
	public static final int FRAGMENT_9 = 317;
	public static final int FRAGMENT_10 = 318;
	public static final int FRAGMENT_11 = 319;
	public static final int FRAGMENT_12 = 320;

	private static Item mInstance;
	private ItemAttributes mItemAttributes;
	private ItemPayInfo mPayInfo;

	public Item() {
		initPayInfo();
		initAttributes();
	}

	/**
	 * Creates the shared instance on the first call, and every later call returns that same
	 * object.
	 */
	public static Item getInstance() {
		if (mInstance == null) {
			mInstance = new Item();
		}
		return mInstance;
	}

	private void initAttributes() {
		mItemAttributes = new ItemAttributesDefault();
	}

	/**
	 * Billing depends on the Fee singleton's type at the moment an Item is built; any type other
	 * than the four handled cases throws a RuntimeException, so construction fails.
	 */
	private void initPayInfo() {
		switch (Fee.getSingleton().getType()) {
		case FREE:
			mPayInfo = new ItemPayInfo_Free();
			break;
		case MM:
			mPayInfo = new ItemPayInfo_MM();
			break;
		case LianTong:
			mPayInfo = new ItemPayInfo_Liantong();
			break;
		case GAME_BASE:
			mPayInfo = new ItemPayInfo_GameBase();
			break;
		default:
			throw new RuntimeException("错误的FEE_SDK类型： " + Fee.getSingleton().getType());
		}
	}

	/**
	 * SPEED_UP maps to "speed" rather than its constant name, and every ID outside 1 to 5,
	 * including NONE and GOLD, throws.
	 */
	public static String itemTypeToName(int type) {
		String name;
		switch (type) {
		case MISSILE:
			name = "missile";
			break;
		case MINE:
			name = "mine";
			break;
		case DEFENSE:
			name = "defense";
			break;
		case SPEED_UP:
			name = "speed";
			break;
		case BIG_BOMB:
			name = "big_bomb";
			break;
		default:
			throw new RuntimeException("错误的道具类型： " + type);
		}
		return name;
	}

	/**
	 * Returns null for keys with no stored entry, such as DEFENSE or BIG_BOMB in the default set;
	 * callers cast to the class stored for that key.
	 */
	public final Object getAttribute(int key) {
		return mItemAttributes.get(key);
	}

	public final ItemPayInfo getPayInfo() {
		return mPayInfo;
	}

	/**
	 * Delegates to the billing table chosen at construction, so the entry depends on the Fee type.
	 */
	public final ItemPayInfo.PayItem getPayItem(int itemId) {
		return mPayInfo.getPayInfo(itemId);
	}
}
