/*
 * Homing mine. The constructor builds an entity with its own clone of the "mine" model, scaled 3
 * times and billboarded, plus a movement component. use() places the mine relative to the user's
 * position, copies the user's speed and heading, and adds it to the world. Without a target,
 * update() lets it drift backward and removes it after a little over two seconds. With a target,
 * update() steers it in each frame. Once it is within hit distance, it plays the hit sound, flags
 * the target's hit effect, lets a defense buff block the hit or applies hitted(), and removes the
 * model.
 */
package com.belletra.jsbc.play.item;

import android.util.Log;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.pkrace.PKRecordSystem;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Mine;
import com.belletra.thirdparty.report.Report;
import com.threed.jpct.SimpleVector;

public class ItemMine extends ItemBase {

	private final static float ACC = 600;

	private final static float MAX_SPEED = 2000;

	protected ComModel3D mDestModel;

	protected boolean mIsOver;

	protected ComMove mMove;

	/**
	 * Tip codes that showHittedTip() turns into view calls.
	 */
	protected final int NORMAL_HID = 0;// 普通击中

	private final int ADD_PRIZE = 1;// 炸中爆钱

	private final int DEFENSE_EFFECT = 2;// 防御伤害效果

	private final int DEFENSE_ABSOR_EFFECT = 3;// 防御吸收效果

	protected ComModel3D mModel;

	/**
	 * Counts only time spent with no target, for the free-flight timeout.
	 */
	protected long mTime;

	private static final String MINE_MODEL_NAME = "mine";

	protected ItemMine(GameContext gameContext) {
		super(gameContext);
		mItemEntity = GameEntity.create(createItemName(Item.getInstance().getPayItem(2).name), gameContext);
		ComModel3D model = new ComModel3D();
		// Cloning gives each mine its own 3D object, so scaling, rotating and removing one does
		// not affect the others.
		model.init(Util3D.clone(Res.object3d.get(MINE_MODEL_NAME), true, true));
		model.getObject3d().scale(3f);
		model.getObject3d().setBillboarding(true);
		mItemEntity.addComponent(model);
		ComMove move = new ComMove();
		move.init(ACC, MAX_SPEED, 10);
		mItemEntity.addComponent(move);
		mMove = move;
		mModel = model;
	}

	private void addWaitBuff(GameEntity dest) {
		ComBuff destBuffCom = (ComBuff) dest.getComponent(Component.ComponentType.BUFF);
		// The wait length comes from the attacker's skill tree, and the attacker's ANGRY buff
		// doubles it, e.g. 1500 becomes 3000 on the target.
		long wait = Mine.getWait(((ComSkill) mSrc.getComponent(Component.ComponentType.SKILL)).getSkillTree());
		if(((ComBuff)mSrc.getComponent(Component.ComponentType.BUFF)).hasBuff(Buff.BuffType.ANGRY)){
			wait*=2;
		}
		BuffWait buff = new BuffWait(wait);
		destBuffCom.addBuff(buff);
	}

	/**
	 * 是否使用防御道具.
	 *
	 * @return true 使用（或部分使用了）
	 */
	private boolean checkDefense() {
		// Returns true whenever the target has any defense buff, which blocks the whole hit.
		// Stats, tips and absorption happen only when the target is the player.
		ComBuff destBuffCom = (ComBuff) mDest.getComponent(Component.ComponentType.BUFF);
		BuffDefense buff = (BuffDefense) destBuffCom.getBuff(Buff.BuffType.DEFENSE);
		if (buff == null) {// 无buff
			return false;
		}
		// 炸中自己
		if (mDest.isPlayer()) {
			showHittedTip(DEFENSE_EFFECT);
			// The user object must be the RaceContext set through setUserObject(); otherwise this
			// cast or the field access fails.
			RaceContext racing = (RaceContext) getUserObject();
			racing.mTaskInfo.mDefensedCounts++;
			Log.i("msg", "完美防御了    次数=" + racing.mTaskInfo.mDefensedCounts);
			PKRecordSystem.PKRecord pkRecord = racing.getPkRecord();
			if (pkRecord != null) {
				// 每个防御buff只记录一次
				if (mLastDefenseBuff != buff) {
					pkRecord.addHitNum(Item.DEFENSE, 1);
					mLastDefenseBuff = buff;
				}
			}
			// When the buff still has absorptions left, one is used up and a message carrying the
			// mine type is sent; the result is true on both branches.
			if (buff.canAbsorbDamage()) {
				buff.absorbDamage();
				showHittedTip(DEFENSE_ABSOR_EFFECT);
				Handler3D.sendMessage(3600, Integer.valueOf(Item.MINE));
				return true;
			}
		}
		return true;
	}

	private BuffDefense mLastDefenseBuff = null;;

	private void hitted() {
		super.onHitted();
		// Hit statistics, the hit tip and the prize roll apply only when the player laid the mine.
		if (mSrc != null && mSrc.isPlayer()) {
			RaceContext racing = (RaceContext) getUserObject();
			racing.mTaskInfo.mMineHidCounts++;
			Log.i("msg", "炸中了 次数=" + racing.mTaskInfo.mMineHidCounts);
			PKRecordSystem.PKRecord pkRecord = racing.getPkRecord();
			if (pkRecord != null) {
				// 每个道具记录一次
				pkRecord.addHitNum(getType(), 1);
			}
			showHittedTip(NORMAL_HID);
			minePrize();
		}
		if (mDest.isPlayer()) {
			((ComEffect) mDest.getComponent(Component.ComponentType.EFFECT)).showCameraShakeEffect = true;
			getGameContext().getGameView().post(new Runnable() {

				@Override
				public void run() {
					GameViewManager.getInstance().showGotHitByMine();
				}
			});
		}
		// The wait buff is applied to every target that reaches this point, player or not.
		addWaitBuff(mDest);
	}

