/*
 * Shows a grid of skill tiles, lets the player pick one to read its description and, for the
 * twelve upgradeable tiles, buy the next level with the gold held in PlayerInfo. Every click goes
 * through ToolOnClickListener, which sets currView and calls setDetailInfo to fill the detail
 * panel and store the next-level price in upgradeGold. The enhance button then uses currView and
 * upgradeGold to raise the level in PlayerInfo's skillTree, shift the stored cool-down timestamp
 * by the change in getRelativeCoolTime, take the gold, save through Init.save and restyle the tile
 * with updateState. The static mSkillMap links each upgradeable tile's view id to the skill code
 * that skillTree reads and writes, and getSkillLV throws for any other id. When the launching
 * Intent carries the "instruction" extra, a guided sequence driven by instructionStep and
 * showInstruction locks every control except the one it circles, and back presses are ignored
 * until it ends.
 */
package com.belletra.jsbc.view2d.skill;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialogItemGuide;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.passive.SKMineHit;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.Map;

public class ToolsEnhance extends BaseActivity
{
	/**
	 * The tile that is selected now; the detail panel, the highlight overlay and every purchase
	 * act on it. onCreate sets it to the first missile upgrade tile before any listener is
	 * attached, so it is non-null by the time a click arrives.
	 */
	private View currView = null;

	/**
	 * True while the ring animation from showChangeAni is playing; enhance clicks are ignored
	 * until onAnimationEnd clears it.
	 */
	private boolean isShowAni = false;

	/**
	 * Price in gold of the next level of the selected tile. setDetailInfo sets it only in the
	 * branches below the top level, so at the top level it keeps the previous tile's value; the
	 * purchase path stops at MAX_LEVEL before reading it.
	 */
	private int upgradeGold = 0;

	/**
	 * Each upgradeable skill has a title, used both as the panel heading and as the analytics item
	 * name in getEventId, and two HTML format strings for Html.fromHtml. One variant takes the
	 * current value, the next value and the price, the other only the current value for the top
	 * level; which one is used is decided by the level check in setDetailInfo, not by the suffix
	 * of the field name.
	 */
	private final static String missleAccDescTitle = "神风";
	/**
	 * The doubled percent sign prints a literal percent after the integer rate, so a rate of 15
	 * appears as 15 followed by a percent sign.
	 */
	private final static String missleAccMaxDesc = "击中对手时,有机率触发极速飞驰效果.<br><br><font color=#ebb80a>当前等级:</font>%1$d%%机率触发.<br><br>当前已经是最高等级.";
	/**
	 * Positional arguments: current rate, next rate, then the price in units of ten thousand gold
	 * (万), which setDetailInfo multiplies by 10000 to get upgradeGold.
	 */
	private final static String missleAccDescB = "击中对手时,有机率触发极速飞驰效果.<br><br><font color=#ebb80a>当前等级:</font>%1$d%%机率触发.<br><br><font color=#ebb80a>下一等级:</font>%2$d%%机率触发.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";

	private final static String missleDoubleDescTitle = "多重火力";
	/**
	 * Five positional arguments: missile count and stop time in seconds at the current level, the
	 * same pair at the next level, and the price in ten-thousands.
	 */
	private final static String missleDoubleDescB = "发射多重磁力追踪弹攻击对手.<br><br><font color=#ebb80a>当前等级:</font>%1$d发飞弹,令对手停滞%2$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%3$d发飞弹,令对手停滞%4$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%5$d万金币.";
	private final static String missleDoubleDesc = "发射多重磁力追踪弹攻击对手.<br><br><font color=#ebb80a>当前等级:</font>%1$d发飞弹,令对手停滞%2$.1f秒.<br><br>当前已经是最高等级.";

	private final static String missleRangeDescTitle = "鹰眼";
	/**
	 * Three integer arguments: current range, next range and price; the top-level variant below
	 * takes only the current range.
	 */
	private final static String missleRangeDescB = "增加磁力追踪弹的射程.<br><br><font color=#ebb80a>当前等级:</font>射程%1$d.<br><br><font color=#ebb80a>下一等级:</font>射程%2$d.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String missleRangeDesc = "增加磁力追踪弹的射程.<br><br><font color=#ebb80a>当前等级:</font>射程%1$d米.<br><br>当前已经是最高等级.";

	private final static String missleCoolDescTitle = "快速装填";
	/**
	 * Both %.1f arguments are table values that setDetailInfo has already divided by 1000, so 2500
	 * would print as 2.5.
	 */
	private final static String missleCoolDescB = "减少磁力追踪弹的冷却时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String missleCoolDescMax = "减少磁力追踪弹的冷却时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	/**
	 * The base tool texts take no format arguments; their tiles show text only and setDetailInfo
	 * hides the enhance button for them.
	 */
	private final static String missleDescTitle = "磁力追踪弹";
	private final static String missleDesc = "发射后追踪攻击前方敌人,命中时令其在原地停滞一段时间.<br><br><font color=#ebb80a>使用技巧:</font>在飞弹射程之内再发射,注意敌人的护盾.";

	private final static String shieldDescTitle = "开心护盾";
	private final static String shieldDesc = "持续期间内无视敌人一切攻击.<br><br><font color=#ebb80a>使用技巧:</font>在“被敌人瞄准”的准星出现之后及时释放;在接近终点时释放.";

	private final static String shieldLongDescTitle = "高硬合金";
	/**
	 * Current and next duration with one decimal, then the price; setDetailInfo passes
	 * getContinueTime divided by 1000f.
	 */
	private final static String shieldlongDescB = "增加开心护盾的持续时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String shieldlongDesc = "增加开心护盾的持续时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	private final static String shieldAbsorbDescTitle = "生物合金";
	/**
	 * Two integer absorb counts and the price; the top-level variant takes only the current count.
	 */
	private final static String shieldAbsorbDescB = "吸收所有攻击，并增加己身同类道具的攻击次数。<br><br><font color=#ebb80a>当前等级:</font>吸收%1$d次攻击.<br><br><font color=#ebb80a>下一等级:</font>吸收%2$d次攻击.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String shieldAbsorbDesc = "吸收所有攻击，并增加己身同类道具的攻击次数。<br><br><font color=#ebb80a>当前等级:</font>吸收%1$d次攻击.<br><br>当前已经是最高等级.";

	private final static String shieldCoolDescTitle = "再组织";
	private final static String shieldCoolDescB = "减少开心护盾的冷却时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String shieldCoolDesc = "减少开心护盾的冷却时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	private static final String accDesc = "开启液氮加速系统，瞬间爆发出强大的速度。<br><br><font color=#ebb80a>使用技巧:</font>冷却时间一到立刻使用；被敌人击中后使用，可抵消停滞效果。";
	private static final String accDescTitle = "极速飞驰";

	private static final String accLongDescTitle = "燃料浓缩";
	/**
	 * Despite having no suffix, this is the variant with current value, next value and price;
	 * accLongMaxDesc is the top-level one.
	 */
	private static final String accLongDesc = "增加极速飞驰的持续时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private static final String accLongMaxDesc = "增加极速飞驰的持续时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级";

	private final static String accCoolDescTitle = "快速点燃";
	private final static String accCoolDescB = "减少极速飞驰的冷却时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String accCoolDescMax = "减少极速飞驰的冷却时间。<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	/**
	 * The bigSkillImg tile has only this title and fixed text; it has no entry in mSkillMap, so it
	 * has no level and its enhance button is hidden.
	 */
	private static final String bigSkillTitle = "幻影雷霆";
	private static final String bigSkillDesc = "使用道具后，所有敌方车辆被困在天空中，无法进行任何动作，持续时间5秒.";

	private static final String mineDescTitle = "悬浮地雷";
	private static final String mineDesc = "向后发射地雷,阻击后方敌人.<br><br><font color=#ebb80a>使用技巧:</font>超过敌人车辆之后,立刻发射地雷,可保证高命中率.";

