/*
 * Tracks how much cooldown is left for each equipped item, in milliseconds, where zero means the
 * item is ready. The constructor sizes the countdown and UI-flag arrays to the equipped items and
 * seeds the countdowns from the skill tree. update() gathers frame time and, once at least a
 * second has built up, passes the whole amount to updateItemCD(). updateItemCD() lowers every
 * enabled countdown except the big bomb's, stops at zero, and raises that item's UI flag.
 * clearCd() restarts a countdown at its full length, and fillCd() makes the item ready at once.
 */
package com.belletra.jsbc.play.item;

import com.belletra.f3d.debug.Debug;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.initiative.BigBomb;
import com.belletra.jsbc.view2d.skill.initiative.Defense;
import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.initiative.Speed;

public class ColdTimeHandler {

	private EquipItemInfo.EquipItem[] mEquipItems;

	/**
	 * Remaining cooldown per item slot; initCDTime() fills it by fixed slot, while the public
	 * methods find the slot with EquipItemInfo.typeToIndex().
	 */
	private long[] mItemsCD;

	private boolean[] mNeedUpdateUI;

	private ComSkill mSkill;

	private long mTime = 0;

	private final static long UPDATE_TIME = 1000;

	public ColdTimeHandler(EquipItemInfo info, ComSkill skill) {
		mSkill = skill;
		mEquipItems = info.getEquipItems();
		mItemsCD = new long[mEquipItems.length];
		mNeedUpdateUI = new boolean[mEquipItems.length];
		Debug.assertNotNull(mSkill);
		initCDTime();
	}

	private void initCDTime() {
		// Writes slots 0 to 4 directly, so the equipped item array needs at least five entries or
		// the constructor throws ArrayIndexOutOfBoundsException.
		mItemsCD[0] = Missile.getCD_3D(mSkill.getSkillTree());
		mItemsCD[1] = Mine.getCD_3D(mSkill.getSkillTree());
		mItemsCD[2] = Speed.getCD_3D(mSkill.getSkillTree());
		mItemsCD[3] = Defense.getCD_3D(mSkill.getSkillTree());
		mItemsCD[4] = BigBomb.getCD_3D(mSkill.getSkillTree());
	}

	private void updateItemCD(long deltaTime, boolean isInRace) {
		int index = -1;
		for (int i = 0; i < mEquipItems.length; i++) {
			// 类型5的道具不参与冷却计时
			if (mEquipItems[i].enable && mEquipItems[i].type != Item.BIG_BOMB) {
				index = EquipItemInfo.typeToIndex(mEquipItems[i].type);
				// Countdowns already at zero are skipped, so a ready item does not get its UI flag
				// set again on every tick.
				if (mItemsCD[index] != 0) {	
					// Example: update() is called three times with 400 ms, so 1200 ms reaches this
					// point; a countdown of 500 becomes -700 and is then clamped to 0.
					mItemsCD[index] -= deltaTime;
					if (mItemsCD[index] < 0) {
						mItemsCD[index] = 0;
					}
					mNeedUpdateUI[index] = true;
				}
			}
		}
	}

	/**
	 * 重置为完整冷却时间.
	 * 
	 * @param itemType
	 *            道具type
	 */
	public void clearCd(int itemType) {
		int index = EquipItemInfo.typeToIndex(itemType);
		long fullCDTime = Skill.getFullCDTime(itemType, mSkill.getSkillTree());
		mItemsCD[index] = fullCDTime;
	}

	public void fillCd(int itemType) {
		int index = EquipItemInfo.typeToIndex(itemType);
		mItemsCD[index] = 0;
	}
	
	public long getCurrentCD(int itemType){
		int index = EquipItemInfo.typeToIndex(itemType);
		return mItemsCD[index];
	}
	
	public long getCurrentCDByIndex(int index){
		return mItemsCD[index];
	}

	/**
	 * 各道具是否需要刷新UI
	 */
	public boolean[] getUpdatingItemIndex() {
		// Returns the live array rather than a copy, so the caller sees every flag set here and in
		// updateUI().
		return mNeedUpdateUI;
	}

	public boolean isCDFull(int type) {
		int index = EquipItemInfo.typeToIndex(type);
		return mItemsCD[index] == 0;
	}

	/**
	 * Restores the starting cooldowns and discards any partly built-up tick time; UI flags stay as
	 * they are.
	 */
	public void reset() {
		initCDTime();
		mTime = 0;
	}

	public void update(long deltaTime, boolean isInRace) {
		mTime += deltaTime;
		// 1s更新
		if (mTime >= UPDATE_TIME) {
			updateItemCD(mTime, isInRace);
			mTime = 0;		
		}
	}
	
	public void updateUI(int type){
		int index = EquipItemInfo.typeToIndex(type);
		mNeedUpdateUI[index] = true;
	}

}
