/*
 * Implements a homing missile item. The constructor builds an entity with its own scaled copy of
 * the missile model and a move component tuned from the projectile attributes. use() places that
 * model at the shooter's position, speed and heading, adds it to the world, and remembers the
 * target's model. Each update() then either flies straight and expires after 2000 ms when there is
 * no target, or steers toward the target until contact. On contact, checkDefense decides whether a
 * defense buff blocks the missile; otherwise hitted() records statistics, may speed up the shooter
 * and makes the target wait, with all UI notices posted to the game view.
 */
package com.belletra.jsbc.play.item;

import android.util.Log;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeProjectile;
import com.belletra.jsbc.play.pkrace.PKRecordSystem;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;
import com.threed.jpct.SimpleVector;

/**
 * 追踪导弹道具，飞向目标车辆并在击中时使其等待。
 */
public class ItemMissile extends ItemBase {

	/** 防御打击效果 */
	protected static final int DEFENSE_EFFECT = 3;
	/** 防御吸收打击伤害效果 */
	protected static final int DEFENSE_ABSOR_EFFECT = 4;

	/**
	 * Codes passed to showHittedTip, together with the two defense codes above; all five must stay
	 * distinct because the switch there depends on them.
	 */
	protected static final int HID_NORMAL = 0;
	protected static final int HID_SPEED = 1;
	protected static final int RANGE_SMALL = 2;

	protected ComMove mMove;
	protected ComModel3D mModel;
	protected ComModel3D mDestModel;
	/**
	 * Milliseconds flown without a target; only untargeted flight adds to it.
	 */
	protected long mTime;
	/**
	 * Set when the missile hits or times out, and reported by isOver().
	 */
	protected boolean mIsOver;

	/** 上一次计入统计的防御BUFF */
	private BuffDefense mLastDefenseBuff = null;

	protected ItemMissile(GameContext context) {
		super(context);
		String name = createItemName(Item.getInstance().getPayItem(1).name);
		mItemEntity = GameEntity.create(name, context);
		ComModel3D model = new ComModel3D();
		// The shared resource model is cloned so that scaling and moving this missile leave the
		// shared object untouched.
		model.init(Util3D.clone(Res.object3d.get(MISSILE_MODEL_NAME), true,
				true));
		model.getObject3d().scale(2.0f);
		mItemEntity.addComponent(model);

		ComMove move = new ComMove();
		ItemAttributeProjectile attr = (ItemAttributeProjectile) Item
				.getInstance().getAttribute(Item.MISSILE);
		move.init(attr.acc, attr.maxSpeed, 10.0f);
		mItemEntity.addComponent(move);
		mMove = move;
		mModel = model;
	}

	/**
	 * Wait time comes from the shooter's skill tree and is doubled if the shooter has ANGRY (for
	 * example 1500 becomes 3000). Both entities must have the components that are looked up here.
	 */
	private void addWaitBuff(GameEntity dest) {
		ComBuff destBuff = (ComBuff) dest.getComponent(Component.ComponentType.BUFF);
		ComSkill skillComponent = (ComSkill) mSrc
				.getComponent(Component.ComponentType.SKILL);
		long totalWaitTime = Missile.getWait(skillComponent.getSkillTree());
		ComBuff buff = (ComBuff) mSrc.getComponent(Component.ComponentType.BUFF);
		if (buff.hasBuff(Buff.BuffType.ANGRY)) {
			totalWaitTime *= 2;
		}
		destBuff.addBuff(new BuffWait(totalWaitTime));

		// 玩家的车被打中，影响车特殊属性的计算
		if (dest.isPlayer()) {
			CarSpecialAttrbuteSystem.triggerInjured(Item.MISSILE);
		}
	}

	/** 目标有防御BUFF时返回true，导弹不生效 */
	private boolean checkDefense() {
		ComBuff buff = (ComBuff) mDest.getComponent(Component.ComponentType.BUFF);
		BuffDefense b = (BuffDefense) buff.getBuff(Buff.BuffType.DEFENSE);
		if (b == null) {
			return false;
		}

		// Only a player target gets tips, counters and damage absorption; for any other target,
		// the mere presence of a defense buff blocks the missile silently.
		if (mDest.isPlayer()) {
			showHittedTip(DEFENSE_EFFECT);
			RaceContext context = (RaceContext) getUserObject();
			if (context != null) {
				context.mTaskInfo.mDefensedCounts++;
				PKRecordSystem.PKRecord pkRecord = context.getPkRecord();
				// Compared by reference, so this missile adds to the PK record at most once for
				// the same defense buff instance.
				if (pkRecord != null && mLastDefenseBuff != b) {
					pkRecord.addHitNum(Item.DEFENSE, 1);
					mLastDefenseBuff = b;
				}
			}

			// When the buff can absorb, one absorption is used up; the method returns true in both
			// cases, so the result only tells whether a defense buff exists.
			if (b.canAbsorbDamage()) {
				if (context != null) {
					context.mTaskInfo.mTriggerLifeCounts++;
				}
				b.absorbDamage();
				showHittedTip(DEFENSE_ABSOR_EFFECT);
				Handler3D.sendMessage(3600, Integer.valueOf(Item.MISSILE));
				return true;
			}

		}

		return true;
	}

