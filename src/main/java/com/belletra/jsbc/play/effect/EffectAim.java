/*
 * Draws a spinning, pulsing aim marker over the racer directly ahead of the player while that
 * racer is within missile range. The constructor clones one marker per car, NPCs first and the
 * player last, parents each to its car and hides it. On each update, if the player had the missile
 * item selected at construction, checkNpc sets the shared ComEffect.showAimEffect flag per NPC.
 * Every marker is then animated when its flag is 1, or hidden and reset when it is 3. onReset
 * hides all markers and zeroes the flags.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 对战 瞄准框
 * 
 */
public class EffectAim {
	public static final float AIM_MIN_SCALE = 8.0f;
	public static final float AIM_MAX_SCALE = 16.0f;

	private int mTotalNum; // 特效总数目
	private Object3D[] mBeShooting; // 瞄准框模型
	private float[] mZRotate; // 特效的旋转量
	private boolean[] mIsSmaller; // 特效大小的 变大/变小

	private Object3D[] mCar;
	private ComEffect[] mComEffect;
	private ComScore[] mNpcScore; // NPC的成绩
	private ComScore mPlayerScore; // 玩家的成绩
	private ComItem mPlayerItem; // 玩家的道具
	private Object3D mPlayerObject3d;
	private boolean mCanShowNpcAim; // NPC是否显示瞄准框
	private int mMissileAttackRange; // 导弹攻击范围

