/*
 * Runs one race. entry() binds the scene's game context, loads track resources through RaceData,
 * asks the RaceSystemFactory for the race's systems, registers them with SystemManager and creates
 * them, then calls the onEntry hook. After that the owner calls update() every frame. update()
 * advances race time only in START and updates each system whose canUpdate accepts the current
 * state. Numeric messages go through handleMessage: a few IDs change the State and notify every
 * system, and the rest fan out to listeners registered for that ID. Touch, post-draw and query
 * callbacks each have their own registry.
 */
package com.belletra.jsbc.play;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

public abstract class Race implements GameContextDepended, QueryHandler {
	private RaceData raceData;

	public static enum State {
		STOP, START, PAUSE, FINISHING, FINISH
	}

	public static interface MessageListener {
		void handleMessage(int messageID, Object[] args);
	}

	public static interface PostDrawListener {
		void onPostDraw(World world, FrameBuffer fb, long currTime);
	}

	public static interface QueryListener {
		Object onQuery(int queryid, Object[] args);
	}

	public static enum RaceType {
		NORMAL, GOLD, ELIMINATE, TIMING
	}

	public static interface TouchListener {
		void onTouch(MotionEvent event);
	}

	private RaceContext mRaceContext;

	private RaceSystemFactory mSystemFactory;

	/**
	 * Systems from the factory, kept as an array in build order so update() can walk them
	 * directly. It stays null until entry() runs, so update() must not be called before entry().
	 */
	private RaceGameSystem[] mSystems;

	// 按功能分类的系统
	private SystemManager mSystemManager;

	/**
	 * Starts at STOP. handleMessage starts the race only from STOP, so a race that has reached
	 * FINISH needs the restart message before it can start again.
	 */
	private State mState = State.STOP;

	private GameContext mGameContext;

	/**
	 * Maps a message ID to its listeners. One ID may have several listeners, and a listener
	 * registered twice receives the message twice.
	 */
	private SparseArray<ArrayList<MessageListener>> mMsgListeners;

	private ArrayList<TouchListener> mTouchListeners;

	private ArrayList<PostDrawListener> mPostDrawListener;

	private SparseArray<QueryListener> mQueryListener;

	/**
	 * False until the start message arrives. While false, touches are neither forwarded nor
	 * allowed to toggle pause.
	 */
	private boolean mEnableTouch;

	/**
	 * Changed only by touch-down in dispatchTouchEvent; onPause and onResume leave it alone.
	 */
	private boolean isPaused = false;

	public Race(RaceData raceData, RaceSystemFactory factory) {
		mMsgListeners = new SparseArray<ArrayList<MessageListener>>(16);
		mTouchListeners = new ArrayList<TouchListener>(4);
		mPostDrawListener = new ArrayList<PostDrawListener>(4);
		mQueryListener = new SparseArray<QueryListener>(8);
		mSystemManager = new SystemManager();
		this.raceData = raceData;
		mRaceContext = new RaceContext();
		mSystemFactory = factory;
	}

	/**
	 * Calls each listener registered for msgID in registration order. Returns false when the ID
	 * has no list, and handleMessage passes that on as its own result.
	 */
	private boolean dispatchMessages(int msgID, Object[] args) {
		final ArrayList<MessageListener> listeners = mMsgListeners.get(msgID);
		if (listeners != null) {
			WLog.d("dispatch message: " + msgID);
			for (int i = 0, len = listeners.size(); i < len; i++) {
				listeners.get(i).handleMessage(msgID, args);
			}
			return true;
		} else {
			WLog.d("dispatch message, unregister: " + msgID);
			return false;
		}
	}

	/**
	 * mSystemFactory is cleared after one use, so entry(), which calls this, can run only once per
	 * Race.
	 */
	private void initAllSystem() {
		// 各系统初始化
		mSystems = mSystemFactory.getSystems(this);
		mSystemFactory = null;
		for (int i = 0; i < mSystems.length; i++) {
			mSystemManager.addSystem(mSystems[i]);
		}
		mSystemManager.onCreateAll();
	}