	/**
	 * Runs only after checkDefense found no defense buff; mIsOver was already set by update, and
	 * super.onHitted comes last, after the wait buff is applied.
	 */
	private void hitted() {
		mIsOver = true;
		if (mSrc.isPlayer()) {
			showHittedTip(HID_NORMAL);
		}

		// Rolled before the statistics, whoever the shooter is.
		checkSpeedUpBuffTrigger();

		if (mSrc.isPlayer()) {
			RaceContext context = (RaceContext) getUserObject();
			if (context != null) {
				context.mTaskInfo.mMissileHidCounts++;
				Log.i("msg", "完美击中  次数="+context.mTaskInfo.mMissileHidCounts);
				// Shifts the previous target's name into the "last" slot so that the names of the
				// two most recent player hits are kept.
				context.mTaskInfo.mMissileHidLastNpcName = context.mTaskInfo.mMissileHidNowNpcName;
				context.mTaskInfo.mMissileHidNowNpcName = mDest.getName();
				PKRecordSystem.PKRecord pkRecord = context.getPkRecord();
				if (pkRecord != null) {
					pkRecord.addHitNum(getType(), 1);
				}
			}

		}
		if (mDest.isPlayer()) {
			RaceContext context = (RaceContext) getUserObject();
			if (context != null) {
				context.mTaskInfo.mBeHidCounts++;
			}
			ComEffect effect = (ComEffect) mDest
					.getComponent(Component.ComponentType.EFFECT);
			// Flag set on the target's effect component; the shake only applies when the player is
			// the one hit.
			effect.showCameraShakeEffect = true;
			getGameContext().getGameView().post(new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().showGotHitByMissle();
				}
			});

		}
		addWaitBuff(mDest);
		super.onHitted();
	}

	/**
	 * Offsets position in place for slot i of a formation of shape items and returns the same
	 * vector. Shapes outside 2 to 5 leave it unchanged; shapes 3 to 5 throw on an unknown i. For
	 * shape 4 with widthX 2, slots 0 and 1 move x by ∓5, slot 2 moves y up by sqrt(10²−5²)≈8.66,
	 * and slot 3 by half that.
	 */
	public static SimpleVector setItemPosition(int shape, int i,
			SimpleVector position, ComModel3D model) {
		if (shape == 2) {
			if (i == 0) {
				position.x = position.x - model.widthX;
			} else {
				position.x = position.x + model.widthX;
			}
		} else if (shape == 3) {
			switch (i) {
			case 0:
				position.x = position.x - model.widthX * 2;
				break;
			case 1:
				position.y = position.y + model.heightY * 2;
				break;
			case 2:
				position.x = position.x + model.widthX * 2;
				break;
			default:
				throw new RuntimeException("i is error");
			}
		} else if (shape == 4) {
			switch (i) {
			case 0:
				position.x = (float) (position.x - model.widthX * 2.5);
				break;
			case 1:
				position.x = (float) (position.x + model.widthX * 2.5);
				break;
			case 2:
				position.y = (float) (position.y + Math.sqrt(Math.pow(
						model.widthX * 5.0f, 2)
						- Math.pow(model.widthX * 2.5, 2)));
				break;
			case 3:
				position.y = (float) (position.y + 0.5 * Math.sqrt(Math.pow(
						model.widthX * 5.0f, 2)
						- Math.pow(model.widthX * 2.5, 2)));
				break;
			default:
				throw new RuntimeException("i is error");
			}
		} else if (shape == 5) {
			switch (i) {
			case 0:
				position.x = (float) (position.x - model.widthX * 2.5);
				position.y = position.y + model.heightY;
				break;
			case 1:
				position.x = (float) (position.x + model.widthX * 2.5);
				position.y = position.y + model.heightY;
				break;
			case 2:
				position.y = position.y + model.heightY;
				break;
			case 3:
				position.y = (float) (position.y + model.widthX * 2.5);
				position.y = position.y + model.heightY;
				break;
			case 4:
				position.y = (float) (position.y - model.widthX * 2.5);
				position.y = position.y + model.heightY;
				break;
			default:
				throw new RuntimeException("i is error");
			}
		}
		return position;
	}

	/** 在界面线程上显示命中相关的提示 */
	private void showHittedTip(int type) {
		// Type is captured by the Runnable and read later on the view's thread; an unknown type
		// throws there, not in the caller.
		getGameContext().getGameView().post(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case HID_NORMAL:
					GameViewManager.getInstance().showMissileHit();
					break;
				case HID_SPEED:
					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeMissileSpeed();
					break;
				case RANGE_SMALL:
					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeMissileRange();
					break;
				case DEFENSE_EFFECT:
					GameViewManager.getInstance().mCustomAnimation
							.showDefenseHit();
					break;
				case DEFENSE_ABSOR_EFFECT:
					GameViewManager.getInstance().mCustomAnimation
							.showItemNoticeDefenseAbsor("磁力追踪弹");
					break;
				default:
					throw new RuntimeException("the type is error");
				}
			}
		});
	}

	protected void checkSpeedUpBuffTrigger() {
		// Check speed up buff
		ComBuff buff = (ComBuff) mSrc.getComponent(Component.ComponentType.BUFF);
		// No roll happens while the shooter already has a SPEED buff, so speed buffs never stack
		// from this trigger.
		if (!buff.hasBuff(Buff.BuffType.SPEED)) {
			ComSkill skillComponent = (ComSkill) mSrc
					.getComponent(Component.ComponentType.SKILL);

			SKMissileHit.MissileSpeedUpInfo speedUpInfo = Missile
					.getSpeedUpInfo(skillComponent.getSkillTree());
			float behitSpeedUpChance = speedUpInfo.mHidRate;
			if (Rand.getInstance().isTrigger(behitSpeedUpChance)) {

				if (mSrc.isPlayer()) {
					showHittedTip(HID_SPEED);
				}
				// The tip can show even when there is no RaceContext, but then neither the counter
				// nor the buff is applied.
				RaceContext context = (RaceContext) getUserObject();
				if (context != null) {
					context.mTaskInfo.mTriggerGaleCounts++;
					buff.addBuff(new BuffSpeed(speedUpInfo.mHidedSpeedTime, context));
					Log.i("msg", "触发了神风！counts="+context.mTaskInfo.mTriggerGaleCounts);
				}
			}
		}

	}

	/**
	 * Called both on timeout and after any contact, whether or not the hit was blocked.
	 */
	protected void destroy() {
		getGameContext().getWorld().removeObject(mModel.getObject3d());
	}

	@Override
	protected int getType() {
		return Item.MISSILE;
	}

	/**
	 * Empty hook, called on contact before the defense check.
	 */
	protected void hittedVoice() {

	}

	@Override
	public boolean isOver() {
		return mIsOver;
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);

		// Untargeted flight: with 16 ms frames, mTime reaches 2016 on the 126th frame and only
		// then exceeds 2000.
		if (mDest == null) {
			mMove.accelerate(deltaMs);
			mMove.forward(deltaMs);
			mTime += deltaMs;
			if (mTime > 2000) {
				destroy();
				mIsOver = true;
			}
		} else {
			// A targeted missile chases the target model's current position each frame and spins
			// 0.3 rad about Z as it flies.
			Debug.assertNotNull(mDestModel);
			SimpleVector destPosition = mDestModel.position();
			mMove.arrive(destPosition, deltaMs);
			mModel.getObject3d().rotateZ(0.3f);

			if (isHitted(mModel, destPosition)) {
				mIsOver = true;
				hittedVoice();
				ComEffect effect = (ComEffect) mDest
						.getComponent(Component.ComponentType.EFFECT);
				// The hit effect is set before the defense check, so it is shown even when a
				// defense buff blocks the missile.
				effect.showHittedEffect = 1;
				if (checkDefense()) {
					// 被防御挡住
				} else {
					// 未防御
					hitted();
				}
				destroy();
			}
		}
	}

	@Override
	public void use(GameEntity src, GameEntity dest, ItemUsageInfo.ItemListener itemListener) {
		super.use(src, dest, itemListener);

		SimpleVector position = mModel.position();

		ComModel3D model3d = (ComModel3D) src
				.getComponent(Component.ComponentType.MODEL3D);
		// The offset from the missile's current position to the shooter's becomes the object's
		// origin, so flight starts at the shooter's car.
		SimpleVector srcPosition = model3d.position().calcSub(position);
		mModel.getObject3d().setOrigin(srcPosition);
		ComMove srcMove = (ComMove) src.getComponent(Component.ComponentType.MOVE);
		ComMove move = (ComMove) mItemEntity.getComponent(Component.ComponentType.MOVE);
		// Starts at the shooter's current speed instead of from rest.
		move.setSpeed(srcMove.currentSpeed);
		mModel.setOrientation(model3d.heading(), model3d.upSide());
		mItemEntity.getGameContext().getWorld()
				.addObject(mModel.getObject3d());

		// A null dest leaves mDestModel null, which makes update() take the straight, timed flight
		// branch.
		if (dest != null) {
			mDestModel = (ComModel3D) dest
					.getComponent(Component.ComponentType.MODEL3D);

			if (dest.isPlayer()) { // notice player

				getGameContext().getGameView().post(new Runnable() {
					@Override
					public void run() {
						GameViewManager.getInstance().showAimedByMissile();
					}
				});
			}

		}

	}

	private static final String MISSILE_MODEL_NAME = "missile";
}