	public EffectAim(World world, GameEntity player, GameEntity[] npc) {
		// Arrays of this size are indexed NPCs 0..n-1 and player n. mNpcScore alone has only NPC
		// slots.
		mTotalNum = npc.length + 1;
		mCar = new Object3D[mTotalNum];
		mComEffect = new ComEffect[mTotalNum];
		mBeShooting = new Object3D[mTotalNum];
		mZRotate = new float[mTotalNum];
		mIsSmaller = new boolean[mTotalNum];
		mNpcScore = new ComScore[npc.length];

		for (int i = 0; i < npc.length; i++) {
			mCar[i] = ((ComModel3D) npc[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			mComEffect[i] = (ComEffect) npc[i].getComponent(Component.ComponentType.EFFECT);
			mNpcScore[i] = (ComScore) npc[i].getComponent(Component.ComponentType.SCORE);
			mComEffect[i].aimEffectScaleFactor = AIM_MAX_SCALE;
		}
		mCar[npc.length] = ((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mComEffect[npc.length] = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mComEffect[npc.length].aimEffectScaleFactor = AIM_MAX_SCALE;

		mPlayerScore = (ComScore) player.getComponent(Component.ComponentType.SCORE);
		mPlayerObject3d = ((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mPlayerItem = (ComItem) player.getComponent(Component.ComponentType.ITEM);

		// Runs after mCar is filled, because each marker is placed relative to its car's center
		// and axis.
		initAim(world);
		// 1: 导弹道具
		mCanShowNpcAim = ((ComItem) player.getComponent(Component.ComponentType.ITEM)).hasSelectedItem(Item.MISSILE);
		mMissileAttackRange = Missile.getAttackRange(((ComSkill) player.getComponent(Component.ComponentType.SKILL)).getSkillTree());
	}

	private void checkNpc() {
		if (mPlayerScore.ranking == 1) { // 是第一名 不计算 位于前方NPC的距离
			return;
		}

		// Read once per frame. When it is false, the loop only demotes flags, so every NPC marker
		// that was on is turned off on this update.
		boolean bCanUseMissile = mPlayerItem.canUseItem(1);

		for (int i = 0; i < mTotalNum - 1; i++) {
			// Each showing marker is demoted first and re-promoted below only if it still
			// qualifies. A marker that no longer qualifies keeps 3 and is reset in update this
			// same frame.
			if (mComEffect[i].showAimEffect == 1) { // 正准备消除特效
																				// 将1改成3
				mComEffect[i].showAimEffect = 3;
			}

			if (!bCanUseMissile) {
				continue;
			}

			// 只有在到达我前面1名的 NPC
			if ((mPlayerScore.ranking - 1) != mNpcScore[i].ranking) {
				continue;
			}

			float distance = mPlayerObject3d.getTransformedCenter().distance(mCar[i].getTransformedCenter());
			if (mMissileAttackRange >= distance) {
				mComEffect[i].showAimEffect = 1;
			}
		}
	}

	private void initAim(World world) {
		for (int i = 0; i < mTotalNum; i++) {
			mBeShooting[i] = Util3D.clone(Res.object3d.get("aim"), true, true);
			mBeShooting[i].setTransparency(255);
			mBeShooting[i].setCulling(false);
			mBeShooting[i].setVisibility(false);

			world.addObject(mBeShooting[i]);

			SimpleVector carCenter = mCar[i].getTransformedCenter();
			SimpleVector bullCenter = mBeShooting[i].getTransformedCenter();
			// Offset from the marker to the car's center plus 35 units along the car's negative Z
			// axis, raised 15 in Y. Parenting then keeps the marker at that spot as the car moves.
			SimpleVector dir = carCenter.calcSub(bullCenter);
			SimpleVector zDir = mCar[i].getZAxis();
			zDir.scalarMul(-35f);
			dir.add(zDir);
			mBeShooting[i].translate(dir.x, 15f + dir.y, dir.z);
			mBeShooting[i].addParent(mCar[i]);
			mBeShooting[i].setSortOffset(-12000);
		}
	}

	private void reset(int index) {
		mComEffect[index].aimEffectScaleFactor = AIM_MAX_SCALE;
		mIsSmaller[index] = true;
		mZRotate[index] = 0f;

		mBeShooting[index].setVisibility(false);
		mComEffect[index].showAimEffect = 0;
	}

	private void showEffect(int index, long deltaTime) {
		Object3D object3d = mBeShooting[index];
		object3d.setVisibility(true);

		object3d.rotateZ(mZRotate[index]);
		// rotateZ adds to the marker's current rotation, and the step grows more negative by
		// 0.0012 per ms each frame, so the spin speeds up while the marker stays shown. reset sets
		// the step back to 0.
		mZRotate[index] -= 0.0012f * deltaTime;

		float scaleFactor = mComEffect[index].aimEffectScaleFactor;
		if (index != (mTotalNum - 1)) { // 玩家瞄准框无需变化
			// mIsSmaller starts false, so the first shown frame tries to grow from 16, clamps and
			// flips to shrinking. At 16 ms frames it shrinks 0.256 per frame, taking about 31
			// frames from 16 to 8, and grows 1.28 per frame, about 7 frames back.
			if (mIsSmaller[index]) {
				scaleFactor -= 0.016 * deltaTime;
				if (scaleFactor < AIM_MIN_SCALE) {
					scaleFactor = AIM_MIN_SCALE;
					mIsSmaller[index] = false;
				}
			} else {
				scaleFactor += 0.08 * deltaTime;
				if (scaleFactor > AIM_MAX_SCALE) {
					scaleFactor = AIM_MAX_SCALE;
					mIsSmaller[index] = true;
				}
			}
		}

		mComEffect[index].aimEffectScaleFactor = scaleFactor;
		object3d.setScale(scaleFactor);
	}

	public void onReset() {
		for (int i = 0; i < mTotalNum; i++) {
			reset(i);
		}
	}

	public void update(long deltaTime) {
		if (mCanShowNpcAim) {
			checkNpc();
		}
		for (int i = 0; i < mTotalNum; i++) {
			switch (mComEffect[i].showAimEffect) {
			case 1: // 原来是运行状态
				showEffect(i, deltaTime);
				break;

			case 3: // 离开导弹攻击范围
				reset(i);
				break;

			default:
				break;
			}
		}
	}
}