	private final static String mineStopDescTitle = "炸药专家";
	/**
	 * Current and next stop time with one decimal, then the price; setDetailInfo divides
	 * Skill.minePower.getWait by 1000f.
	 */
	private final static String mineStopDescB = "悬浮地雷威力加强,增加对手触雷时的停滞时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String mineStopDescMax = "悬浮地雷威力加强,增加对手触雷时的停滞时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	private final static String mineEarnDescTitle = "抢钱专家";
	/**
	 * Five arguments: current percent chance and gold amount, next percent chance and gold amount,
	 * and the price in ten-thousands.
	 */
	private final static String mineEarnDescB = "悬浮地雷击中对手时,有机率掠夺金钱.<br><br><font color=#ebb80a>当前等级:</font>%1$d%%机率获得%2$d金币.<br><br><font color=#ebb80a>下一等级:</font>%3$d%%机率获得%4$d金币.<br><br><font color=#ebb80a>强化价格:</font>%5$d万金币.";
	private final static String mineEarnDescMax = "悬浮地雷击中对手时,有机率掠夺金钱.<br><br><font color=#ebb80a>当前等级:</font>%1$d%%机率获得%2$d金币.<br><br>当前已经是最高等级.";

	private final static String mineCoolDescTitle = "布雷专家";
	private final static String mineCoolDescB = "减少悬浮地雷的冷却时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br><font color=#ebb80a>下一等级:</font>%2$.1f秒.<br><br><font color=#ebb80a>强化价格:</font>%3$d万金币.";
	private final static String mineCoolDescMax = "减少悬浮地雷的冷却时间.<br><br><font color=#ebb80a>当前等级:</font>%1$.1f秒.<br><br>当前已经是最高等级.";

	/**
	 * Top level for every upgradeable skill. The tile text shows "n/5", the badge array in
	 * setDetailInfo has five entries for levels 1 to 5, and the enhance click does nothing once
	 * getSkillLV reaches it.
	 */
	private static final int MAX_LEVEL = 5;

	/**
	 * The tutorial step that the next showInstruction call will run; it starts at STEP_1ST and
	 * each showInstruction call moves it on by one.
	 */
	private int instructionStep = STEP_1ST;

	/**
	 * Read from the "instruction" Intent extra in onCreate. While true, clicks move the tutorial
	 * circles and onBackPressed ignores back; it is cleared at STEP_HEIGHT or when the player
	 * cannot afford an upgrade during the tutorial.
	 */
	private boolean newerInstruction;

	/**
	 * Maps the view id of each of the twelve upgradeable tiles to the skill code passed to
	 * PlayerInfo's skillTree; static so hasEnhance can read it without an instance of this screen.
	 */
	private static SparseIntArray mSkillMap;

	/**
	 * Runs once when the class loads, so mSkillMap is filled before hasEnhance or any instance
	 * reads it.
	 */
	static
	{
		initSkill();
	}

	/**
	 * Returns the total cool time of the tool group that the given tile belongs to, by calling the
	 * matching static getter for the missile, mine, shield or acceleration tiles. Any other id,
	 * including the base tool images and bigSkillImg, yields 0. The purchase path calls it just
	 * before and just after changing a level to measure how much that level moved the group's
	 * total.
	 */
	private int getRelativeCoolTime(View view)
	{
		int result = 0;

		switch (view.getId())
		{
			case R.id.missleToolsAccImg:
			case R.id.missleToolsDoubleImg:
			case R.id.missleToolsRangeImg:
			case R.id.missleToolsCoolImg:
				result = getMissleCoolTime(this);
				break;
			case R.id.mineToolsStopImg:
			case R.id.mineToolsEarnImg:
			case R.id.mineToolsCoolImg:
				result = getMineCoolTime(this);
				break;
			case R.id.shieldToolsLongImg:
			case R.id.shieldToolsAbsorbImg:
			case R.id.shieldToolsCoolImg:
				result = getShieldCoolTime(this);
				break;
			case R.id.accToolsLongImg:
			case R.id.accToolsCoolImg:
				result = getAccCoolTime(this);
				break;
		}

		return result;
	}

	/**
	 * Moves one entry of PlayerInfo.toolslastUsedTime back by levelDifferenc, picking the index by
	 * tool group: 0 for missile tiles, 1 mine, 2 shield, 3 acceleration; other ids change nothing.
	 * Example: a stored 500000 with a difference of 120000 becomes 380000.
	 */
	private void adjustCoolTime(View view, int levelDifferenc)
	{
		switch (view.getId())
		{
			case R.id.missleToolsAccImg:
			case R.id.missleToolsDoubleImg:
			case R.id.missleToolsRangeImg:
			case R.id.missleToolsCoolImg:
			{
				// The subtraction runs only when the stored value is larger than the difference,
				// so a positive difference never brings it to zero or below; a negative difference
				// passes this test for any non-negative value and moves the entry later.
				if (PlayerInfo.getInstance().toolslastUsedTime[0] > levelDifferenc)
					PlayerInfo.getInstance().toolslastUsedTime[0] -= (long) levelDifferenc;
				break;
			}
			case R.id.mineToolsStopImg:
			case R.id.mineToolsEarnImg:
			case R.id.mineToolsCoolImg:
			{
				if (PlayerInfo.getInstance().toolslastUsedTime[1] > levelDifferenc)
					PlayerInfo.getInstance().toolslastUsedTime[1] -= (long) levelDifferenc;
				break;
			}
			case R.id.shieldToolsLongImg:
			case R.id.shieldToolsAbsorbImg:
			case R.id.shieldToolsCoolImg:
			{
				if (PlayerInfo.getInstance().toolslastUsedTime[2] > levelDifferenc)
					PlayerInfo.getInstance().toolslastUsedTime[2] -= (long) levelDifferenc;
				break;
			}
			case R.id.accToolsLongImg:
			case R.id.accToolsCoolImg:
			{
				if (PlayerInfo.getInstance().toolslastUsedTime[3] > levelDifferenc)
					PlayerInfo.getInstance().toolslastUsedTime[3] -= (long) levelDifferenc;
				break;
			}
		}
	}

	/**
	 * Maps a tile id to the id of its highlight overlay: base tool images to their Block view,
	 * upgrade tiles and bigSkillImg to their BlockSelected view. Returns -1 for any other id, such
	 * as back or detailEnhance, which hideHilit and showHilit treat as having no overlay.
	 */
	private int getSelectedImage(View img)
	{
		int idOfSelected = -1;
		switch (img.getId())
		{
			case R.id.imageMissle:
				idOfSelected = R.id.imageMissleBlock;
				break;
			case R.id.missleToolsAccImg:
				idOfSelected = R.id.missleToolsAccBlockSelected;
				break;
			case R.id.missleToolsDoubleImg:
				idOfSelected = R.id.missleToolsDoubleBlockSelected;
				break;
			case R.id.missleToolsRangeImg:
				idOfSelected = R.id.missleToolsRangeBlockSelected;
				break;
			case R.id.missleToolsCoolImg:
				idOfSelected = R.id.missleToolsCoolBlockSelected;
				break;

			case R.id.imageMine:
				idOfSelected = R.id.imageMineBlock;
				break;
			case R.id.mineToolsStopImg:
				idOfSelected = R.id.mineToolsStopBlockSelected;
				break;
			case R.id.mineToolsEarnImg:
				idOfSelected = R.id.mineToolsEarnBlockSelected;
				break;
			case R.id.mineToolsCoolImg:
				idOfSelected = R.id.mineToolsCoolBlockSelected;
				break;

			case R.id.imageShield:
				idOfSelected = R.id.imageShieldBlock;
				break;
			case R.id.shieldToolsLongImg:
				idOfSelected = R.id.shieldToolsLongBlockSelected;
				break;
			case R.id.shieldToolsAbsorbImg:
				idOfSelected = R.id.shieldToolsAbsorbBlockSelected;
				break;
			case R.id.shieldToolsCoolImg:
				idOfSelected = R.id.shieldToolsCoolBlockSelected;
				break;

			case R.id.imageAcc:
				idOfSelected = R.id.imageAccBlock;
				break;
			case R.id.accToolsLongImg:
				idOfSelected = R.id.accToolsLongBlockSelected;
				break;
			case R.id.accToolsCoolImg:
				idOfSelected = R.id.accToolsCoolBlockSelected;
				break;

			case R.id.bigSkillImg:
				idOfSelected = R.id.bigSkillBlockSelected;
				break;
		}
		return idOfSelected;
	}

