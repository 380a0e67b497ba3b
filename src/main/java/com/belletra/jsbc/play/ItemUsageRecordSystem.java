/*
 * When a race finishes, records in persistent storage what the player had equipped and how the
 * race went. It picks a record type from the race type or multiplayer kind, and builds an item
 * summary string from the equipped items returned by a race query. It then updates today's
 * victory, race and item-usage records.
 */
package com.belletra.jsbc.play;

import com.belletra.base.util.StringUtil;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.save.PersisitenceHelper;

/**
 * 道具使用记录系统，比赛结束时统计玩家使用了哪些道具
 */
public class ItemUsageRecordSystem extends RaceGameSystem {

	protected static final String LOG_TAG = "ItemUsageRecordSystem";

	private Race mRace;

	public ItemUsageRecordSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
	}

	@Override
	public void update(long timeMs) {
	}

	@Override
	protected void onFinishing() {
		// Records are written when the race enters its finishing step.
		super.onFinishing();
		handleItemUsageRecord();
	}

	/**
	 * 统计玩家使用的道具，包括比赛的模式，比赛名次，
	 * 并更新玩家使用道具统计表
	 */
	private void handleItemUsageRecord() {

		EquipItemInfo.EquipItem[] items;
		String total = "";
		RaceInfo raceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
		Race.RaceType raceType = raceInfo.getRaceType();
		// Gold races use query 140 and other races use query 141 to get the equipped items; the
		// result may be null.
		if (raceType == Race.RaceType.GOLD) {
			items = (EquipItemInfo.EquipItem[]) mRace.query(140, null);
		} else {
			items = (EquipItemInfo.EquipItem[]) mRace.query(141, null);
		}

		ComScore comScore = (ComScore) mRace.getRaceData().playerCar
			.getComponent(Component.ComponentType.SCORE);
		int rank = comScore.ranking;

		// Single-player records use the race type ordinal directly.
		int type = raceType.ordinal();
		
		// 多人比赛的记录类型排在所有单人比赛类型之后
		if(raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			// With N race types, multiplayer kind 0 is recorded as N and any other kind as N + 1,
			// so neither clashes with a single-player ordinal.
			if(raceInfo.getRaceDescriptor().mulitType == 0)
				type = Race.RaceType.values().length + 0;
			else 
				type = Race.RaceType.values().length + 1;
		}
		
		// Builds ";type-num" for each non-null item. Items (3, 2) and (5, 1) give ";3-2;5-1"; with
		// no items the string stays empty.
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					total += ";" + items[i].type + "-" + items[i].num;
				}
			}
		}

		ZLog.i(LOG_TAG, "handleItemUsageRecord total = " + total);
		System.out.println(">>>>>>>>>>>>>>>>PersisitenceHelper.getSingleton().updateVictory<<<<<<<<<<<<<<<<<<<<<<<<");	
		
		// Multiplayer counts as a victory only at rank 1, and single-player at ranks 1 to 3 with
		// rank 0 excluded. Any other result resets the victory record.
		if ((type >= Race.RaceType.values().length && rank == 1)/*多人*/
				|| (type < Race.RaceType.values().length && rank != 0 && rank <= 3)) {
			PersisitenceHelper.getSingleton().updateVictory(
				(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId(), type);
			PersisitenceHelper.getSingleton().updateVictoryAll(
					(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId(), type);
		} else {
			System.out.println(">>>>>>>>>>>>>>>>resetVictory<<<<<<<<<<<<<<<<<<<<<<<<");
			PersisitenceHelper.getSingleton().resetVictory(
					(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId(), type);
		}
		System.out.println(">>>>>>>>>>>>>>>>PersisitenceHelper.getSingleton().updateVictory<<<<<<<<<<<<<<<<<<<<<<<<");
		
		ZLog.d(LOG_TAG, ">>>>>>>>>>>>>>>>PersisitenceHelper.getSingleton().updateRace<<<<<<<<<<<<<<<<<<<<<<<<");
		// The race count is updated for every finished race, whether won or not.
		PersisitenceHelper.getSingleton().updateRace(
				(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId(), type);
		ZLog.d(LOG_TAG, ">>>>>>>>>>>>>>>>PersisitenceHelper.getSingleton().updateRace<<<<<<<<<<<<<<<<<<<<<<<<");
		
		PersisitenceHelper.getSingleton().saveUserBehaviorSingle(type, total, "" + rank,
			(long) 0);
		// Item usage is updated only when at least one item was listed.
		if (!StringUtil.isBlank(total)) {
			PersisitenceHelper.getSingleton().updateUseProp(
				(int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId(), total);
		}
	}

}
