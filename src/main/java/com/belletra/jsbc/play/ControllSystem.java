/*
 * Turns player input into steering on the player car's move component, either from accelerometer
 * tilt or from touches on the left or right half of the screen. The constructor reads tuning from
 * the runtime control config and registers for message 3500 and for touch events. It registers the
 * accelerometer once, so sensor callbacks keep arriving in touch mode and are filtered by the
 * current control type. Both paths write turnState (0 none, 1 left, 2 right) and rotationMulit.
 * Message 3500 switches modes at runtime, finishing resets steering, and destroy unregisters the
 * sensor and drops references.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.TouchData;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.data.ControlConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.threed.jpct.Object3D;

/**
 * 操作控制：
 */
public class ControllSystem extends RaceGameSystem implements SensorEventListener,
		Race.MessageListener, Race.TouchListener {
	/**
	 * Control type values stored on the controller component; message 3500 carries one of them.
	 */
	private static final int OPERATION_SENSOR = 0;
	private static final int OPERATION_TOUCH = 1;
	/**
	 * Set on destroy so that accelerometer events still queued afterwards are ignored.
	 */
	private boolean mDestroyed;
	/***5秒********************/
	private static final long NOTIFY_CONTROL_TIME = 5000;
	/********最大的倾斜角35.0度****************/
	private static final float MAX_PITCH = (float) Math.toRadians(35.0);
	private float mAbsPitch;

	private ComController mComController;
	private ComMove mComMove;
	private TouchData mTouchData;
	private Object3D mMyCarObj;
	private int mScreenWidth;
	private SensorManager mSensorManager;
	private Sensor mAccSensor;

	private float mAddedRotateMulit; // 加成的最大转向倍率 
	/**
	 * The default of 6 is replaced by init with the configured start degree before any sensor
	 * event is handled.
	 */
	private float mStartRotateDegree = 6; //开始转向的角度
	/**
	 * Tilt in degrees at which rotationMulit reaches mAddedRotateMulit + 1.
	 */
	private float mMaxRotateDegree;
	private boolean mStartRotate = false; 
	/**
	 * Registration count that keeps the listener from being added twice; addSensor and
	 * removeSensor keep it at 0 or 1.
	 */
	private int mCount = 0;
	private long mDownTime; 
	private long mEventTime;
	private long mTouchTime = 0;
	/**
	 * True while the control arrow hint is shown or about to be shown; the first steering touch
	 * hides it.
	 */
	private boolean needHideArrow = true;
	/**
	 * Milliseconds since the last steering touch, counted by update in touch mode.
	 */
	private long timeSinceLastTouch = 0;
	private int mPreTurnState = 0;	
	private PointF mTouchDownPoint = new PointF();
	private PointF mMovePoint = new PointF();
	private float mCurrentIndex = 0.5f;

	public ControllSystem(Race race, int controllType) {
		super(race.getGameContext());
		mTouchData = race.getGameContext().getTouchData();
		GameEntity playerCar = race.getRaceData().playerCar;

		mComController = (ComController) playerCar.getComponent(Component.ComponentType.CONTROLLER);
		mComMove = (ComMove) playerCar.getComponent(Component.ComponentType.MOVE);

		mScreenWidth = Constant.screenWidthPx;
		mSensorManager = (SensorManager) playerCar.getGameContext().getContext()
			.getSystemService(Context.SENSOR_SERVICE);
		mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		ControlConfig config = RuntimeGameInfo.getInstance().getControlConfig();
		init(controllType, config.getRotateMulit(), config.getStartRotateDegree(),
			config.getMaxRotateDegree());

		// Message 3500 is the operation mode switch handled in handleMessage.
		race.registerMessageListener(3500, this);
		race.registerTouchListener(this);
		addSensor();
	}

	private void addSensor() {
		if(mCount ==0) {
			mSensorManager.registerListener(this, mAccSensor,
				SensorManager.SENSOR_DELAY_GAME);
			mCount++;
			ZLog.d("sensor", "addSensor: " + mCount);
		}else {
			ZLog.d("sensor", "addSensor: has added! no add again!" );
		}
	}
	
	/**  
	 * 计算旋转方向
	 * @param pitch  
	 */
	private void calcRotateDirection(float pitch) {
		// Negative pitch turns left; positive pitch turns right.
		if (pitch < 0) {
			mComMove.turnState = 1; // 左转向
		} else {
			mComMove.turnState = 2; // 右转向
		}
	}
	/**
	 * 计算旋转加成倍率
	 * @param degree  
	 */
	private void calcRotateMulit(float degree) {
		mComMove.rotationMulit = 1;
		
		// Holds as long as callers check canRotate first, because canRotate only lets strictly
		// larger angles through.
		Debug.assertTrue(degree >= mStartRotateDegree);
		
		// Scales linearly with tilt. With a max of 30 and added 1, a 15° tilt gives 15/30 × 2 =
		// 1.0 and a 30° tilt gives 2.0. Nothing clamps the result here, so a 45° tilt gives 3.0.
		mComMove.rotationMulit = degree/mMaxRotateDegree * (mAddedRotateMulit + 1);
	}

	private boolean canRotate(float degree) {
		return degree > mStartRotateDegree;
	}
	/**  
	 * 清除转向状态
	 *   
	 */
	private void clearRotate() {
		mComMove.turnState = 0;
		mComMove.rotationMulit = 1;
	}
	
	private void controllModelAnimate(float targetIndex) {
		if(mCurrentIndex < targetIndex) { //向左
			mCurrentIndex += 0.018f;
			if(mCurrentIndex > 1) {
				mCurrentIndex = 1;
			}
		} else if(mCurrentIndex > targetIndex) { //向右
			mCurrentIndex -= 0.018f;
			if(mCurrentIndex <0) {
				mCurrentIndex = 0;
			}
		} else {
			mCurrentIndex = targetIndex;
		}
		mMyCarObj.animate(mCurrentIndex, 2);
	}

	/** 
	 *  获取手机倾斜角度
	 * @param event 
	 * @return   
	 * */
	private float getPitch(SensorEvent event) {
		// values[1] is the accelerometer y axis in m/s²; dividing by 10 roughly normalises by
		// gravity, so asin gives the tilt (5 → 0.5 → 30°). The clamp keeps asin in range when a
		// reading goes past gravity.
		float data = event.values[1]/10f ;
		if(data >= 1.0f) {
			data = 0.999f;
		}else if(data <= -1.0f) {
			data = -0.999f;
		}
		float degree =  (float) Math.toDegrees((float) Math.asin(data));
		return degree;
	}
	
	/**  
	 * 处理传感器参数
	 * @param pitch  
	 */
	private void handleSensor(float pitch) {
		// 取绝对值
		mAbsPitch = Math.abs(pitch);
		// Below the start angle, steering is cleared rather than left at its previous value.
		if (canRotate(mAbsPitch)) {
			calcRotateMulit(mAbsPitch);
			calcRotateDirection(pitch);
		} else {
			clearRotate();
		}
	}

	/**  
	 * 初始化传感器参数
	 * @param controlType
	 * @param addedRotateMulit
	 * @param startRotateDegree
	 * @param maxRotateDegree  
	 */
	private void init(int controlType, float addedRotateMulit, float startRotateDegree,
			float maxRotateDegree) {
		// The control type is stored on the component, where onSensorChanged, onTouch and update
		// check it.
		mComController.controlType = controlType;
		mAddedRotateMulit = addedRotateMulit;
		mStartRotateDegree = startRotateDegree;
		mMaxRotateDegree = maxRotateDegree;
		ZLog.d("control", "added rotate mulit: " + mAddedRotateMulit);
		ZLog.d("control", "start rotate degree: " + mStartRotateDegree);
		ZLog.d("control", "max rotate degree: " + mMaxRotateDegree);
	}

	private boolean isTouchingOnLeft(MotionEvent event) {
		// Uses integer half width: 1080 px gives 540, and a touch at exactly 540 counts as right.
		return event.getX() < mScreenWidth / 2;
	}
	
	private void removeSensor() {
		if(mCount >0) {
			mCount--;
			// Removes this listener for the accelerometer, then for every sensor.
			mSensorManager.unregisterListener(this, mAccSensor);
			mSensorManager.unregisterListener(this);
			ZLog.d("sensor", "removeSensor: " + mCount);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Update runs only while the race is in the START state.
		return state == Race.State.START;
	}

	@Override
	public void handleMessage(int messageId, Object[] args) {
		switch (messageId) {
			case 3500:
				switchOperationMode((Integer) args[0]);
				break;
			default:
				// Only message 3500 is registered, so any other id throws.
				throw new RuntimeException("错误的消息id: " +messageId);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		// Unregisters the accelerometer; mDestroyed above covers events already queued.
		removeSensor();
		setGameContext(null);
		mSensorManager = null;
		mAccSensor = null;
		mComMove = null;
		mComController = null;
		mComMove = null;
	}

	@Override
	protected void onFinishing() {
		reset();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mDestroyed) {
			return;
		}
		// The sensor stays registered in touch mode, so its events are dropped here.
		if (mComController.controlType != OPERATION_SENSOR) {
			return;
		}

		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				float pitch = getPitch(event); //获取手机倾斜角度
				// devicePitch is kept in radians within ±35°, while the steering below uses the
				// unclamped degree value.
				mComController.devicePitch = (float) Math.toRadians(pitch);
				if(mComController.devicePitch > 0 && mComController.devicePitch > MAX_PITCH ) {
					mComController.devicePitch = MAX_PITCH;
				} else if(mComController.devicePitch < 0 && mComController.devicePitch < -MAX_PITCH) {
					mComController.devicePitch = -MAX_PITCH;
				}
				handleSensor(pitch);
				break;
			default:
				break;
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		if (mComController.controlType != OPERATION_TOUCH) {
			ZLog.d("ctrl", "use sensor, ingore touch");
			return;
		}
		// DOWN arms steering; every later event other than UP, including the DOWN itself, steers
		// by which half of the screen the finger is on.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			mStartRotate = true;
			mDownTime = event.getDownTime();
			mTouchDownPoint.set(event.getX(), event.getY());
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mStartRotate = false;
			// Lifting the finger stops turning, but rotationMulit keeps its last value.
			mComMove.turnState = 0;
		} else if (mStartRotate) {
			if (isTouchingOnLeft(event)) {
				mComMove.turnState = 1; // 左转向
				// Switching sides restarts the time counted on one side.
				if(mPreTurnState != mComMove.turnState)  mTouchTime = 0;  //需要重新累计手指放在左边某边的时间
				mPreTurnState = mComMove.turnState;
			} else {
				mComMove.turnState = 2; // 右转向
				if(mPreTurnState != mComMove.turnState)  mTouchTime = 0;
				mPreTurnState = mComMove.turnState;
			}
			// Touch steering scales with speed instead of tilt: a speed of 800 gives 0.5, 1600
			// gives 1.0, and a stopped car gives 0.
			mComMove.rotationMulit = 0.5f * mComMove.currentSpeed / 800.0f;
			
			if(needHideArrow) {
				needHideArrow = false;
				GameViewManager.getInstance().showControlArrow(false);
			}
			// Any steering touch restarts the idle timer that brings back the arrow hint.
			timeSinceLastTouch = 0;
		}
	}

	@Override
	public void reset() {
		mAbsPitch = 0;
		// Returns steering and pitch to neutral; the control mode and the arrow state are kept.
		mComMove.turnState = 0;
		mComMove.rotationMulit = 1;
		mComController.devicePitch = 0;
	}

	public void switchOperationMode(int mode) {
		mComController.controlType = mode;
		// Entering touch mode re-arms the arrow hint until the first steering touch.
		if(mComController.controlType == OPERATION_TOUCH) {
			needHideArrow = true;
			timeSinceLastTouch = 0;
		}
		clearRotate();
	}

	@Override
	public void update(long elapsedTime) {
		// Once the hint is hidden and more than 5 s pass without a steering touch, a main-thread
		// task shows the arrow again and sets needHideArrow, which stops the counting.
		if(mComController.controlType == OPERATION_TOUCH) {
			if(!needHideArrow) {
				timeSinceLastTouch += elapsedTime;
				if(timeSinceLastTouch > NOTIFY_CONTROL_TIME) {
					WooUtils.mainThreadHandler.post(new Runnable() {
						
						@Override
						public void run() {
							GameViewManager.getInstance().showControlArrow(true);
							needHideArrow = true;
						}
					});
				}
			}
		}
	}
}