	/**
	 * One shared ToolOnClickListener serves all seventeen tiles plus the back and enhance buttons;
	 * it tells them apart only by view id.
	 */
	private void setHandler()
	{
		ToolOnClickListener listener = new ToolOnClickListener();

		findViewById(R.id.imageMissle).setOnClickListener(listener);

		findViewById(R.id.missleToolsAccImg).setOnClickListener(listener);
		findViewById(R.id.missleToolsRangeImg).setOnClickListener(listener);
		findViewById(R.id.missleToolsDoubleImg).setOnClickListener(listener);
		findViewById(R.id.missleToolsCoolImg).setOnClickListener(listener);

		findViewById(R.id.imageMine).setOnClickListener(listener);
		findViewById(R.id.mineToolsStopImg).setOnClickListener(listener);
		findViewById(R.id.mineToolsEarnImg).setOnClickListener(listener);
		findViewById(R.id.mineToolsCoolImg).setOnClickListener(listener);

		findViewById(R.id.imageShield).setOnClickListener(listener);
		findViewById(R.id.shieldToolsLongImg).setOnClickListener(listener);
		findViewById(R.id.shieldToolsAbsorbImg).setOnClickListener(listener);
		findViewById(R.id.shieldToolsCoolImg).setOnClickListener(listener);

		findViewById(R.id.imageAcc).setOnClickListener(listener);
		findViewById(R.id.accToolsLongImg).setOnClickListener(listener);
		findViewById(R.id.accToolsCoolImg).setOnClickListener(listener);

		findViewById(R.id.bigSkillImg).setOnClickListener(listener);

		findViewById(R.id.back).setOnClickListener(listener);
		findViewById(R.id.detailEnhance).setOnClickListener(listener);
	}

