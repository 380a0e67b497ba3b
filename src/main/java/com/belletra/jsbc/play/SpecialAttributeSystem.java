/*
 * Gives the player car and the first NPC car their special-attribute buffs when the race systems
 * are built. At race start it fills item cooldowns for a player that holds the COOL buff. The
 * constructor applies the NPC's attribute, read from its AI data, and the player's attribute, read
 * from PlayerInfo. Each attribute goes to that car's own buff component, with the other car's
 * component as the opponent, and the PlayerInfo value is then cleared. update does nothing, so the
 * class acts only at construction and at start.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffAngry;
import com.belletra.jsbc.play.buff.BuffCool;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffFair;
import com.belletra.jsbc.play.buff.BuffGreed;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class SpecialAttributeSystem extends RaceGameSystem {
	private static final String LOG_TAG = "BuffSpecialSystem";
	private ComBuff mPlayerBuffer;
	private ComItem mPlayerItem;

	public SpecialAttributeSystem(Race race) {
		super(race.getGameContext());

		RaceData raceData = race.getRaceData();
		// Only npcCars[0] is used, so the race data must already hold a player car and a non-empty
		// npcCars array when this system is built.
		ComBuff npccombuff = (ComBuff) raceData.npcCars[0].getComponent(Component.ComponentType.BUFF);
		ComBuff playerCombuff = (ComBuff) raceData.playerCar.getComponent(Component.ComponentType.BUFF);

		ComAI npcai = (ComAI) raceData.npcCars[0].getComponent(Component.ComponentType.AI);
		// For this call the NPC is the owner. A value of 30 therefore puts BuffFair on the player,
		// while the other handled values buff the NPC itself.
		int npcspcialattr = npcai.getAiAttribute().getSpecialAttr();
		//增加车型技能BUFF
		addSpecialAttr(npcspcialattr, npccombuff, playerCombuff);

		mPlayerBuffer = (ComBuff) raceData.playerCar.getComponent(Component.ComponentType.BUFF);
		ComBuff npcCombuff = (ComBuff) raceData.npcCars[0].getComponent(Component.ComponentType.BUFF);


		int spacialattr = PlayerInfo.getInstance().spacialattr;
		RuntimeGameInfo.getInstance().getPlayerData().setSpacialattr(PlayerInfo.getInstance().spacialattr);
		//增加车型技能BUFF
		addSpecialAttr(spacialattr, mPlayerBuffer, npcCombuff);
		
		// The value is consumed here. Since 0 matches no case, the next race adds no player buff
		// unless PlayerInfo is set again.
		PlayerInfo.getInstance().spacialattr = 0;
		
		mPlayerItem = (ComItem) raceData.playerCar.getComponent(Component.ComponentType.ITEM);
	}

	/**
	 * Values 30 to 34 each add one buff whose duration is Long.MAX_VALUE. Value 30 targets the
	 * opponent's component, and 31 to 34 target the owner's. Any other value adds nothing.
	 */
	private void addSpecialAttr(int spacialattr, ComBuff playerCombuff, ComBuff npcCombuff) {
		switch (spacialattr) {
		case 30:
			ZLog.d(LOG_TAG, "FAIR...");
			npcCombuff.addBuff(new BuffFair(Long.MAX_VALUE));
			break;
		case 31:
			// 疯马
			ZLog.d(LOG_TAG, "CRAZY...");
			playerCombuff.addBuff(new BuffDefense(Long.MAX_VALUE, Integer.MAX_VALUE));
			break;
		case 32:
			// 貂蝉...
			ZLog.d(LOG_TAG, "ANGRY...");
			playerCombuff.addBuff(new BuffAngry(Long.MAX_VALUE));
			break;
		case 33:
			// 卓文君...
			ZLog.d(LOG_TAG, "BuffCool.....");
			playerCombuff.addBuff(new BuffCool(Long.MAX_VALUE));
			break;
		case 34:
			// 小乔...
			ZLog.d(LOG_TAG, "GREED...");
			playerCombuff.addBuff(new BuffGreed(Long.MAX_VALUE));
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// For a player holding COOL, every equipped item except BIG_BOMB gets its cooldown filled
		// and its UI refreshed. Without COOL nothing changes.
		int[] playId = mPlayerItem.getEquipItemInfo().getEquipItemsId();
		for (int i = 0; i < playId.length; i++) {
			if (mPlayerBuffer.hasBuff(Buff.BuffType.COOL) && playId[i] != Item.BIG_BOMB) {
				mPlayerItem.getColdTimeHandler().fillCd(playId[i]);
				mPlayerItem.getColdTimeHandler().updateUI(playId[i]);
			}
		}
	}

	@Override
	public void update(long timeInterval) {

	}
}