	protected void destroy() {
		getGameContext().getWorld().removeObject(mModel.getObject3d());
	}

	@Override
	protected int getType() {
		return Item.MINE;
	}

	protected void hittedVoice() {
		SoundPlayer.getSingleton().playSound(R.raw.minehitted);
	}

	@Override
	public boolean isOver() {
		return mIsOver;
	}

	protected void minePrize() {
		ComSkill skill = (ComSkill) mSrc.getComponent(Component.ComponentType.SKILL);
		float mHidRate = Mine.getPrizeInfo(skill.getSkillTree()).mHidRate;
		// The chance comes from the user's skill tree; on success the prize is added straight onto
		// the player's money and reported.
		if (Rand.getInstance().isTrigger(mHidRate)) {
			showHittedTip(ADD_PRIZE);
			int mHidedPrize = Mine.getPrizeInfo(skill.getSkillTree()).mHidedPrize;
			PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() + mHidedPrize);
			Report.pay.onReward(mHidedPrize, "抢钱专家");
			RaceContext racing = (RaceContext) getUserObject();
			Log.i("msg", "success!");
			racing.mTaskInfo.mTriggerMoneyExpertCounts++;
			SoundPlayer.getSingleton().playSound(R.raw.item_get_prize);
		}
	}

	/**
	 * 提示被命中
	 */
	protected void showHittedTip(final int type) {
		// The switch runs later inside the posted Runnable, not during update(); codes outside the
		// four constants show nothing.
		getGameContext().getGameView().post(new Runnable() {

			@Override
			public void run() {
				switch (type) {
					case NORMAL_HID:
						GameViewManager.getInstance().showMineHit();
						break;
					case ADD_PRIZE:
						GameViewManager.getInstance().mCustomAnimation.showItemNoticeMinePrize();
						break;
					case DEFENSE_EFFECT:
						GameViewManager.getInstance().mCustomAnimation.showDefenseHit();
						break;
					case DEFENSE_ABSOR_EFFECT:
						GameViewManager.getInstance().mCustomAnimation.showItemNoticeDefenseAbsor("悬浮地雷");
						break;
				}
			}
		});
	}

	@Override
	public void update(long timeInternal) {
		super.update(timeInternal);
		// A null target means the mine was dropped with no aim.
		if (mDest == null) {
			// 自由空间
			mMove.accelerate(timeInternal);
			mMove.backward(timeInternal);
			mTime += timeInternal;
			// Checked after adding, so the mine ends on the first frame where the total goes past
			// 2000 ms.
			if (mTime > 2000) {
				destroy();
				mIsOver = true;
			}
		}
		else {
			// 有地图目标
			Debug.assertNotNull(mDestModel);
			SimpleVector pos = mDestModel.position();
			mMove.arrive(pos, timeInternal);
			mModel.getObject3d().rotateZ(0.3f);
			// The distance is measured to the target's position for this frame; mIsOver is set
			// first, so the mine is over even when a defense blocks it.
			if (isHitted(mModel, pos)) {
				mIsOver = true;
				hittedVoice();
				ComEffect hitEffect = (ComEffect) mDest.getComponent(Component.ComponentType.EFFECT);
				hitEffect.showHittedEffect = 1;
				// 是否使用防御道具
				if (!checkDefense()) {
					hitted();
				}
				// Runs whether the hit was blocked or applied.
				destroy();
			}
		}
	}

	@Override
	public void use(GameEntity src, GameEntity dest, ItemUsageInfo.ItemListener listener) {
		super.use(src, dest, listener);
		// items 在怪车内
		SimpleVector curPos = mModel.position();
		ComModel3D model = (ComModel3D) src.getComponent(Component.ComponentType.MODEL3D);
		// The origin is set to the user's position minus the mine's current position, which moves
		// the model relative to where it is now.
		SimpleVector srcPos = model.position().calcSub(curPos);
		mModel.getObject3d().setOrigin(srcPos);
		// 下落时，拥有同额速度
		ComMove move = (ComMove) src.getComponent(Component.ComponentType.MOVE);
		ComMove selfMove = ((ComMove) mItemEntity.getComponent(Component.ComponentType.MOVE));
		// The mine starts with the user's current speed, so it does not seem to stop dead when
		// released.
		selfMove.setSpeed(move.currentSpeed);
		// Reusable temporary vectors, so heading() and upSide() need no new allocation on each
		// use.
		mModel.setOrientation(model.heading(mTmpSimpleVector1), model.upSide(mTmpSimpleVector2));
		mItemEntity.getGameContext().getWorld().addObject(mModel.getObject3d());
		if (dest != null) {
			mDestModel = (ComModel3D) dest.getComponent(Component.ComponentType.MODEL3D);
			// Only a player target gets the "aimed by mine" warning.
			if (dest.isPlayer()) {
				getGameContext().getGameView().post(new Runnable() {

					@Override
					public void run() {
						GameViewManager.getInstance().showAimedByMine();
					}
				});
			}
		}
	}

	private SimpleVector mTmpSimpleVector1 = new SimpleVector();

	private SimpleVector mTmpSimpleVector2 = new SimpleVector();
}
