/*
 * Item component that wraps an entity's equipped item data and a cooldown handler built from that
 * data and the entity's skill component. init must run before any other call, since the item
 * queries go to these two objects.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;

public class ComItem extends Component {

	private EquipItemInfo mEquipItemInfo;
	private ColdTimeHandler mColdTimeHandler;

	public void addItemNum(int type, int delta) {
		mEquipItemInfo.addItemNum(type, delta);
	}

	public boolean canUseItem(int type) {
		// An item is usable only if it is selected, and then only if it has stock left or its
		// cooldown is full.
		return mEquipItemInfo.hasSelectedItem(type)
				&& (mEquipItemInfo.getItemNum(type) > 0 || mColdTimeHandler.isCDFull(type));
	}

	public ColdTimeHandler getColdTimeHandler() {
		return mColdTimeHandler;
	}

	public EquipItemInfo.EquipItem getEquipItem(int itemType) {
		return mEquipItemInfo.getEquipItem(itemType);
	}

	public EquipItemInfo getEquipItemInfo() {
		return mEquipItemInfo;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM;
	}

	public boolean hasSelectedItem(int type) {
		return mEquipItemInfo.hasSelectedItem(type);
	}

	public void init(EquipItemInfo equipItemInfo, ComSkill comSkill) {
		this.mEquipItemInfo = equipItemInfo;
		mColdTimeHandler = new ColdTimeHandler(equipItemInfo, comSkill);
	}
}