	/**
	 * Click handling for every tile and both buttons: tile clicks select and describe, the enhance
	 * click buys the next level, and during the tutorial both also move the guide circles and lock
	 * or unlock controls.
	 */
	private class ToolOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// The selection is remembered before the switch because the tile cases overwrite
			// currView; comparing the two afterwards decides whether the highlight must move.
			View preView = currView;
			switch (view.getId())
			{
				// The on-screen back button goes through onBackPressed, so the tutorial lock and
				// the return to Challenge apply to it the same as to the system back key.
				case R.id.back:
					onBackPressed();
					break;

				case R.id.detailEnhance:
					// Enhance clicks are dropped while showChangeAni's ring is still running.
					if (isShowAni)
						break;

					// During the tutorial every control is locked and the circle on the enhance
					// button hidden before the purchase is tried; the delayed step below or the
					// else branch then opens the next control.
					if (newerInstruction)
					{
						enableButton(false);
						ImageView circle = (ImageView) findViewById(R.id.enhance_enhance_circel);
						circle.setVisibility(View.INVISIBLE);
						circle.clearAnimation();
					}

					// getSkillLV throws for ids not in mSkillMap; setDetailInfo hides the enhance
					// button and makes it unclickable for base tiles and bigSkillImg, which keeps
					// those ids from reaching this call.
					int preLevel = getSkillLV(currView);

					// Already at the top level: no charge and no change.
					if (preLevel >= MAX_LEVEL)
						break;

					// The purchase goes ahead only when the balance is strictly greater than
					// upgradeGold; for example 30000 gold against a 30000 price takes the else
					// branch.
					if (PlayerInfo.getInstance().getMoney() > upgradeGold)
					{
						// Analytics: the event id is the upgrade title with the new level as
						// attribute, and the item purchase is named "LV" plus the new level plus
						// the title, with quantity 1 and the gold price.
						Map<String, Object> attributes = Event.create("等级", String.valueOf(preLevel + 1));
						String itemName = getEventId(currView);

						Report.event.onEvent(getApplicationContext(), itemName, attributes);
						Report.item.onPurchaseItem("LV" + (preLevel + 1) + itemName, 1, upgradeGold);

						// cd1 has to be read before setSkillLv and cd2 after it, because both
						// getters read the level from skillTree; reading both on the same side
						// would give a difference of zero.
						int cd1 = getRelativeCoolTime(currView);
						setSkillLv(currView, preLevel + 1);
						int cd2 = getRelativeCoolTime(currView);
						// The difference is scaled by 1000 before adjustCoolTime. Example: a group
						// total of 600 before and 720 after passes 120000, which moves the stored
						// timestamp back by that amount.
						adjustCoolTime(currView, (cd2 - cd1) * 1000);

						// The gold is taken and the whole player state saved through Init.save
						// after the level change, so the saved data holds the new level and the
						// new balance together.
						PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() - upgradeGold);
						Init.save(ToolsEnhance.this);

						// The Handler is created on the UI thread, so the runnable runs on the
						// main looper 10 ms later, after this click handler has returned.
						new Handler().postDelayed(new Runnable()
						{
							public void run()
							{
								// updateState(currView) restyles only this tile and the money
								// display; setDetailInfo then copies the new tile background into
								// the panel and sets upgradeGold for the level after. The order
								// matters because setDetailImage copies the background that
								// updateState has just set.
								updateState(currView);
								setDetailInfo(currView);
								// Everything is locked again before showInstruction, so the step
								// that runs re-enables only the control it circles.
								if (newerInstruction)
								{
									enableButton(false);
									showInstruction();
								}
							}
						}, 10);

						SoundPlayer.getSingleton().playSound(R.raw.sound_enhance);
						break;
					} else
					{
						// Tutorial with too little gold: the guide ends at once, the back button
						// is circled, every control is unlocked, and the gold dialog is skipped.
						if (newerInstruction)
						{
							ImageView backCircle = (ImageView) findViewById(R.id.enhance_back_circel);
							Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
									R.anim.task_instruction_circle);
							backCircle.setVisibility(View.VISIBLE);
							backCircle.setAnimation(ani);

							ImageView circle = (ImageView) findViewById(R.id.enhance_enhance_circel);
							circle.setVisibility(View.INVISIBLE);
							circle.clearAnimation();

							enableButton(true);

							newerInstruction = false;

							break;
						}
						// Outside the tutorial the shared gold-shortage dialog from NavigatorUtil
						// is shown.
						showGoldNotEnoughDialog();
					}
					break;

				// the selection cases below fall through on purpose
				case R.id.imageMissle:
				case R.id.missleToolsAccImg:
				case R.id.missleToolsDoubleImg:
				case R.id.missleToolsRangeImg:
					// Tutorial handling for the double-missile step: hide its circle, lock
					// everything, move the circle to the enhance button and unlock only that
					// button. These four cases then fall through into the next group's block too,
					// which repeats the lock and circle and also hides the acceleration circle.
					if (newerInstruction)
					{
						ImageView doubleCircle = (ImageView) findViewById(R.id.enhance_missle_double_circel);
						doubleCircle.setVisibility(View.INVISIBLE);
						doubleCircle.clearAnimation();

						enableButton(false);

						Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
								R.anim.task_instruction_circle);
						ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
						enhanceCircle.setVisibility(View.VISIBLE);
						enhanceCircle.setAnimation(ani);

						findViewById(R.id.detailEnhance).setEnabled(true);
					}
				case R.id.missleToolsCoolImg:
				case R.id.imageMine:
				case R.id.mineToolsStopImg:
				case R.id.mineToolsEarnImg:
				case R.id.mineToolsCoolImg:
				case R.id.imageShield:
				case R.id.shieldToolsLongImg:
				case R.id.shieldToolsAbsorbImg:
				case R.id.shieldToolsCoolImg:
				case R.id.imageAcc:
				case R.id.accToolsLongImg:
					// Reached directly by these cases and by fall-through from the ones above:
					// hides the circle on the acceleration-duration tile and points the guide at
					// the enhance button.
					if (newerInstruction)
					{
						ImageView circle = (ImageView) findViewById(R.id.enhance_acc_long_circel);
						circle.setVisibility(View.INVISIBLE);
						circle.clearAnimation();

						enableButton(false);

						Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
								R.anim.task_instruction_circle);
						ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
						enhanceCircle.setVisibility(View.VISIBLE);
						enhanceCircle.setAnimation(ani);

						findViewById(R.id.detailEnhance).setEnabled(true);
					}
				// Every selection case ends here, storing the tile and refreshing the panel; these
				// two cases have no tutorial handling of their own.
				case R.id.accToolsCoolImg:
				case R.id.bigSkillImg:
					currView = view;
					setDetailInfo(currView);
					break;

				default:
					break;
			}

			// Compares references: back, enhance and the default case leave currView as it was, so
			// the highlight stays on the same tile.
			if (preView != currView)
			{
				hideHilit(preView);
				showHilit();
			}
		}
	}

	/**
	 * Copies the selected tile's look into the detail panel: the icon takes the tile's own
	 * background, and the panel background is taken from a sibling in the same parent. If the tile
	 * has no sibling, the panel background is cleared. Both panel views receive the very Drawable
	 * objects the tile views hold.
	 */
	private void setDetailImage(View currView)
	{
		View detailBg = findViewById(R.id.detailImageBG);
		ImageView detailIcon = (ImageView) findViewById(R.id.detailIcon);

		ViewGroup parentView = (ViewGroup) currView.getParent();
		int cnt = parentView.getChildCount();
		View detailBGTemp = null;
		// the background is the first sibling that is not the icon itself
		for (int i = 0; i < cnt; i++)
		{
			View child = parentView.getChildAt(i);
			if (child == currView)
				continue;
			detailBGTemp = child;
			break;
		}

		if (detailBGTemp != null)
			detailBg.setBackgroundDrawable(detailBGTemp.getBackground());
		else
			detailBg.setBackgroundDrawable(null);

		detailIcon.setBackgroundDrawable(currView.getBackground());
	}

	/**
	 * Fills the detail panel (title, HTML description, level badge, enhance button) for the given
	 * tile and, for upgrade tiles below the top level, stores the next-level price in upgradeGold.
	 * The enhance button is reset to visible and clickable first; the base-tool and bigSkillImg
	 * cases hide it again. An id not listed in the switch leaves title and text unchanged but
	 * still shows the button.
	 */
	private void setDetailInfo(View currView)
	{
		TextView detailDescrip = (TextView) findViewById(R.id.detailDescrip);
		View enhanceBtn = findViewById(R.id.detailEnhance);
		TextView titleText = (TextView) findViewById(R.id.detailTitleText);
		View enhanceLevelText = findViewById(R.id.detailIconLevel);

		// Badge drawable per level; the index is currLevel - 1, so level 1 uses the first entry
		// and level 5 the last, and level 0 hides the badge instead of indexing.
		final int enhanceLevelTextBg[] =
		{ R.drawable.item_notice_lv1, R.drawable.item_notice_lv2, R.drawable.item_notice_lv3, R.drawable.item_notice_lv4,
				R.drawable.item_notice_lv5 };

		// Reset for every call, so switching from a base tile back to an upgrade tile brings the
		// hidden button back.
		enhanceBtn.setBackgroundResource(R.drawable.selecter_detail_enhance);
		enhanceBtn.setVisibility(View.VISIBLE);
		enhanceBtn.setClickable(true);

		int currRate;
		int currLevel;
		int nextRate;
		switch (currView.getId())
		{
			// Chance shown as a whole percent: mHidRate is multiplied by 100 and truncated, so
			// 0.25 shows as 25.
			case R.id.missleToolsAccImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				currRate = (int) (Skill.missileHit.getSpeedUpInfo(currLevel).mHidRate * 100);
				Log.i("skill", "currRate" + currRate);
				// At the top level there is no next entry to look up, so only the current value is
				// shown and upgradeGold is left untouched.
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(missleAccMaxDesc, currRate)));
				} else
				{
					// Next-level values and price; the table price is in ten-thousands, so a value
					// of 3 shows as 3万 and sets upgradeGold to 30000.
					nextRate = (int) (Skill.missileHit.getSpeedUpInfo(currLevel + 1).mHidRate * 100);
					int gold = Skill.missileHit.getCurrentLevelUpGold(currLevel);
					detailDescrip.setText(Html.fromHtml(String
							.format(missleAccDescB, currRate, nextRate, gold)));
					upgradeGold = gold * 10000;
				}
				titleText.setText(missleAccDescTitle);
				// The badge is shown from level 1 upward; the same pattern closes every upgrade
				// case below.
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.missleToolsDoubleImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Missile count and stop time at the current level; the stop time is divided by
				// 1000f for one decimal, so 1500 shows as 1.5.
				int currNum = Skill.missilePower.getMissileNum(currLevel);
				float hidtime = Skill.missilePower.getHidWait(currLevel) / 1000f;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(missleDoubleDesc, currNum,
							hidtime)));
				} else
				{
					int nextNum = Skill.missilePower.getMissileNum(currLevel + 1);
					float nextHidtime = Skill.missilePower.getHidWait(currLevel + 1) / 1000f;
					int gold = Skill.missilePower.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(missleDoubleDescB, currNum,
							hidtime, nextNum, nextHidtime, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(missleDoubleDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.missleToolsRangeImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// currRate is reused here for the range, an integer shown as is.
				currRate = Skill.missileRange.getRange(currLevel);
				Log.i("skill", "currRange=" + currRate);
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(missleRangeDesc, currRate)));
				} else
				{
					nextRate = Skill.missileRange.getRange(currLevel + 1);
					int gold = Skill.missileRange.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(missleRangeDescB, currRate,
							nextRate, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(missleRangeDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.missleToolsCoolImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Cool-down divided by 1000f and printed with one decimal.
				float currCd = Skill.missileCD.getCD(currLevel) / 1000f;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(missleCoolDescMax, currCd)));
				} else
				{
					float nextCd = Skill.missileCD.getCD(currLevel + 1) / 1000f;
					int gold = Skill.missileCD.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(missleCoolDescB, currCd,
							nextCd, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(missleCoolDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			// Base missile tile: fixed text and no level, so the enhance button is hidden and
			// unclickable and the badge hidden.
			case R.id.imageMissle:
				setDetailImage(currView);
				detailDescrip.setText(Html.fromHtml(missleDesc));
				enhanceBtn.setVisibility(View.INVISIBLE);
				enhanceBtn.setClickable(false);
				titleText.setText(missleDescTitle);
				enhanceLevelText.setVisibility(View.INVISIBLE);
				break;

			case R.id.mineToolsStopImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Stop time after a mine hit, divided by 1000f for one decimal.
				float currTime = Skill.minePower.getWait(currLevel) / 1000f;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(mineStopDescMax, currTime)));
				} else
				{
					float nextTime = Skill.minePower.getWait(currLevel + 1) / 1000f;
					int gold = Skill.minePower.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(mineStopDescB, currTime,
							nextTime, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(mineStopDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.mineToolsEarnImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);

				// MinePrizeInfo supplies both the chance and the gold amount for a level; the
				// chance is turned into a whole percent the same way as the missile rate.
				SKMineHit.MinePrizeInfo mineInfo = Skill.mineHit.getPrizeInfo(currLevel);
				currRate = (int) (mineInfo.mHidRate * 100);
				int currGoldCount = mineInfo.mHidedPrize;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(mineEarnDescMax, currRate,
							currGoldCount)));
				} else
				{
					SKMineHit.MinePrizeInfo nextMineInfo = Skill.mineHit
							.getPrizeInfo(currLevel + 1);
					nextRate = (int) (nextMineInfo.mHidRate * 100);
					int nextGoldCount = nextMineInfo.mHidedPrize;

					int gold = Skill.mineHit.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(mineEarnDescB, currRate,
							currGoldCount, nextRate, nextGoldCount, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(mineEarnDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}
				break;

			case R.id.mineToolsCoolImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				currCd = Skill.mineCD.getCD(currLevel) / 1000;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(mineCoolDescMax, currCd)));
				} else
				{
					float nextCd = Skill.mineCD.getCD(currLevel + 1) / 1000;
					int gold = Skill.mineCD.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(mineCoolDescB, currCd,
							nextCd, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(mineCoolDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}
				break;

			// Base mine tile: text only, enhance button and badge hidden.
			case R.id.imageMine:
				setDetailImage(currView);
				detailDescrip.setText(Html.fromHtml(mineDesc));
				enhanceBtn.setVisibility(View.INVISIBLE);
				enhanceBtn.setClickable(false);
				titleText.setText(mineDescTitle);
				enhanceLevelText.setVisibility(View.INVISIBLE);
				break;

			case R.id.shieldToolsCoolImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				float currLongDesc = Skill.defenseCD.getCD(currLevel) / 1000l;

				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(shieldCoolDesc,
							currLongDesc)));
				} else
				{
					float nextLongDesc = Skill.defenseCD.getCD(currLevel + 1) / 1000l;
					int gold = Skill.defenseCD.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(shieldCoolDescB,
							currLongDesc, nextLongDesc, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(shieldCoolDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.shieldToolsAbsorbImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Absorb counts are integers and need no conversion.
				int currAbsorCount = Skill.defenseAbsor.getAbsorCount(currLevel);

				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html
							.fromHtml(String.format(shieldAbsorbDesc, currAbsorCount)));
				} else
				{
					int nextAbsorCount = Skill.defenseAbsor.getAbsorCount(currLevel + 1);
					int gold = Skill.defenseAbsor.getCurrentLevelUpGold(currLevel);
					detailDescrip.setText(Html.fromHtml(String.format(shieldAbsorbDescB,
							currAbsorCount, nextAbsorCount, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(shieldAbsorbDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.shieldToolsLongImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Shield duration from getContinueTime divided by 1000f for one decimal.
				currLongDesc = Skill.defenseTime.getContinueTime(currLevel) / 1000f;

				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(shieldlongDesc,
							currLongDesc)));
				} else
				{
					float nextLongDesc = Skill.defenseTime.getContinueTime(currLevel + 1) / 1000f;
					int gold = Skill.defenseTime.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(shieldlongDescB,
							currLongDesc, nextLongDesc, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(shieldLongDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;
			// Base shield tile: text only, enhance button and badge hidden.
			case R.id.imageShield:
				setDetailImage(currView);
				detailDescrip.setText(Html.fromHtml(shieldDesc));
				enhanceBtn.setVisibility(View.INVISIBLE);
				enhanceBtn.setClickable(false);
				titleText.setText(shieldDescTitle);
				enhanceLevelText.setVisibility(View.INVISIBLE);
				break;

			case R.id.accToolsCoolImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);

				float currAccLongDesc = Skill.speedCD.getCD(currLevel) / 1000l;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(accCoolDescMax,
							currAccLongDesc)));
				} else
				{
					float nextAccLongDesc = Skill.speedCD.getCD(currLevel + 1) / 1000l;
					int gold = Skill.speedCD.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(accCoolDescB,
							currAccLongDesc, nextAccLongDesc, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(accCoolDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;

			case R.id.accToolsLongImg:
				setDetailImage(currView);
				currLevel = getSkillLV(currView);
				// Acceleration duration from getContinueTime divided by 1000f for one decimal.
				currAccLongDesc = Skill.speedTime.getContinueTime(currLevel) / 1000f;
				if (currLevel == MAX_LEVEL)
				{
					detailDescrip.setText(Html.fromHtml(String.format(accLongMaxDesc,
							currAccLongDesc)));
				} else
				{
					float nextAccLongDesc = Skill.speedTime.getContinueTime(currLevel + 1) / 1000f;
					int gold = Skill.speedTime.getCurrentLevelUpGold(currLevel);

					detailDescrip.setText(Html.fromHtml(String.format(accLongDesc,
							currAccLongDesc, nextAccLongDesc, gold)));
					upgradeGold = gold * 10000;
				}
				currLevel = getSkillLV(currView);
				titleText.setText(accLongDescTitle);
				if (currLevel > 0)
				{
					enhanceLevelText.setVisibility(View.VISIBLE);
					enhanceLevelText.setBackgroundResource(enhanceLevelTextBg[currLevel - 1]);
				} else
				{
					enhanceLevelText.setVisibility(View.INVISIBLE);
				}

				break;
			// Base acceleration tile: text only, enhance button and badge hidden.
			case R.id.imageAcc:
				setDetailImage(currView);
				detailDescrip.setText(Html.fromHtml(accDesc));
				enhanceBtn.setVisibility(View.INVISIBLE);
				enhanceBtn.setClickable(false);
				titleText.setText(accDescTitle);
				enhanceLevelText.setVisibility(View.INVISIBLE);
				break;
			// bigSkillImg is not in mSkillMap, so no level is read; text only, with the button and
			// badge hidden.
			case R.id.bigSkillImg:
				setDetailImage(currView);
				titleText.setText(bigSkillTitle);
				detailDescrip.setText(Html.fromHtml(bigSkillDesc));
				enhanceBtn.setVisibility(View.INVISIBLE);
				enhanceBtn.setClickable(false);
				enhanceLevelText.setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Hides the highlight overlay of the given tile; ids without an overlay are skipped.
	 */
	private void hideHilit(View currView)
	{
		int idOfSelected = getSelectedImage(currView);
		if (idOfSelected >= 0)
		{
			findViewById(idOfSelected).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Redraws the gold balance into the money layout through Util.showNum with the shared number
	 * images; called at the end of updateState and from onResume.
	 */
	private void updateMoney()
	{
		LinearLayout moneyInfoView = (LinearLayout) findViewById(R.id.money);
		Util.showNum(moneyInfoView, this.getApplicationContext(), PlayerInfo.getInstance()
				.getMoney(), Util.PUBLIC_NUM_IMG, null);
	}

	/**
	 * Shows the overlay of currView; onClick calls it after hideHilit on the previous tile, so
	 * only one overlay is visible at a time.
	 */
	private void showHilit()
	{
		int idOfSelected = getSelectedImage(currView);
		if (idOfSelected >= 0)
		{
			findViewById(idOfSelected).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Converts dp to pixels by display density, rounding to the nearest pixel for positive values:
	 * 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5; 3 dp at density 1.0 gives 3.5, cast to
	 * 3.
	 */
	public static int dip2px(Context ctx, float dpValue)
	{

		final float scale = ctx.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * Acceleration group total: the base from a string resource parsed as an integer, plus one
	 * entry from each of the group's int arrays indexed by the current level of its skill, all
	 * times 60. Levels run 0 to 5, so each array needs at least MAX_LEVEL + 1 entries, and the
	 * string must parse or parseInt throws. Example: base 20 with entries 2 and 3 gives 25 * 60 =
	 * 1500.
	 */
	public static int getAccCoolTime(Context ctx)
	{
		int result = 0;

		result += Integer.parseInt(ctx.getResources().getString(R.string.time_acc));

		result += ctx.getResources().getIntArray(R.array.time_acc_long)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.SPEED_TIME)];
		result += ctx.getResources().getIntArray(R.array.time_acc_cool)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.SPEED_CD)];

		return result * 60;
	}

	/**
	 * Mine group total, built the same way from one base string and three level-indexed arrays;
	 * for example 30 + 1 + 2 + 0 = 33 gives 1980.
	 */
	public static int getMineCoolTime(Context ctx)
	{
		int result = 0;

		result += Integer.parseInt(ctx.getResources().getString(R.string.time_mine));

		result += ctx.getResources().getIntArray(R.array.time_mine_stop)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MINE_POWER)];
		result += ctx.getResources().getIntArray(R.array.time_mine_earn)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MINE_HIT)];
		result += ctx.getResources().getIntArray(R.array.time_mine_cool)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MINE_CD)];

		return result * 60;
	}

	/**
	 * Missile group total from one base string and four level-indexed arrays, one per missile
	 * upgrade; for example 30 + 1 + 2 + 0 + 3 = 36 gives 2160.
	 */
	public static int getMissleCoolTime(Context ctx)
	{
		int result = 0;

		result += Integer.parseInt(ctx.getResources().getString(R.string.time_missle));

		result += ctx.getResources().getIntArray(R.array.time_missle_acc)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MISSILE_HIT)];
		result += ctx.getResources().getIntArray(R.array.time_missle_double)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MISSILE_POWER)];
		result += ctx.getResources().getIntArray(R.array.time_missle_range)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MISSILE_RANGE)];
		result += ctx.getResources().getIntArray(R.array.time_missle_cool)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.MISSILE_CD)];

		return result * 60;
	}

	/**
	 * Shield group total from one base string and three level-indexed arrays, summed and
	 * multiplied by 60 like the others.
	 */
	public static int getShieldCoolTime(Context ctx)
	{
		int result = 0;

		result += Integer.parseInt(ctx.getResources().getString(R.string.time_shild));

		result += ctx.getResources().getIntArray(R.array.time_shield_stop)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.DEFENSE_TIME)];
		result += ctx.getResources().getIntArray(R.array.time_shield_absorb)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.DEFENSE_ABSOR)];
		result += ctx.getResources().getIntArray(R.array.time_shield_cool)[PlayerInfo.getInstance().skillTree
				.getSkillLV(Skill.DEFENSE_CD)];

		return result * 60;
	}

	/**
	 * Fills mSkillMap once; the null check makes a second call do nothing. Its twelve entries
	 * match the initial capacity, and the tens digit of each code follows the tile group in the
	 * same order as getRelativeCoolTime: missile, mine, shield, acceleration.
	 */
	private static void initSkill()
	{
		if (mSkillMap == null)
		{
			mSkillMap = new SparseIntArray(12);
			mSkillMap.put(R.id.missleToolsAccImg, 11);
			mSkillMap.put(R.id.missleToolsRangeImg, 13);
			mSkillMap.put(R.id.missleToolsDoubleImg, 12);
			mSkillMap.put(R.id.missleToolsCoolImg, 14);

			mSkillMap.put(R.id.mineToolsStopImg, 21);
			mSkillMap.put(R.id.mineToolsEarnImg, 22);
			mSkillMap.put(R.id.mineToolsCoolImg, 23);

			mSkillMap.put(R.id.shieldToolsLongImg, 31);
			mSkillMap.put(R.id.shieldToolsAbsorbImg, 32);
			mSkillMap.put(R.id.shieldToolsCoolImg, 33);

			mSkillMap.put(R.id.accToolsLongImg, 41);
			mSkillMap.put(R.id.accToolsCoolImg, 42);
		}
	}

	/**
	 * Returns the upgrade title used as the analytics id; ids not listed give null, and the
	 * purchase path never passes them because the enhance button is hidden for those tiles.
	 */
	private String getEventId(View currView)
	{
		String itemName = null;
		switch (currView.getId())
		{
			case R.id.missleToolsAccImg:
				itemName = missleAccDescTitle;
				break;

			case R.id.missleToolsDoubleImg:
				itemName = missleDoubleDescTitle;
				break;

			case R.id.missleToolsRangeImg:
				itemName = missleRangeDescTitle;
				break;

			case R.id.missleToolsCoolImg:
				itemName = missleCoolDescTitle;
				break;
			case R.id.mineToolsStopImg:
				itemName = mineStopDescTitle;
				break;

			case R.id.mineToolsEarnImg:
				itemName = mineEarnDescTitle;
				break;

			case R.id.mineToolsCoolImg:
				itemName = mineCoolDescTitle;
				break;
			case R.id.shieldToolsLongImg:
				itemName = shieldLongDescTitle;
				break;

			case R.id.shieldToolsAbsorbImg:
				itemName = shieldAbsorbDescTitle;
				break;

			case R.id.shieldToolsCoolImg:
				itemName = shieldCoolDescTitle;
				break;
			case R.id.accToolsLongImg:
				itemName = accLongDescTitle;
				break;

			case R.id.accToolsCoolImg:
				itemName = accCoolDescTitle;
				break;
		}

		return itemName;
	}

	/**
	 * Opens StoreBuyGold; it is public and takes a View, the shape of a click handler.
	 * Init.DontPauseBGMusic is set first, as onBackPressed does before leaving.
	 */
	public void store(View view)
	{
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
	}

	/**
	 * Tutorial steps in order; showInstruction runs the block for instructionStep and then
	 * increments it, so after STEP_HEIGHT it holds 9 and no block matches.
	 */
	private static final int STEP_1ST = 1;
	private static final int STEP_2ND = 2;
	private static final int STEP_3RD = 3;
	private static final int STEP_FOURTH = 4;
	private static final int STEP_FIFTH = 5;
	private static final int STEP_SIXTH = 6;
	private static final int STEP_SEVENTH = 7;
	private static final int STEP_HEIGHT = 8;

	/**
	 * Runs the current tutorial step and then advances. Dialog steps (1, 3, 7) continue when the
	 * dialog's center button calls showInstruction again; circle steps wait for a click, and the
	 * purchase's delayed runnable calls showInstruction for the next one. The full path is:
	 * dialog, pick the double-missile tile, enhance, dialog, enhance again, pick the
	 * acceleration-duration tile, enhance, enhance again, dialog, then step 8 circles back and
	 * unlocks everything.
	 */
	private void showInstruction()
	{
		final ImageView doubleCircle = (ImageView) findViewById(R.id.enhance_missle_double_circel);
		final ImageView accCircle = (ImageView) findViewById(R.id.enhance_acc_long_circel);

		if (instructionStep == STEP_1ST)
		{
			MyDialogItemGuide dialog = createDialog();
			dialog.setTextResource(R.string.enhance_guid2);

			dialog.show();
		} else if (instructionStep == STEP_2ND)
		{

			// Step 2: circle the double-missile tile and enable only it, since everything else was
			// locked before.
			Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
					R.anim.task_instruction_circle);
			doubleCircle.setVisibility(View.VISIBLE);
			doubleCircle.setAnimation(ani);

			findViewById(R.id.missleToolsDoubleImg).setEnabled(true);

		} else if (instructionStep == STEP_3RD)
		{
			// Step 3, after the first purchase: hide the enhance circle and show the second guide
			// dialog.
			ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
			enhanceCircle.setVisibility(View.INVISIBLE);
			enhanceCircle.clearAnimation();

			MyDialogItemGuide dialog = createDialog();
			dialog.setTextResource(R.string.enhance_guid3);

			dialog.show();

		} else if (instructionStep == STEP_FOURTH)
		{
			// Step 4: circle and unlock the enhance button; currView is still the double-missile
			// tile, so this buys a second level of it.
			Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
					R.anim.task_instruction_circle);
			ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
			enhanceCircle.setVisibility(View.VISIBLE);
			enhanceCircle.setAnimation(ani);

			findViewById(R.id.detailEnhance).setEnabled(true);

		} else if (instructionStep == STEP_FIFTH)
		{
			// Step 5: move the circle from the enhance button to the acceleration-duration tile
			// and unlock only that tile.
			ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
			enhanceCircle.setVisibility(View.INVISIBLE);
			enhanceCircle.clearAnimation();

			Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
					R.anim.task_instruction_circle);
			accCircle.setVisibility(View.VISIBLE);
			accCircle.setAnimation(ani);

			findViewById(R.id.accToolsLongImg).setEnabled(true);

		} else if (instructionStep == STEP_SIXTH)
		{
			// Step 6: circle the enhance button again, for a second level of the
			// acceleration-duration skill.
			Animation ani = AnimationUtils.loadAnimation(ToolsEnhance.this,
					R.anim.task_instruction_circle);
			ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
			enhanceCircle.setVisibility(View.VISIBLE);
			enhanceCircle.setAnimation(ani);

			findViewById(R.id.detailEnhance).setEnabled(true);
		} else if (instructionStep == STEP_SEVENTH)
		{
			// Step 7: hide the enhance circle and show the last guide dialog.
			ImageView enhanceCircle = (ImageView) findViewById(R.id.enhance_enhance_circel);
			enhanceCircle.setVisibility(View.INVISIBLE);
			enhanceCircle.clearAnimation();

			MyDialogItemGuide dialog = createDialog();
			dialog.setTextResource(R.string.enhance_guid4);

			dialog.show();
		} else if (instructionStep == STEP_HEIGHT)
		{
			// Step 8: circle back, unlock every control and end the tutorial, which also lets
			// onBackPressed through.
			ImageView backCircle = (ImageView) findViewById(R.id.enhance_back_circel);
			Animation ani = AnimationUtils
					.loadAnimation(ToolsEnhance.this, R.anim.task_instruction_circle);
			backCircle.setVisibility(View.VISIBLE);
			backCircle.setAnimation(ani);

			enableButton(true);

			newerInstruction = false;
		}

		instructionStep++;
	}

	/**
	 * Guide dialog whose center button runs the next step before dismissing; a new dialog is built
	 * for each dialog step.
	 */
	private MyDialogItemGuide createDialog()
	{
		final MyDialogItemGuide dialog = new MyDialogItemGuide(this);
		dialog.setOnClickListener(MyDialog3Button.Button.CENTER, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showInstruction();
				dialog.dismiss();
			}
		});

		return dialog;
	}

	/**
	 * Sets the enabled state of every tile and both buttons together; the tutorial locks with
	 * false and then enables single controls by hand.
	 */
	private void enableButton(boolean enabled)
	{
		findViewById(R.id.imageMissle).setEnabled(enabled);

		findViewById(R.id.missleToolsAccImg).setEnabled(enabled);
		findViewById(R.id.missleToolsRangeImg).setEnabled(enabled);
		findViewById(R.id.missleToolsDoubleImg).setEnabled(enabled);
		findViewById(R.id.missleToolsCoolImg).setEnabled(enabled);

		findViewById(R.id.imageMine).setEnabled(enabled);
		findViewById(R.id.mineToolsStopImg).setEnabled(enabled);
		findViewById(R.id.mineToolsEarnImg).setEnabled(enabled);
		findViewById(R.id.mineToolsCoolImg).setEnabled(enabled);

		findViewById(R.id.imageShield).setEnabled(enabled);
		findViewById(R.id.shieldToolsLongImg).setEnabled(enabled);
		findViewById(R.id.shieldToolsAbsorbImg).setEnabled(enabled);
		findViewById(R.id.shieldToolsCoolImg).setEnabled(enabled);

		findViewById(R.id.imageAcc).setEnabled(enabled);
		findViewById(R.id.accToolsLongImg).setEnabled(enabled);
		findViewById(R.id.accToolsCoolImg).setEnabled(enabled);

		findViewById(R.id.bigSkillImg).setEnabled(enabled);

		findViewById(R.id.back).setEnabled(enabled);
		findViewById(R.id.detailEnhance).setEnabled(enabled);
	}

	/**
	 * Inflates the layout; onCreate calls it before any findViewById.
	 */
	private void screenMatching()
	{
		setContentView(R.layout.tools_enhance);
	}

	/**
	 * Reads the level of an upgrade tile from skillTree; -1 from the map means the id is not one
	 * of the twelve tiles, and a RuntimeException with the id in its message is thrown. Callers
	 * must pass only upgrade tiles.
	 */
	private int getSkillLV(View view)
	{
		if (mSkillMap.get(view.getId(), -1) == -1)
		{
			throw new RuntimeException("错误的View id: " + view.getId());
		}
		return PlayerInfo.getInstance().skillTree.getSkillLV(mSkillMap.get(view.getId()));
	}

	/**
	 * Writes the new level to skillTree, checks through Debug.assertTrue that the id was mapped,
	 * and logs the skill name and level with ZLog.
	 */
	private void setSkillLv(View view, int level)
	{
		int skill = mSkillMap.get(view.getId(), -1);
		Debug.assertTrue(skill >= 0);

		PlayerInfo.getInstance().skillTree.setSkillLv(skill, level);

		ZLog.d("gold", "设置技能等级：" + Skill.getSkillName(skill) + ": " + level);
	}

	/**
	 * True as soon as any of the twelve mapped skills has a level above 0, stopping at the first
	 * one; false when all are at 0. Static, so callers outside this screen can use it; the static
	 * initializer has filled mSkillMap by then.
	 */
	public static boolean hasEnhance()
	{
		boolean ret = false;
		Debug.assertNotNull(mSkillMap);
		for (int i = 0, size = mSkillMap.size(); i < size; i++)
		{
			int skill = mSkillMap.valueAt(i);
			int level = PlayerInfo.getInstance().skillTree.getSkillLV(skill);
			if (level > 0)
			{
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * Shows the shared gold-shortage dialog from NavigatorUtil.
	 */
	private void showGoldNotEnoughDialog()
	{
		NavigatorUtil.showGoldNotEnoughDialog(this);
	}

	/**
	 * Plays a ring over the selected tile's group: the ring is added to the group's parent with
	 * layout params copied from the group, keeping its RIGHT_OF anchor and top margin and shifting
	 * the left margin by 4 scaled units. The group's params must be RelativeLayout.LayoutParams or
	 * the cast throws. isShowAni blocks enhance clicks until onAnimationEnd removes the ring and
	 * clears the flag.
	 */
	@TargetApi(19)
	private void showChangeAni()
	{
		ViewGroup imgParent = (ViewGroup) currView.getParent();
		ViewGroup parentViewGroup = (ViewGroup) imgParent.getParent();
		final ViewGroup grandparentViewGroup = (ViewGroup) parentViewGroup.getParent();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentViewGroup
				.getLayoutParams();

		RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(layoutParams);

		// The RIGHT_OF slot of getRules holds the anchor view id, so the ring is placed to the
		// right of the same sibling as the group.
		lpRight.addRule(RelativeLayout.RIGHT_OF, layoutParams.getRules()[RelativeLayout.RIGHT_OF]);
		lpRight.setMargins((int) (layoutParams.leftMargin - ViewMeasureUtils.getScaleX(this) * 4),
				layoutParams.topMargin, 0, 0);

		final ImageView imgCircle = new ImageView2(this);
		imgCircle.setImageResource(R.drawable.light_cycle);

		grandparentViewGroup.addView(imgCircle, lpRight);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.enhance_change);
		animation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// Removing the ring and clearing the flag together makes the next enhance click
				// possible again.
				grandparentViewGroup.removeView(imgCircle);
				isShowAni = false;
			}
		});

		imgCircle.startAnimation(animation);

		// Set right after starting; onAnimationEnd runs later and clears it.
		isShowAni = true;
	}

	/**
	 * Read from the "flag" Intent extra; when true, leaving this screen also starts Challenge.
	 */
	private boolean mBackToChallenge = false;

	/**
	 * Builds the screen in a fixed order: layout, tile styles and money, click handlers, default
	 * selection with its panel and highlight, then the tutorial if requested and the gift button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		screenMatching();

		// All twelve tiles and the money are styled before setDetailInfo, because setDetailImage
		// copies the tile backgrounds into the panel.
		updateState(null);

		setHandler();

		// The first missile upgrade tile is the default selection, so currView is set before any
		// click.
		currView = findViewById(R.id.missleToolsAccImg);

		setDetailInfo(currView);

		showHilit();

		// These two views of the layout are hidden on this screen.
		findViewById(R.id.cup_bg).setVisibility(View.GONE);
		findViewById(R.id.next).setVisibility(View.GONE);

		Intent intent = getIntent();
		newerInstruction = intent.getBooleanExtra("instruction", false);
		mBackToChallenge = intent.getBooleanExtra("flag", false);

		// Tutorial start: lock every control and run step 1, the first guide dialog.
		if (newerInstruction)
		{
			enableButton(false);

			showInstruction();
		}

		updateNewPlayerGift();
	}

	/**
	 * Refreshes upgrade tiles from the skillTree levels: null refreshes all twelve, a tile view
	 * refreshes only the matching one, and any other id none; the money is always redrawn at the
	 * end. A refreshed tile gets the black block and disabled icon at level 0, its group color and
	 * enabled icon otherwise, and "level/5" text such as "2/5". The parameter shadows the currView
	 * field.
	 */
	private void updateState(View currView)
	{

		if (currView == null || currView.getId() == R.id.missleToolsAccImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.missleToolsAccImg);
			View toolBlockView = (ImageView) findViewById(R.id.missleToolsAccBlock);
			TextView toolValueView = (TextView) findViewById(R.id.missleToolsAccValue);
			View toolValueBGView = (ImageView) findViewById(R.id.missleToolsAccValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.missle_acc_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.green_block);
				toolImgView.setBackgroundResource(R.drawable.missle_acc_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.missleToolsRangeImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.missleToolsRangeImg);
			View toolBlockView = (ImageView) findViewById(R.id.missleToolsRangeBlock);
			TextView toolValueView = (TextView) findViewById(R.id.missleToolsRangeValue);
			View toolValueBGView = (ImageView) findViewById(R.id.missleToolsRangeValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.missle_range_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.yellow_block);
				toolImgView.setBackgroundResource(R.drawable.missle_range_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.missleToolsDoubleImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.missleToolsDoubleImg);
			View toolBlockView = (ImageView) findViewById(R.id.missleToolsDoubleBlock);
			TextView toolValueView = (TextView) findViewById(R.id.missleToolsDoubleValue);
			View toolValueBGView = (ImageView) findViewById(R.id.missleToolsDoubleValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.missle_double_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.yellow_block);
				toolImgView.setBackgroundResource(R.drawable.missle_double_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		// All four cool-time tiles share the gray and blue cooling icons and the blue block; only
		// the view ids differ.
		if (currView == null || currView.getId() == R.id.missleToolsCoolImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.missleToolsCoolImg);
			View toolBlockView = (ImageView) findViewById(R.id.missleToolsCoolBlock);
			TextView toolValueView = (TextView) findViewById(R.id.missleToolsCoolValue);
			View toolValueBGView = (ImageView) findViewById(R.id.missleToolsCoolValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.gray_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.blue_block);
				toolImgView.setBackgroundResource(R.drawable.blue_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.mineToolsStopImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.mineToolsStopImg);
			View toolBlockView = (ImageView) findViewById(R.id.mineToolsStopBlock);
			TextView toolValueView = (TextView) findViewById(R.id.mineToolsStopValue);
			View toolValueBGView = (ImageView) findViewById(R.id.mineToolsStopValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.mine_stop_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.green_block);
				toolImgView.setBackgroundResource(R.drawable.mine_stop_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.mineToolsEarnImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.mineToolsEarnImg);
			View toolBlockView = (ImageView) findViewById(R.id.mineToolsEarnBlock);
			TextView toolValueView = (TextView) findViewById(R.id.mineToolsEarnValue);
			View toolValueBGView = (ImageView) findViewById(R.id.mineToolsEarnValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.mine_earn_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.yellow_block);
				toolImgView.setBackgroundResource(R.drawable.mine_earn_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.mineToolsCoolImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.mineToolsCoolImg);
			View toolBlockView = (ImageView) findViewById(R.id.mineToolsCoolBlock);
			TextView toolValueView = (TextView) findViewById(R.id.mineToolsCoolValue);
			View toolValueBGView = (ImageView) findViewById(R.id.mineToolsCoolValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.gray_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.blue_block);
				toolImgView.setBackgroundResource(R.drawable.blue_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.shieldToolsLongImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.shieldToolsLongImg);
			View toolBlockView = (ImageView) findViewById(R.id.shieldToolsLongBlock);
			TextView toolValueView = (TextView) findViewById(R.id.shieldToolsLongValue);
			View toolValueBGView = (ImageView) findViewById(R.id.shieldToolsLongValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.shield_long_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.green_block);
				toolImgView.setBackgroundResource(R.drawable.shield_long_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.shieldToolsAbsorbImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.shieldToolsAbsorbImg);
			View toolBlockView = (ImageView) findViewById(R.id.shieldToolsAbsorbBlock);
			TextView toolValueView = (TextView) findViewById(R.id.shieldToolsAbsorbValue);
			View toolValueBGView = (ImageView) findViewById(R.id.shieldToolsAbsorbValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.shield_absorb_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.yellow_block);
				toolImgView.setBackgroundResource(R.drawable.shield_absorb_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.shieldToolsCoolImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.shieldToolsCoolImg);
			View toolBlockView = (ImageView) findViewById(R.id.shieldToolsCoolBlock);
			TextView toolValueView = (TextView) findViewById(R.id.shieldToolsCoolValue);
			View toolValueBGView = (ImageView) findViewById(R.id.shieldToolsCoolValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.gray_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.blue_block);
				toolImgView.setBackgroundResource(R.drawable.blue_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.accToolsLongImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.accToolsLongImg);
			View toolBlockView = (ImageView) findViewById(R.id.accToolsLongBlock);
			TextView toolValueView = (TextView) findViewById(R.id.accToolsLongValue);
			View toolValueBGView = (ImageView) findViewById(R.id.accToolsLongValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.acc_long_disable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.green_block);
				toolImgView.setBackgroundResource(R.drawable.acc_long_enable);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		if (currView == null || currView.getId() == R.id.accToolsCoolImg)
		{
			View toolImgView = (ImageView) findViewById(R.id.accToolsCoolImg);
			View toolBlockView = (ImageView) findViewById(R.id.accToolsCoolBlock);
			TextView toolValueView = (TextView) findViewById(R.id.accToolsCoolValue);
			View toolValueBGView = (ImageView) findViewById(R.id.accToolsCoolValueBG);
			int level = getSkillLV(toolImgView);
			if (level == 0)
			{
				toolBlockView.setBackgroundResource(R.drawable.black_block);
				toolImgView.setBackgroundResource(R.drawable.gray_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);

				toolValueView.setText(level + "/" + MAX_LEVEL);
			} else
			{
				toolBlockView.setBackgroundResource(R.drawable.blue_block);
				toolImgView.setBackgroundResource(R.drawable.blue_shorter_cooling);
				toolValueView.setVisibility(View.VISIBLE);
				toolValueBGView.setVisibility(View.VISIBLE);
				toolValueView.setText(level + "/" + MAX_LEVEL);
			}
		}

		updateMoney();
	}

	/**
	 * While newerInstruction is true, back is ignored unless instructionStep equals STEP_HEIGHT;
	 * once step 8 has run the flag is false and back works normally.
	 */
	@Override
	public void onBackPressed()
	{
		if (newerInstruction && instructionStep != STEP_HEIGHT)
			return;

		// The flag is set before leaving; with mBackToChallenge, Challenge is started first and
		// this screen then finishes either way.
		Init.DontPauseBGMusic = true;
		if (mBackToChallenge)
		{
			Intent intent = new Intent(ToolsEnhance.this, Challenge.class);
			startActivity(intent);
		}

		finish();
	}

	/**
	 * Redraws the money and the gift button each time the screen returns to the front, so values
	 * changed while another screen was shown appear here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		updateMoney();
		updateNewPlayerGift();
	}

	/**
	 * The gift button shows the plain gold icon when getBuyNewPlayerGift() is above 0 and the
	 * new-player gift icon otherwise; either way a click goes to the store. The listener is
	 * replaced on every call.
	 */
	private void updateNewPlayerGift()
	{
		View buyGold = findViewById(R.id.obtain_gold);

		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0)
		{
			buyGold.setBackgroundResource(R.drawable.obtain_gold);
		} else
		{
			buyGold.setBackgroundResource(R.drawable.obtain_new_player_gift);
		}
		buyGold.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NavigatorUtil.goToStore(ToolsEnhance.this);
			}
		});
	}
}
