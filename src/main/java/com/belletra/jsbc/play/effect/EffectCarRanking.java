/*
 * Shows a rank board above each NPC car. The constructor clones the "aim" model per NPC, textures
 * it "ranking" plus a 1-based index, lifts it 27 units above the car, turns it by π about Z,
 * parents it to the car and hides it. onFirstUpdae shows every board with that NPC's current rank.
 * update swaps a texture only when the rank differs from the cached one, and onReset hides the
 * boards. A texture named "ranking" plus the rank must exist for every rank that occurs.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 显示汽车排名
 *
 */
public class EffectCarRanking {
	private GameEntity[] npc;
	private ComEffect[] mEffects;
	private Object3D[] mNpcObjs;
	private ComScore[] mNpcScore;
	/**
	 * Caches the rank each board shows, so update calls setTexture only on change. It stays at 0
	 * until onFirstUpdae fills it.
	 */
	private int[] mNpcRankingTextures;
	private Object3D[] mRankingBoard;

	public EffectCarRanking(GameEntity[] npc) {
		// npc must be non-empty, because the world is taken from its first element.
		World world = npc[0].getGameContext().getWorld();
		this.npc = npc;
		int carNum = npc.length;
		mEffects = new ComEffect[carNum];
		mNpcObjs = new Object3D[carNum];
		mNpcScore = new ComScore[carNum];
		mNpcRankingTextures = new int[carNum];
		mRankingBoard = new Object3D[carNum];

		Object3D aim = Res.object3d.get("aim");
		for (int i = 0; i < npc.length; i++) {
			mEffects[i] = (ComEffect) npc[i].getComponent(Component.ComponentType.EFFECT);
			ComModel3D com = (ComModel3D) npc[i].getComponent(Component.ComponentType.MODEL3D);
			mNpcObjs[i] = com.getObject3d();
			mNpcScore[i] = (ComScore) npc[i].getComponent(Component.ComponentType.SCORE);

			Object3D object3d = Util3D.clone(aim, true, false);
			mRankingBoard[i] = object3d;

			object3d.setVisibility(false);
			object3d.setTexture("ranking" + (i + 1));
			object3d.setCulling(false);
			object3d.setTransparency(255);
			object3d.setScale(10F);
			object3d.translate(com.getObject3d().getTransformedCenter());
			object3d.translate(0, 27, 0);
			object3d.rotateZ((float) Math.PI);
			object3d.addParent(com.getObject3d());
			object3d.setSortOffset(-11000);

			world.addObject(object3d);
		}
	}

	/**
	 * Must run before update relies on the cache, because the constructor's textures follow array
	 * order, not rank.
	 */
	public void onFirstUpdae() {
		for (int i = 0; i < npc.length; i++) {
			int rank = mNpcScore[i].ranking;
			mRankingBoard[i].setVisibility(true);
			mRankingBoard[i].setTexture("ranking" + rank);
			mNpcRankingTextures[i] = rank;
		}
	}

	public void onReset() {
		for (int i = 0; i < npc.length; i++) {
			mRankingBoard[i].setVisibility(false);
		}
	}

	public void update(long deltaTime) {
		for (int i = 0; i < npc.length; i++) {
			int rank = mNpcScore[i].ranking;
			// A rank change from 2 to 1 swaps the texture to "ranking1" once, and later frames
			// with rank 1 skip the call.
			if (mNpcRankingTextures[i] != rank) {
				mRankingBoard[i].setTexture("ranking" + rank);
				mNpcRankingTextures[i] = rank;
			}
		}
	}
}
