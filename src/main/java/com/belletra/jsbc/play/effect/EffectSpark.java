/*
 * Emits short-lived spark models at the point where the player hits a bar, from a pool of three
 * copies added to the world hidden. Each update copies the collision contact and normal, first
 * times out running sparks, then tries an emit. An emit needs the player touching a bar and a free
 * slot; it places one spark at the contact, turns it to match the surface, and shows it for 100
 * ms.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectSpark {

	private static final int SPARK_TIME = 100;
	/*
	 * emit多个spark
	 */
	private int mNumOfSparkEmited = 0;
	private Object3D mSparkModel = null;
	private Object3D[] mEmitedSparks = null;
	private int[] mSparksRemainTime = null;
	private final static int MAX_SPARK = 3;
	private Matrix mMatrixN = new Matrix();
	private ComCollision mPlayerCollision;

	private SimpleVector mContact = new SimpleVector();
	private SimpleVector mNormal = new SimpleVector();

	public EffectSpark(World world, ComCollision playerCollision) {
		mPlayerCollision = playerCollision;
		initSpark(world);
	}

	/**
	 * 与护栏碰撞时，在碰撞点发射一个空闲的火花
	 */
	private void emitSpark() {

		// These are the per-frame copies made in update, so the sub below changes only the copy,
		// not the collision component's vector.
		SimpleVector contact = mContact;
		SimpleVector normal = mNormal;

		if (!mPlayerCollision.collisionWithBar)
			return;

		if (mNumOfSparkEmited < MAX_SPARK) {
			int index = 0;
			// A slot is free when its remaining time is 0 or less; initSpark starts every slot at
			// -1.
			for (index = 0; index < MAX_SPARK; index++) {
				if (mSparksRemainTime[index] <= 0)
					break;
			}

			if (index < MAX_SPARK) {
				mNumOfSparkEmited++;

				Object3D spark = mEmitedSparks[index];
				spark.clearRotation();

				SimpleVector origPos = spark.getTransformedCenter();
				// Translating by contact minus the current centre moves the spark's centre onto
				// the contact point.
				contact.sub(origPos);
				spark.translate(contact);

				normal.getRotationMatrix(mMatrixN);
				if (mPlayerCollision.collisionOnLeft)
					mMatrixN.rotateY((float) Math.PI / 2);
				else
					mMatrixN.rotateY(-(float) Math.PI / 2);
				spark.setRotationMatrix(mMatrixN);
				if (Util.isFirstMap())
					spark.rotateAxis(spark.getXAxis(), 0.524646f);

				mSparksRemainTime[index] = SPARK_TIME;
				spark.setVisibility(true);
			}else {
				return;
			}
		}
	}

	private void initSpark(World world) {

		mSparkModel = Res.object3d.get("car_spark");
		Debug.assertNotNull(mSparkModel);
		mSparkModel.setTransparency(255);

		mEmitedSparks = new Object3D[MAX_SPARK];
		mSparksRemainTime = new int[MAX_SPARK];

		mNumOfSparkEmited = 0;

		for (int i = 0; i < MAX_SPARK; i++) {
			mEmitedSparks[i] = mSparkModel;
			mEmitedSparks[i] = Util3D.clone(mEmitedSparks[i], true, true);
			world.addObject(mEmitedSparks[i]);
			mEmitedSparks[i].setVisibility(false);
			mEmitedSparks[i].setCulling(false);
			mSparksRemainTime[i] = -1;
		}
	}

	private void removeSpark(long ms) {
		if (mNumOfSparkEmited <= 0)
			return;
		for (int i = 0; i < MAX_SPARK; i++) {
			if (mSparksRemainTime[i] > 0) {
				// With 33 ms frames a new spark goes 100, 67, 34, 1, then -32 and is hidden on its
				// fourth update.
				mSparksRemainTime[i] -= ms;

				if (mSparksRemainTime[i] <= 0) {
					mEmitedSparks[i].setVisibility(false);
					mNumOfSparkEmited--;

				}
			}
		}
	}

	/**
	 * 更新火花：先移除到时的火花，再发射新的火花
	 * 
	 * @param ms
	 */
	public void update(long ms) {
		mContact.set(mPlayerCollision.contact);
		mNormal.set(mPlayerCollision.normal);

		removeSpark(ms);
		emitSpark();
	}

}
