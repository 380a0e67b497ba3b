/*
 * Plays the big-item effect for each car through a state machine kept in
 * ComEffect.showBigItemEffect. The player sits at index 0 and the NPCs follow. State 1 lifts the
 * car, saves its rotation, hides its shadow and moves to 2. State 2 shows the burst model and
 * tumbles the car each frame. State 3, entered outside this code, freezes movement and lowers the
 * car along an accelerating curve until it has dropped FLY_HEIGHT, then sets 4. State 4 restores
 * the shadow and movement with zero speed and returns to 0.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectBigItem {
	private static final float FLY_HEIGHT = 50.0f; //飞行高度

	private Race mRace;
	private Object3D[] effectObjects;
	private ComEffect[] mEffects;
	private Object3D[] mObj3ds;
	private Object3D[] mShadows;
	private Matrix[] mRotateMatrixs;
	private ComMove[] mMoves;
	private float[] mLen; //落地距离
	private long[] mTime; //落地时间

	//第一个是玩家
	public EffectBigItem(Race race, GameEntity[] npc, GameEntity player) {
		mRace = race;
		// npc must hold at least one entity, because the world is taken from its first element.
		World world = npc[0].getGameContext().getWorld();
		//所有汽车的总数
		int carNum = npc.length + 1;

		GameEntity[] components = new GameEntity[carNum];
		components[0] = player;
		System.arraycopy(npc, 0, components, 1, carNum - 1);

		effectObjects = new Object3D[carNum];
		mEffects = new ComEffect[carNum];
		mObj3ds = new Object3D[carNum];
		mRotateMatrixs = new Matrix[carNum];
		mMoves = new ComMove[carNum];
		mLen = new float[carNum];
		mTime = new long[carNum];
		mShadows = new Object3D[carNum];

		for (int i = 0; i < carNum; i++) {
			mEffects[i] = (ComEffect) components[i].getComponent(Component.ComponentType.EFFECT);
			ComModel3D com = (ComModel3D) components[i].getComponent(Component.ComponentType.MODEL3D);
			mObj3ds[i] = com.getObject3d();
			mShadows[i] = com.getExtraObject3d("shadow");
			mMoves[i] = (ComMove) components[i].getComponent(Component.ComponentType.MOVE);

			Object3D obj3d = Util3D.clone(Res.object3d.get("baozha"), true, false);
			effectObjects[i] = obj3d;
			obj3d.setVisibility(false);
			obj3d.setTexture("bigitem");
			obj3d.setCulling(false);
			obj3d.setTransparency(100);
			obj3d.setScale(5f);
			obj3d.translate(com.getObject3d().getTransformedCenter());
			obj3d.addParent(com.getObject3d());
			world.addObject(obj3d);
		}
	}

	private void drop(int index, long deltaTime) {
		Object3D object3d = mObj3ds[index];
		if (mRotateMatrixs[index] != null) {
			//reset Rotation
			object3d.setRotationMatrix(mRotateMatrixs[index]);
			mRotateMatrixs[index] = null;
		}

		mTime[index] += deltaTime;
		// Fall distance is 0.000025 * t² with t in ms. At t = 200 it is 1.0, and it reaches 50 at
		// about t = 1414 ms, where it is clamped and the state moves to 4.
		float curlen = 0.000005F * (mTime[index] * mTime[index] * 5);
		if (curlen >= FLY_HEIGHT) {
			//下落过程结束 
			curlen = FLY_HEIGHT;
			mEffects[index].showBigItemEffect = 4;
		}

		// Moves the car down only by this frame's increment, the new distance minus last frame's.
		// The total drop therefore equals the FLY_HEIGHT lift from fly.
		object3d.translate(0, -curlen + mLen[index], 0);
		mLen[index] = curlen;
	}

	private void fly(int index) {
		ZLog.d("gold", "fly: " + index);
		Object3D object3d = mObj3ds[index];
		// Sets the Y translation, row 3 column 1 of the jPCT translation matrix, to 0 before
		// lifting. The car therefore hovers at a fixed height rather than 50 above wherever it
		// was.
		object3d.getTranslationMatrix().set(3, 1, 0f);
		object3d.translate(0, FLY_HEIGHT, 0);

		// 保存起飞前的旋转, 落地时恢复
		if (mRotateMatrixs[index] == null) {
			mRotateMatrixs[index] = object3d.getRotationMatrix().cloneMatrix();
		}
	}

	private void reset(int index) {
		effectObjects[index].setVisibility(false);
	}

	private void rotate(int index) {
		effectObjects[index].setVisibility(true);
		Object3D object3d = mObj3ds[index];
		object3d.rotateY(0.5f);
		object3d.rotateZ(0.5f);
		object3d.rotateX(0.5f);
	}

	public void onReset() {
		for (int i = 0; i < mEffects.length; i++) {
			reset(i);
			mEffects[i].showBigItemEffect = 0;
			mShadows[i].setVisibility(true);
			mRotateMatrixs[i] = null;
			mLen[i] = 0f;
			mTime[i] = 0;
		}
	}

	public void update(long deltaTime) {
		for (int i = 0; i < mEffects.length; i++) {
			switch (mEffects[i].showBigItemEffect) {
			case 1: // 刚启动吃到大道具
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					Handler3D.sendMessage(4300, null);
				}
				mLen[i] = 0f;
				mTime[i] = 0;
				fly(i); //第一次飞到空中 
				mEffects[i].showBigItemEffect = 2;
				mShadows[i].setVisibility(false);
				break;
			case 2: //在空中旋转
				rotate(i);
				break;
			case 3: //下落到地面
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					mRace.handleMessage(4301, null);
				}
				// Movement is disabled on every falling frame and re-enabled only in state 4.
				mMoves[i].setMoveable(false);
				drop(i, deltaTime);
				reset(i);
				break;
			case 4: //普通状态
				mShadows[i].setVisibility(true);
				mMoves[i].setMoveable(true);
				// The car restarts from a standstill with no extra speed after landing.
				mMoves[i].currentSpeed = 0f;
				mMoves[i].setExtraSpeed(0f);
				mEffects[i].showBigItemEffect = 0;
				break;
			default:
				break;
			}
		}
	}
}
