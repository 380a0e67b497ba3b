/*
 * Moves the player's car each frame by turning the turn state into a yaw angle, pulling that yaw
 * toward the track's waypoints, adding a drift offset, building a damped step along the heading
 * and resolving it against collision geometry before applying it. update runs the chain in order:
 * accelerate, calcRotate (turn, limitRoate, calcAssistDrive), calcDrifting, heading rebuild,
 * calcCarMoveStep, checkCollision, then forwardByStep. mOldStep and mRotationYOld carry state into
 * the next frame. Assist tuning and move damping sit in static fields shared by every instance;
 * the constructor overwrites them from the control config and the current car.
 */
package com.belletra.jsbc.play;

import com.badlogic.gdx.math.Interpolation;
import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.math.MyMath;
import com.belletra.f3d.util.TouchData;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.ControlConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PlayerMovementSystem extends RaceGameSystem {

	/**
	 * Drift phases: NONE until canDrift fires after the cooldown, STARTING while the body offset
	 * grows, KEEPING while the body holds a fixed world yaw, ENDING while yaw blends back.
	 */
	protected enum DRIFT_STATUS {
		NONE, STARTING, KEEPING, ENDING
	};

	protected static final float DRIFT_CAMERA_ROTATION = 0.2f;
	/**
	 * Drift timers are compared against summed deltaTime values.
	 */
	protected static final float DRIFT_COOLDOWN_TIME = 500.0f;

	protected static final float DRIFT_DELTA_ANGLE = 1.0F;

	protected static final float DRIFT_END_TIME = 200;
	protected static final float DRIFT_KEEP_ANGLE = 0.02F;
	protected static final float DRIFT_KEEP_TIME = 900;
	protected static final float DRIFT_MAX_ANGLE = 0.7F;
	protected static final float DRIFT_START_ANGLE = 0.037F;

	protected static final float DRIFT_START_TIME = 200;
	protected static final float TURN_LIMIT = 0.9424778F;

	/**
	 * Weight of the previous frame's step in the step blend; static, so getStamping and
	 * setStamping see the value the constructor loaded.
	 */
	private static float sMoveStamping = 0.0f;

	/**
	 * Null until the first calcCarMoveStep; reset nulls it so the next race starts without blend
	 * history.
	 */
	private SimpleVector mOldStep;

	private float mRotationSpeed = 0.0f;

	/**
	 * Yaw of travel without the drift offset; it is never wrapped here, so it may leave [-PI, PI).
	 */
	private float mRotationY = 0.0f;

	/**
	 * Yaw at the end of the last update; the difference to mRotationY is the per-frame turn used
	 * by the drift logic.
	 */
	private float mRotationYOld = 0.0f;

	private SimpleVector mStep = new SimpleVector();

	protected static float sAssistDriveLerp = 0.05f;
	protected static float sAssistDriveLerpBoost = 0.15f;
	protected static float sAssistDriveAngle = 0.3f;
	protected static float sAssistDriveAngleBoost = 0.9f;
	protected static float sCarControl = 0.0F;

	/**
	 * One-shot damping set by a bar collision and consumed, then zeroed, by the next
	 * calcCarMoveStep.
	 */
	private float mCollisionDamping = 0.0f;

	private SimpleVector mNormal = new SimpleVector();

	protected SimpleVector mAssistDirection = new SimpleVector();

	private SimpleVector mNextWaypoint = new SimpleVector();
	private SimpleVector mLastWaypoint = new SimpleVector();
	/**
	 * Signed shortest angle from the wrapped yaw to the track direction, written by
	 * calcAssistDrive.
	 */
	protected float mDeltaAngle = 0.0F;

	private SimpleVector mZAxis = SimpleVector.create(0, 0, 1);

	protected DRIFT_STATUS mDriftStatus = DRIFT_STATUS.NONE;
	protected float mDriftAngle = 0;
	protected float mDriftDeltaAngle = 0;
	protected float mDriftStartTime = 0;
	protected float mDriftKeepTime = 0;
	protected float mDriftEndTime = 0;
	protected float mDriftCooldownTime = 0;
	/**
	 * Unit direction of travel, rebuilt from mRotationY in update; limitRoate uses it as scratch
	 * space in between.
	 */
	protected SimpleVector mDriveHeading = new SimpleVector();

	protected TouchData touchData;

	private ComMove mPlayerMove;
	private ComBuff mPlayerBuff;
	private ComModel3D mComModel;
	private ComCollision mComCollision;
	private Object3D mPlayerObj;
	private ComEffect mPlayerEffect;
	private Object3D[] mBars;

	/**
	 * Bar visibility captured at construction, restored after each collision test.
	 */
	private boolean[] mBarsVisible;
	private ComWayPoint mPlayerWaypoint;

	public PlayerMovementSystem(Race race) {
		super(race.getGameContext());
		touchData = race.getGameContext().getTouchData();
		ControlConfig controlConfig = RuntimeGameInfo.getInstance().getControlConfig();
		GameEntity playerEntity = race.getRaceData().playerCar;
		mPlayerMove = (ComMove) playerEntity.getComponent(Component.ComponentType.MOVE);
		mPlayerBuff = (ComBuff) playerEntity.getComponent(Component.ComponentType.BUFF);
		mComModel = (ComModel3D) playerEntity.getComponent(Component.ComponentType.MODEL3D);
		mComCollision = (ComCollision) playerEntity.getComponent(Component.ComponentType.COLLISION);
		mPlayerObj = mComModel.getObject3d();

		mPlayerEffect = (ComEffect) playerEntity.getComponent(Component.ComponentType.EFFECT);

		sMoveStamping = controlConfig.getMoveDamping();
		// Base control of the chosen car plus its upgrade; setAssistDriveParams divides it by 10.
		float control = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getControl() + Util.getControlStreng(PlayerInfo.getInstance().CAR_ID);
		setAssistDriveParams(controlConfig.getAssistDrivePower(),controlConfig.getAssistDriveAngle(),control);

		mBars = race.getRaceData().getBar();
		mBarsVisible = new boolean[mBars.length];
		for (int i = 0; i < mBars.length; i++) {
			mBarsVisible[i] = mBars[i].getVisibility();
		}

		mComModel.eulerAngles.set(0, 0, 0);

		// Seeds the heading so the first mOldStep points the way the model faces.
		mPlayerObj.getZAxis(mDriveHeading);

		mPlayerWaypoint = (ComWayPoint) playerEntity.getComponent(Component.ComponentType.WAYPOINT);
	}

	/**
	 * Restores the saved bar visibility; the console flag keeps every bar shown instead.
	 */
	private void afterCheckCollision() {
		mPlayerObj.disableLazyTransformations();
		for (int i = 0; i < mBars.length; i++) {
			mBars[i].setVisibility(mBarsVisible[i]);
			if (Console.getInstance().canShowCollisionWall()) {
				mBars[i].setVisibility(true);
			}
		}
	}

	/**
	 * The ellipsoid test runs with every bar visible; afterCheckCollision puts the saved flags
	 * back.
	 */
	private void beforeCheckCollision() {
		mPlayerObj.enableLazyTransformations();
		for (int i = 0; i < mBars.length; i++) {
			mBars[i].setVisibility(true);
		}
	}

	/**
	 * Steers mRotationY toward the direction from the previous curve point to the current one, but
	 * only while the error is small; larger errors are left to the player.
	 */
	private void calcAssistDrive(long deltaTime) {
		float dir = 1;
		int index = mPlayerWaypoint.getLastIndex();
		int lastIndex = WayPoint.getWayPointLastTo(index, mPlayerWaypoint.getLength());

		mPlayerWaypoint.getCurve(index, mNextWaypoint);
		mPlayerWaypoint.getCurve(lastIndex, mLastWaypoint);

		mAssistDirection.set(mNextWaypoint);
		mAssistDirection.sub(mLastWaypoint);
		mAssistDirection = mAssistDirection.normalize();

		// The sign comes from the y part of the cross product with the Z axis, since calcAngle
		// only returns a magnitude.
		float cuttentAngle = mAssistDirection.x * mZAxis.z - mAssistDirection.z * mZAxis.x >= 0 ? 1 : -1;
		cuttentAngle *= mAssistDirection.calcAngle(mZAxis);

		// wrap the rotation into [-PI, PI), keeping the number of full turns in exp
		float rotationY = (float) (mRotationY + Math.PI);
		int exp;
		if (rotationY >= 0) {
			exp = (int) (rotationY / 6.2831855F);
		} else {
			exp = (int) (rotationY / 6.2831855F - 1);
		}
		// Example: mRotationY = 7.0 gives 10.14 after the shift, exp = 1, result 0.717; mRotationY
		// = -4.0 gives -0.858, exp = -1, result 2.283, which equals -4 + 2PI.
		rotationY = (float) (rotationY - exp * 6.2831855F - Math.PI);

		float driftAngle = sAssistDriveAngle;
		float driveLerp = sAssistDriveLerp;

		// A raised maxSpeed switches to the tripled boost angle and lerp.
		if (mPlayerMove.maxSpeed > mPlayerMove.originMaxSpeed) {
			driftAngle = sAssistDriveAngleBoost;
			driveLerp = sAssistDriveLerpBoost;
		}


		mDeltaAngle = Math.abs(cuttentAngle - rotationY);
		dir = (cuttentAngle - rotationY) >= 0 ? 1 : -1;
		// Takes the shorter arc: track 3.0 and yaw -3.0 differ by 6.0, which becomes 0.283 with
		// dir flipped to -1, so yaw keeps decreasing past -PI.
		if (mDeltaAngle > Math.PI) {
			mDeltaAngle = 6.2831855F - mDeltaAngle;
			dir = -dir;
		}

		mDeltaAngle *= dir;

		if (Math.abs(mDeltaAngle) < driftAngle) {
			// Adds back the removed full turns, so mRotationY keeps its unwrapped value; with
			// deltaTime 16 and lerp 0.05 each frame removes 2.4% of the error.
			mRotationY = exp * 6.2831855F + (0.03f * deltaTime * driveLerp * mDeltaAngle + rotationY);
		}
	}

	/**
	 * Step length is speed times deltaTime times 0.001, capped at 648; while speed is not negative
	 * it is blended as new * (1 - d) + old * d.
	 */
	private void calcCarMoveStep(long deltaTime) {
		float maxMove = 648.f;
		// Seeds the history from the current heading so the first blend does not pull toward zero.
		if (mOldStep == null) {
			mOldStep = SimpleVector.create(mDriveHeading);
			mOldStep.scalarMul(mPlayerMove.currentSpeed * deltaTime * 0.001f);
		}

		mStep.set(mDriveHeading);
		float moveLength = mPlayerMove.currentSpeed * deltaTime * 0.001f;
		moveLength = moveLength >= maxMove ? maxMove : moveLength;
		mStep.scalarMul(moveLength);

		float damping = sMoveStamping;
		// After a bar hit d is 0.4, so the next step keeps 40% of the deflected step instead of
		// the configured share.
		if (mCollisionDamping != 0) {
			damping = mCollisionDamping;
			mCollisionDamping = 0;
		}
		if (mPlayerMove.currentSpeed >= 0) {
			mStep.scalarMul(1 - damping);
			mOldStep.scalarMul(damping);
			mStep.add(mOldStep);
		}
	}

	private void calcDrifting(long deltaTime) {

		boolean isDrifting = canDrift(deltaTime);

		// Cases fall through on purpose, so a state change is handled in the same frame.
		switch (mDriftStatus) {
			case NONE:
				// Cooldown grows only until it passes DRIFT_COOLDOWN_TIME, then stays there until
				// a drift starts.
				if (mDriftCooldownTime <= DRIFT_COOLDOWN_TIME) {
					mDriftCooldownTime += deltaTime;
				}
				if (isDrifting && mDriftCooldownTime > DRIFT_COOLDOWN_TIME) {
					mDriftStatus = DRIFT_STATUS.STARTING;
					mPlayerEffect.showSkidMarkEffect = true;
					mPlayerEffect.skidMarkEffectLength = -1;
					SoundPlayer.getSingleton().playSound(R.raw.collision_nail_voice);
					mDriftAngle = mRotationY;
					mDriftStartTime = 0;
					mDriftKeepTime = 0;
					mDriftEndTime = 0;
					mDriftDeltaAngle = 0;
				} else {
					mDriftDeltaAngle = 0;
					break;
				}
			case STARTING:
				WooUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION);
				// STARTING ends once canDrift has been false for more than DRIFT_START_TIME in a
				// row; any true result restarts that count.
				if (!isDrifting && mDriftStartTime > DRIFT_START_TIME) {
					// Freezes the yaw the body shows at that moment as the world angle held by
					// KEEPING.
					mDriftAngle = mRotationY + mDriftDeltaAngle;
					mDriftStatus = DRIFT_STATUS.KEEPING;
				} else {
					if ((mRotationY - mRotationYOld) > 0) {
						// The offset grows in the direction of the last turn at 0.001 per time
						// unit, capped at 0.7; with deltaTime 16 that is 0.016 per frame, about 44
						// frames to the cap.
						mDriftDeltaAngle = Math.min(DRIFT_MAX_ANGLE, mDriftDeltaAngle + 0.001f * deltaTime * DRIFT_DELTA_ANGLE);
					} else {
						mDriftDeltaAngle = Math.max(-DRIFT_MAX_ANGLE, mDriftDeltaAngle - 0.001f * deltaTime * DRIFT_DELTA_ANGLE);
					}
					if (isDrifting) {
						mDriftStartTime = 0;
					} else {
						mDriftStartTime += deltaTime;
					}
					break;
				}
			case KEEPING:
				if (mDriftKeepTime <= DRIFT_KEEP_TIME) {
					// Recomputing the offset each frame keeps the visible body yaw at mDriftAngle
					// while mRotationY moves.
					mDriftDeltaAngle = mDriftAngle - mRotationY;
					if (isDrifting) {
						mDriftKeepTime = 0;
					}
					mDriftKeepTime += deltaTime;
					break;
				} else {
					mDriftStatus = DRIFT_STATUS.ENDING;
				}
			case ENDING:
				if (mDriftEndTime <= DRIFT_END_TIME) {
					// Over DRIFT_END_TIME the yaw is lerped toward mDriftAngle with a growing
					// ratio, and the camera value rises from 0 toward DRIFT_CAMERA_ROTATION.
					float timeRatio = mDriftEndTime / DRIFT_END_TIME;
					mRotationY = Interpolation.linear.apply(mRotationY, mDriftAngle, timeRatio);
					WooUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION * timeRatio);
					mDriftDeltaAngle = mDriftAngle - mRotationY;
					mDriftEndTime += deltaTime;
				} else {
					// Snaps to the held angle, clears the offset, stops skid marks and restarts
					// the cooldown.
					mRotationY = mDriftAngle;
					mDriftDeltaAngle = 0;
					WooUtils.mainCamera.followMode.ignoreRotation(0);
					mDriftStatus = DRIFT_STATUS.NONE;
					mPlayerEffect.stopSkidMarkEffect=true;
					mDriftCooldownTime = 0;
				}
				break;
		}
	}

	private void calcRotate(long deltaTime) {

		// Turn state 0 means no input, so the turn speed is cleared; assist steering still runs
		// whenever waypoints exist.
		if (mPlayerMove.turnState != 0) {
			turn(deltaTime);

			mRotationY = limitRoate(mRotationY);
		} else {
			mRotationSpeed = 0f;
		}
		if (mPlayerWaypoint.getWayPoints() != null) {
			calcAssistDrive(deltaTime);
		}
	}

	/**
	 * Reports a drift trigger only above 20% of maxSpeed, and only in the NONE and STARTING
	 * states.
	 */
	private boolean canDrift(long deltaTime) {
		boolean isDrifting = false;
		if (mPlayerMove.currentSpeed >= 0.2f * mPlayerMove.maxSpeed) {
			float deltaRot = mRotationY - mRotationYOld;
			boolean isInBend = isInBend();
			if (Math.abs(deltaRot) > Math.PI) {
				//angle too big ignore
			} else {
				//another simple drifting algorithm
				deltaRot *= Math.min(1100 / mPlayerMove.currentSpeed, 1);
				if (touchData.getState() == TouchData.TouchState.LONG_PRESS) {
					//todo new drift
				}
				// NONE starts on a sharp enough turn or a speed buff, both only in a bend;
				// STARTING continues while the turn stays above DRIFT_KEEP_ANGLE.
				if (mDriftStatus == DRIFT_STATUS.NONE && Math.abs(deltaRot) > DRIFT_START_ANGLE && isInBend
						|| mDriftStatus == DRIFT_STATUS.NONE && mPlayerBuff.hasBuff(Buff.BuffType.SPEED) && isInBend
						|| mDriftStatus == DRIFT_STATUS.STARTING && Math.abs(deltaRot) > DRIFT_KEEP_ANGLE) {
					isDrifting = true;
				}
			}
		}
		return isDrifting;
	}

	public static float getAssistDriveAngle() {
		// Inverts setAssistDriveParams: control 10 and 17.19 degrees store 0.3 radians, and this
		// returns 17.19 again; zero control returns 0.
		return (0 != sCarControl) ? (float) (180.0f * sAssistDriveAngle / (Math.PI * sCarControl)) : 0.0f;
	}

	public static float getAssistDrivePower() {
		return (0 != sCarControl) ? (100.0f * sAssistDriveLerp / sCarControl) : 0.0f;
	}

	public static float getCarControl() {
		return 10.0f * sCarControl;
	}

	public static float getStamping() {
		return sMoveStamping;
	}

	/**
	 * Measures the angle between the segment ending at the current waypoint and the one after it,
	 * scaled by 1000 over the last waypoint's distance.
	 */
	private boolean isInBend() {
		boolean isInBend = false;
		if (mPlayerWaypoint.getWayPoints() != null) {
			int lastIndex = mPlayerWaypoint.getLastIndex();
			int indexCurret = WayPoint.getWayPointNextTo(lastIndex, mPlayerWaypoint.getLength());
			int indexNext = WayPoint.getWayPointNextTo(indexCurret, mPlayerWaypoint.getLength());

			mLastWaypoint.set(mPlayerWaypoint.getWaypoint(indexCurret).getWayPoint());
			mNextWaypoint.set(mPlayerWaypoint.getWaypoint(indexNext).getWayPoint());
			mNextWaypoint.sub(mLastWaypoint);

			mLastWaypoint.sub(mPlayerWaypoint.getWaypoint(lastIndex).getWayPoint());

			float rotaion = mLastWaypoint.calcAngleFast(mNextWaypoint);
			rotaion = rotaion * 1000 / mPlayerWaypoint.getLastWaypoint().getDistance();
			// Example: an angle of 0.03 with distance 1000 gives 0.03, a bend; with distance 3000
			// it gives 0.01, not a bend.
			isInBend = rotaion > 0.015f;
		}
		return isInBend;
	}

	/**
	 * Converts a control value, a lerp percentage and an angle in degrees into runtime values;
	 * control 10, lerp 5 and 17.19 degrees yield the defaults 0.05 and 0.3.
	 */
	public static void setAssistDriveParams(float lerp, float angle, float control) {
		sCarControl = control / 10.0f;

		sAssistDriveLerp = sCarControl * lerp / 100.0f;
		sAssistDriveLerpBoost = 3.0f * sAssistDriveLerp;

		sAssistDriveAngle = (float) (Math.PI * (sCarControl * angle) / 180.0);
		sAssistDriveAngleBoost = 3.0f * sAssistDriveAngle;
	}

	public static void setStamping(float v) {
		sMoveStamping = v;
	}

	private void turn(long deltaTime) {
		//rotation
		mRotationSpeed = (mPlayerMove.turnState == 2 ? -1 : 1)
				* mPlayerMove.rotationSpeed;
		// Stored on the move component so other systems can read this frame's turn.
		mPlayerMove.turnAngle = 0.001f * deltaTime * mRotationSpeed * mPlayerMove.rotationMulit; // rotation
		mRotationY += mPlayerMove.turnAngle;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	/**
	 * Clears last frame's hit, then tests mStep with the bars forced visible; the last argument is
	 * the recursion depth.
	 */
	protected void checkCollision(long deltaTime) {
		//TODO: should set collision type
		if (mComCollision.hasCollision) {
			mComCollision.clearCollisionInfo();
		}
		beforeCheckCollision();
		SimpleVector collisionPoint;
		collisionPoint = mPlayerObj.checkForCollisionEllipsoid(mStep, mComCollision.ellipsoid, 2);
		afterCheckCollision();

		// The test returns the corrected translation, so any change from mStep means a hit.
		if (!collisionPoint.equals(mStep)) {
			mComCollision.hasCollision = true;
			handleCollision(collisionPoint, deltaTime);
		}
	}

	protected final ComCollision getPlayerCollision() {
		return mComCollision;
	}

	protected final Object3D getPlayerObj() {
		return mPlayerObj;
	}

	/**
	 * Keeps the step's vertical part, takes the corrected step for NPC-only hits, and deflects
	 * along the wall normal for bar hits.
	 */
	protected void handleCollision(SimpleVector collisionPoint,long deltaTime) {
		collisionPoint.y = mStep.y;
		if (!mComCollision.collisionWithBar && mComCollision.collisionWithNpc) {
			mStep.set(collisionPoint);
		} else if (mComCollision.collisionWithBar) {
			mNormal.set(mComCollision.normal);
			float length = mStep.length();
			mStep = mStep.normalize();
			mNormal.y = 0;
			mNormal = mNormal.normalize();

			//determine collision side
			SimpleVector reverseStep = SimpleVector.create(mStep);
			reverseStep.scalarMul(-1);
			// A positive y in the cross of the reversed step with the normal marks the wall as on
			// the left.
			if(reverseStep.calcCross(mNormal).y > 0){
				mComCollision.collisionOnLeft = true;
			}else{
				mComCollision.collisionOnLeft = false;
			}

			mStep.add(mNormal);
			mStep = mStep.normalize();
			// The deflected direction keeps a length scaled by 640 over originMaxSpeed.
			mStep.scalarMul(length * 800 * 0.8f / mPlayerMove.originMaxSpeed);
			mCollisionDamping = 0.4f;
			// Cuts speed by 0.001 * speed * deltaTime, e.g. speed 1000 and deltaTime 16 lose 16;
			// it is clamped at zero.
			mPlayerMove.currentSpeed -= 0.01 * (0.1f * mPlayerMove.currentSpeed * deltaTime);
			if(mPlayerMove.currentSpeed < 0){
				WLog.d("error collision speed: "+mPlayerMove.currentSpeed);
				mPlayerMove.currentSpeed = 0;
			}
		}
	}

	/**
	 * When the heading differs from the segment between the last and next waypoints by more than
	 * TURN_LIMIT, the excess is added to the yaw with a sign taken from the cross product.
	 */
	protected float limitRoate(float rotation) {
		if (mPlayerWaypoint.getWayPoints() != null) {
			mNextWaypoint.set(mPlayerWaypoint.getNextWaypoint().getWayPoint());
			mLastWaypoint.set(mPlayerWaypoint.getLastWaypoint().getWayPoint());
			mNextWaypoint.sub(mLastWaypoint);
			float angle = mDriveHeading.calcAngle(mNextWaypoint);
			if (angle > TURN_LIMIT) {
				float exAngle = angle - TURN_LIMIT;
				// Writes the cross product into mDriveHeading; update rebuilds the heading from
				// the yaw before moving.
				MyMath.cross(mDriveHeading, mNextWaypoint, mDriveHeading);
				rotation += mDriveHeading.y < 0 ? exAngle * -1 : exAngle;
			}
		}
		return rotation;
	}

	@Override
	public void reset() {
		mComCollision.collisionOnLeft = false;
		mRotationY = 0.0f;
		mOldStep = null;
		mComCollision.normal.set(0, 0, 0);
		mNormal.set(0, 0, 0);
		mRotationSpeed = 0.0f;
		mStep.set(0, 0, 0);
		mCollisionDamping = 0.0f;
		mDriftStatus = DRIFT_STATUS.NONE;
		mDeltaAngle = 0.0F;
		mDriftAngle = 0;
		mDriftDeltaAngle = 0;
		mDriftStartTime = 0;
		mDriftKeepTime = 0;
		mDriftEndTime = 0;
		mDriftCooldownTime = 0;
		WooUtils.mainCamera.followMode.ignoreRotation(0);
		mComModel.reset();
		mPlayerMove.reset();
		// Without a model the heading is zeroed, so the first step after reset has length zero.
		if (mPlayerObj != null) {
			mPlayerObj.getZAxis(mDriveHeading);
		} else {
			mDriveHeading.set(0, 0, 0);
		}

	}

	@Override
	public void update(long deltaTime) {
		if (mPlayerMove.canMove()) {

			mPlayerMove.accelerate(deltaTime);

			calcRotate(deltaTime);

			mComModel.clearRotation();
			calcDrifting(deltaTime);
			// The body shows yaw plus drift offset, while the heading below uses the yaw alone, so
			// a drift turns the car without changing its path.
			mComModel.rotateY(mRotationY + mDriftDeltaAngle);
			mComModel.eulerAngles.y = mRotationY + mDriftDeltaAngle;

			mDriveHeading.set(0, 0, 1);
			mDriveHeading.rotateY(mRotationY);
			mDriveHeading.x = -mDriveHeading.x;

			calcCarMoveStep(deltaTime);

			checkCollision(deltaTime);

			mPlayerMove.forwardByStep(mStep);

			mPlayerMove.setMovingStep(mStep);

			// Saves this frame's step and yaw for the next frame's blend and drift check;
			// calcCarMoveStep has already created mOldStep.
			mOldStep.set(mStep);
			mRotationYOld = mRotationY;
		}
	}
}