	/**
	 * Puts the race back to its pre-start condition. Systems are reset, the state returns to STOP
	 * so the next start message is accepted, and both copies of race time are zeroed. The other
	 * TaskInfo counters keep their values.
	 */
	private void reStart() {
		mSystemManager.resetAll();
		mState = State.STOP;
		mRaceContext.setRaceTime(0);
		mRaceContext.mTaskInfo.mRaceTime = 0l;
	}

	/**
	 * On a touch-down, when the console allows touch pausing, this flips between pausing the game
	 * without a menu and posting 3401 to the main-thread handler to resume. Every event, down or
	 * not, then goes to all touch listeners, and the result is true when at least one listener
	 * exists. Before the start message touch is disabled, and the method returns true without
	 * forwarding anything.
	 */
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (mEnableTouch) {
			if (getGameContext().getTouchData().isTouchDown()) {
				if (Console.getInstance().canTouchPause()) {
					if (!isPaused) {
						/* 暂停游戏,显示返回 */
						Handler3D.pauseGameWithoutMenu();
						isPaused = true;
					} else {
						// 继续游戏
						WooUtils.mainThreadHandler.sendEmptyMessage(3401);
						isPaused = false;
					}
				}
			}
			for (int i = 0, len = mTouchListeners.size(); i < len; i++) {
				mTouchListeners.get(i).onTouch(event);
			}
			return mTouchListeners.size() > 0;
		}
		return true;
	}

	/**
	 * The order matters. The game context and the race type in RuntimeGameInfo are set before
	 * initAllSystem, because systems built there read the context and the type from this Race
	 * (ReportSystem does both in its constructor).
	 */
	public final void entry(Scene3D scene) {
		WLog.d("entry race " + raceData.env.raceDescriptor);

		setGameContext(scene.getGameContext());
		raceData.init(scene);

		RuntimeGameInfo.getInstance().getRaceInfo().setRaceType(raceData.env.raceType);

		// 游戏实体系统初始化
		WLog.d("#######################start init all systems!##################");
		initAllSystem();
		WLog.d("#######################finish init all systems!##################");

		onEntry();
	}

	public final State getCurrentState() {
		return mState;
	}

	@Override
	public final GameContext getGameContext() {
		return mGameContext;
	}

	public final RaceContext getRaceContext() {
		return mRaceContext;
	}

	public RaceData getRaceData() {
		return raceData;
	}

	public final RaceType getType() {
		return raceData.env.raceType;
	}

	/**
	 * Returns whether the message should be passed on further. 3501 starts the race only from STOP
	 * but enables touch in any state. 3402 resets the race while holding the lock on Race.class,
	 * then wakes every thread waiting on that lock. 3502 and 3503 move to FINISHING and FINISH,
	 * notify every system and stop further dispatch. Any other ID goes to its registered listeners
	 * and returns false if it has none.
	 */
	public final boolean handleMessage(int msgID, Object[] args) {
		boolean dispatchFurther = true;
		switch (msgID) {
		// 游戏开始
		case 3501:
			WLog.d("try start race");
			if (mState == State.STOP) {
				WLog.d("handle msg: race really start!");
				onStart();
			} else {
				WLog.d("handle msg: race not start, from state: " + mState);
			}
			mEnableTouch = true;
			break;
		case 3402:
			synchronized (Race.class) {
				reStart();
				Race.class.notifyAll();
			}
			break;
		case 3502:
			mState = State.FINISHING;
			mSystemManager.onFinishingAll();
			dispatchFurther = false;
			break;
		case 3503:
			mState = State.FINISH;
			mSystemManager.onFinishedAll();
			dispatchFurther = false;
			break;
		default:
			WLog.d("handle message: " + msgID);
			dispatchFurther = dispatchMessages(msgID, args);
			break;
		}
		return dispatchFurther;
	}

	public void onDestroy() {
		mSystemManager.destroyAll();
		mSystemManager.removeAllSystems();
		raceData = null;
		mGameContext = null;
		mState = State.STOP;
	}

	protected void onEntry() {
	}

	/**
	 * Only START becomes PAUSE. From STOP, FINISHING or FINISH the state is kept but the systems
	 * are still paused. A second call while in PAUSE does nothing.
	 */
	public final void onPause() {
		if (mState != State.PAUSE) {
			if (mState == State.START) {
				mState = State.PAUSE;
			}
			mSystemManager.pauseAll();
		}
	}

	public final void onPostDraw(World world, FrameBuffer fb, long currTime) {
		for (int i = 0, len = mPostDrawListener.size(); i < len; i++) {
			mPostDrawListener.get(i).onPostDraw(world, fb, currTime);
		}
	}

	/**
	 * Unlike onPause, this calls resumeAll whatever the state. For example, after a pause from
	 * FINISHING the state stays FINISHING and the systems resume.
	 */
	public final void onResume() {
		if (mState == State.PAUSE) {
			mState = State.START;
		}
		mSystemManager.resumeAll();
	}

	/**
	 * Systems are started before the state becomes START, so their onStart hooks still see the
	 * previous state.
	 */
	public final void onStart() {
		mSystemManager.onStartAll();
		mState = State.START;
	}

	/**
	 * Returns null when no listener is registered for the ID, so a caller cannot tell that case
	 * from a listener that returns null.
	 */
	@Override
	public Object query(int queryID, Object[] args) {
		if (mQueryListener.get(queryID) == null) {
			WLog.d("query fail: " + queryID);
			return null;
		}
		return mQueryListener.get(queryID).onQuery(queryID, args);
	}

	public final void registerMessageListener(int msgID, MessageListener listener) {
		if (mMsgListeners.get(msgID) == null) {
			mMsgListeners.put(msgID, new ArrayList<MessageListener>(8));
		}
		mMsgListeners.get(msgID).add(listener);
	}

	/**
	 * Duplicates, judged by equals, are ignored, so each listener is called once per frame.
	 */
	public final void registerPostDrawListener(PostDrawListener listener) {
		if (!mPostDrawListener.contains(listener)) {
			mPostDrawListener.add(listener);
		}
	}

	/**
	 * Each query ID has exactly one listener. Registering a second one for the same ID throws
	 * instead of replacing the first.
	 */
	public final void registerQueryListener(int queryID, QueryListener listener) {
		if (mQueryListener.get(queryID) != null) {
			throw new RuntimeException("已经注册过此查询ID: " + queryID);
		}
		mQueryListener.put(queryID, listener);
	}

	/**
	 * Duplicates, judged by equals, are ignored.
	 */
	public final void registerTouchListener(TouchListener listener) {
		if (!mTouchListeners.contains(listener)) {
			mTouchListeners.add(listener);
		}
	}

	@Override
	public final void setGameContext(GameContext gameCx) {
		mGameContext = gameCx;
	}

	/**
	 * Sets the state directly, without the system notifications that the message-driven
	 * transitions perform.
	 */
	public final void setState(State state) {
		mState = state;
	}

	/**
	 * Frame step. The interval is capped at 200 ms, so a 350 ms stall advances race time and the
	 * systems by only 200 ms. Race time accumulates only in START and is mirrored into TaskInfo.
	 * Each system then decides through canUpdate whether it runs in the current state.
	 */
	public final void update(long timeInterval) {
		timeInterval = Math.min(timeInterval, 200L);
		long raceTime;
		if (mState == State.START) {
			raceTime = mRaceContext.getRaceTime() + timeInterval;
			mRaceContext.setRaceTime(raceTime);
			mRaceContext.mTaskInfo.mRaceTime = raceTime;
		}

		for (int i = 0; i < mSystems.length; i++) {
			if (mSystems[i].canUpdate(mState)) {
				mSystems[i].update(timeInterval);
			}
		}
	}
}
