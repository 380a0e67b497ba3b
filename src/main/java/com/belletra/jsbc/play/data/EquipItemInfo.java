/*
 * Tracks a count and an enabled flag for each of five item types, held in a fixed array. The
 * default constructor seeds all five with zero counts and only BIG_BOMB enabled, and the other
 * constructor overlays given entries onto that. Every lookup matches by type, not by position, so
 * the storage order of mItems is independent of the slot numbers used by indexToType and
 * typeToIndex.
 */
package com.belletra.jsbc.play.data;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.item.data.Item;

import java.io.Serializable;

public class EquipItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int MAX_EQUIP_ITEMS = 5;

	// slot index -> item type (slots 2 and 3 hold types 4 and 3)
	public static int indexToType(int index) {
		switch (index) {
		case 0:
			return Item.MISSILE;
		case 1:
			return Item.MINE;
		case 2:
			return Item.SPEED_UP;
		case 3:
			return Item.DEFENSE;
		case 4:
			return Item.BIG_BOMB;
		default:
			throw new RuntimeException("错误的道具索引: " + index);
		}
	}

	// item type -> slot index, inverse of indexToType
	public static int typeToIndex(int type) {
		switch (type) {
		case Item.MISSILE:
			return 0;
		case Item.MINE:
			return 1;
		case Item.DEFENSE:
			return 3;
		case Item.SPEED_UP:
			return 2;
		case Item.BIG_BOMB:
			return 4;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
	}

	private EquipItem[] mItems;

	/**
	 * Matches input entries by type and copies their num and enable; entries with unknown types
	 * are dropped, and if a type is repeated, the last one wins.
	 */
	public EquipItemInfo(EquipItem[] item) {
		this();

		for (int i = 0; i < item.length; i++) {
			for (int j = 0; j < mItems.length; j++) {
				if (item[i].type == mItems[j].type) {
					mItems[j].num = item[i].num;
					mItems[j].enable = item[i].enable;
					break;
				}
			}
		}
	}

	public EquipItemInfo() {
		mItems = new EquipItem[MAX_EQUIP_ITEMS];
		mItems[0] = new EquipItem(Item.MISSILE, 0);
		mItems[1] = new EquipItem(Item.MINE, 0);
		mItems[2] = new EquipItem(Item.DEFENSE, 0);
		mItems[3] = new EquipItem(Item.SPEED_UP, 0);
		mItems[4] = new EquipItem(Item.BIG_BOMB, 0, true);
	}

	/**
	 * getEquipItem returns null for an unknown type, so this throws NullPointerException, whereas
	 * getItemNum throws a RuntimeException with a message.
	 */
	public void addItemNum(int type, int num) {
		EquipItem item = getEquipItem(type);
		item.num += num;
	}

	public EquipItem getEquipItem(int type) {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].type == type) {
				return mItems[i];
			}
		}
		return null;
	}

	public EquipItem[] getEquipItems() {
		return mItems;
	}

	/**
	 * Two passes, first counting the enabled items and then filling an array of exactly that size
	 * in mItems order; a default instance returns just BIG_BOMB.
	 */
	public int[] getEquipItemsId() {
		int num = 0;
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].enable) {
				num++;
			}
		}

		int ret[] = new int[num];
		int index = 0;
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].enable) {
				ret[index++] = mItems[i].type;
			}
		}

		return ret;
	}

	public int getItemNum(int type) {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].type == type) {
				return mItems[i].num;
			}
		}
		throw new RuntimeException("错误的道具类型: " + type);
	}

	public boolean hasSelectedItem(int type) {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].type == type && mItems[i].enable) {
				return true;
			}
		}
		return false;
	}

	public void log(String tag) {
		EquipItem[] item = getEquipItems();
		for (int i = 0; i < item.length; i++) {
			ZLog.d(tag, Item.itemTypeToName(item[i].type) + ": "
					+ item[i].num + ", enable: " + item[i].enable);
		}
	}

	/**
	 * The fields are public and changed in place, so any change made through getEquipItem or
	 * getEquipItems goes straight into this EquipItemInfo.
	 */
	public static class EquipItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public int type;
		public int num;
		public boolean enable;

		public EquipItem(int t, int n) {
			type = t;
			num = n;
			enable = false;
		}

		public EquipItem(int t, int n, boolean e) {
			type = t;
			num = n;
			enable = e;
		}
	}
}
