/*
 * Applies the player car's special attribute during a race. The attribute is looked up from the
 * current car id on every call, and each trigger method runs its effect only when the attribute
 * matches. The race and the player's item component are held in static fields set by the
 * constructor, so every static trigger depends on an instance having been built first. Effects
 * raise stored item counts or the extra big bomb count, refresh the item display, and post a
 * notice to the game view. The extra big count is cleared on construction and on finish, and set
 * again at race start.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 各车辆特殊属性系统
 */
public class CarSpecialAttrbuteSystem extends RaceGameSystem {

	private static final String LOG_TAG = "CarSpecialAttrbuteSystem";

	// 车辆属性类型
	public static final int NONE = 0;	// 无需任何属性
	/**
	 * Attribute codes returned by getCurrentCarSpicalAttribute and passed as the first argument of
	 * showAttributeTriggered.
	 */
	public static final int BLESS = 1; // 祝福
	public static final int SUPPLY = 2; // 供给
	public static final int FOCUS = 3; // 专注
	public static final int MIRACLE = 4; // 异能
	/**
	 * A count written to PlayerInfo by miracle, not an attribute code; it equals BLESS only in
	 * value.
	 */
	public static final int EXTRA_BIG_NUM = 1; // 触发异能后，道具池里出现“异能大的数量”

	/**
	 * Flags from the last supply or focus run; the posted notice tasks read these static fields
	 * when they run, not when they are posted.
	 */
	private static boolean mDefenseIncreased = false;
	private static boolean mSpeedIncreased = false;
	private static boolean mMissileIncreased = false;
	private static boolean mMineIncreased = false;

	/**
	 * Overwritten by every constructor call, so all static methods act on the most recently built
	 * race.
	 */
	private static Race mRace;
	private static ComItem mPlayerItem;

	public CarSpecialAttrbuteSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerItem = (ComItem) race.getRaceData().playerCar.getComponent(Component.ComponentType.ITEM);
		// Starts each race with no extra big bomb left over from an earlier miracle.
		ClearMiracle();
	}

	public static void ClearMiracle() {
		PlayerInfo.getInstance().setExtraBig_SpecialCarAttribute(0);
	}

	/**  
	 * @Title bless
	 * @Description 祝福
	 * @param money
	 * @return  
	 */
	public static int bless(int money) {
		// Doubling applies only to single-player NORMAL, ELIMINATE and TIMING races with the BLESS
		// attribute; any other case returns money unchanged. Example: 150 becomes 300.
		RaceDescriptor.RaceMode mode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
		Race.RaceType raceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		ZLog.d(LOG_TAG, "mode:" + mode + " raceType:" + raceType + " money:" + money);
		if (getCurrentCarSpicalAttribute() == BLESS
				&& mode == RaceDescriptor.RaceMode.SINGLE // 仅单人模式
				&& (raceType == Race.RaceType.NORMAL || raceType == Race.RaceType.ELIMINATE || raceType == Race.RaceType.TIMING)) {
			money = 2 * money;
			// Zero or negative amounts are still doubled, but they show no notice.
			if (money > 0) {
				// The notice is posted to the game view so it runs on that view's thread rather
				// than the caller's.
				mRace.getGameContext().getGameView().post(new Runnable() {

					@Override
					public void run() {
						GameViewManager.getInstance().showAttributeTriggered(BLESS, false,
							false, false, false, false);
					}
				});
			}
		}
		ZLog.d(LOG_TAG, "money:" + money);
		return money;
	}

	/**  
	 * @Title focus
	 * @Description 专注
	 */
	private static void focus() {
		mSpeedIncreased = false;
		PlayerInfo.Info instance = PlayerInfo.getInstance();
		// Only a speed-up the player has selected is topped up by one; Init.save runs even when
		// nothing changed.
		if (mPlayerItem.hasSelectedItem(Item.SPEED_UP)) {
			instance.setItemSpeedUp(instance.getItemSpeedUp() + 1);
			Handler2D.updateItemNum(Item.SPEED_UP);
			mSpeedIncreased = true;
		}
		Init.save(mRace.getGameContext().getContext());
		if (mSpeedIncreased) {
			mRace.getGameContext().getGameView().post(new Runnable() {

				@Override
				public void run() {
					GameViewManager.getInstance().showAttributeTriggered(FOCUS, false, false, true, false, false);
				}
			});

		}
	}

	public static int getCurrentCarSpicalAttribute() {

		// The attribute is fixed by car id, but it only applies once Util.checkStreng reports the
		// car strengthened; otherwise any car id gives NONE.
		int carId = PlayerInfo.getInstance().CAR_ID;
		boolean strength = Util.checkStreng(carId);
		ZLog.d(LOG_TAG, " CAR_ID:" + carId +" strength:" + strength);
		if (strength) {
			switch (carId) {
				case 2:
					return BLESS;
				case 5:
					return SUPPLY;
				case 6:
					return FOCUS;
				case 7:
					return MIRACLE;
				case 0:
				case 1:
				case 3:
				case 4:
					return NONE;
				default:
					// Reached only for a strengthened car whose id is outside 0 to 7.
					throw new RuntimeException("车索引不存在！");
			}
		}
		return NONE;
	}

	/**  
	 * @Title miracle
	 * @Description 异能
	 */
	private static void miracle() {
		// Sets the count to EXTRA_BIG_NUM rather than adding to it, so repeated starts do not
		// stack.
		PlayerInfo.getInstance().setExtraBig_SpecialCarAttribute(EXTRA_BIG_NUM); // 更新异能大的数量
		Handler2D.updateItemNum(Item.BIG_BOMB);
		// The notice is posted every time, whatever items the player has selected.
		mRace.getGameContext().getGameView().post(new Runnable() {

			@Override
			public void run() {
				GameViewManager.getInstance()
					.showAttributeTriggered(
						MIRACLE, false, false, false, false, true);
			}
		});
	}

	/**  
	 * @Title supply
	 * @Description 供给
	 */
	private static void supply() {
		mDefenseIncreased = false;
		mSpeedIncreased = false;
		mMissileIncreased = false;
		mMineIncreased = false;
		PlayerInfo.Info instance = PlayerInfo.getInstance();
		// Each of the four selected item kinds is raised by one independently, so a player with
		// defense and mine selected gains one of each.
		if (mPlayerItem.hasSelectedItem(Item.DEFENSE)) {
			instance.setItemDefense(instance.getItemDefense() + 1);
			Handler2D.updateItemNum(Item.DEFENSE);
			mDefenseIncreased = true;
		}
		if (mPlayerItem.hasSelectedItem(Item.SPEED_UP)) {
			instance.setItemSpeedUp(instance.getItemSpeedUp() + 1);
			Handler2D.updateItemNum(Item.SPEED_UP);
			mSpeedIncreased = true;
		}
		if (mPlayerItem.hasSelectedItem(Item.MISSILE)) {
			instance.setItemMissile(instance.getItemMissile() + 1);
			Handler2D.updateItemNum(Item.MISSILE);
			mMissileIncreased = true;
		}
		if (mPlayerItem.hasSelectedItem(Item.MINE)) {
			instance.setItemMine(instance.getItemMine() + 1);
			Handler2D.updateItemNum(Item.MINE);
			mMineIncreased = true;
		}
		Init.save(mRace.getGameContext().getContext());
		// No notice appears when none of the four items is selected; the flags tell the notice
		// which items went up.
		if (mMissileIncreased || mDefenseIncreased || mSpeedIncreased || mMineIncreased) {
			mRace.getGameContext().getGameView().post(new Runnable() {

				@Override
				public void run() {

					GameViewManager.getInstance().showAttributeTriggered(SUPPLY, mMissileIncreased,
						mDefenseIncreased, mSpeedIncreased, mMineIncreased, false);
				}
			});
		}
	}

	/**
	 * 触发攻击
	 * @param type
	 */
	public static void triggerAttack(int type) {
		ZLog.d(LOG_TAG, " triggerAttack,type:" + type);
		
		// Only a SUPPLY car firing a BIG_BOMB triggers supply; other attributes and item types do
		// nothing here.
		switch (getCurrentCarSpicalAttribute()) {
			case SUPPLY: // 供给
				if (type == Item.BIG_BOMB)
					supply();
				break;
		}
	}

	/**
	 * 触发开始比赛
	 */
	public static void triggerBeginRace() {
		switch (getCurrentCarSpicalAttribute()) {
			case MIRACLE: // 异能
				miracle();
				break;
		}
	}

	/**
	 * 触发玩家被攻击
	 * @param type
	 */
	public static void triggerInjured(int type) {
		ZLog.d(LOG_TAG, " triggerInjured.....type:" + type);
		// Only a FOCUS car hit by a MISSILE triggers focus.
		switch (getCurrentCarSpicalAttribute()) {
			case FOCUS: // 专注
				if(type == Item.MISSILE)
					focus();
				break; 
		}
	}

	@Override
	public void update(long elapsedTime) {

	}

	@Override
	protected void onFinished() {
		ClearMiracle();
	}

	@Override
	protected void onStart() {
		// Race start is where the miracle attribute takes effect.
		triggerBeginRace();
	}
}
