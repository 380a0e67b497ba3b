/*
 * Builds and drives the in-race 2D overlay for one race through one shared instance. On creation
 * it finds the view_2d root, creates the start view, picks the normal-style or gold layout by race
 * type, creates the animation helper and builds the pause dialog. During the race, callers send
 * time, speed, ranking, item and hit events here, and it passes each one to the layout for the
 * current race type; race-type-specific calls made for another race type throw. Pause buttons and
 * quitting send numeric messages to WooUtils.mainThreadHandler and report mission begin or
 * failure. At the end, showFinish replaces the overlay with a result screen chosen by race mode
 * and type, and release tears the views down and clears the instance so createSingleton can build
 * a new one.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.debug.AssistDriveDialog;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race.RaceType;
import com.belletra.jsbc.play.data.RaceDescriptor.RaceMode;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Date;

public class GameViewManager {

	/**
	 * The shared instance: createSingleton sets it only while it is null, release sets it back to
	 * null, and getInstance throws while it is null.
	 */
	private static GameViewManager mGameViewManager = null;

	private Activity mActivity;

	private RaceInfo mRaceInfo;

	private RaceType mRaceType;

	private ViewGroup mRootView;

	private NormalRaceLayout mNormalRaceLayout;

	private GoldRaceLayout mGoldRaceLayout;

	private ViewGroup mGameView_2d;

	private Start mStartView;

	public CustomAnimation mCustomAnimation;

	/**
	 * Group count given by updateTotalGroup; it stays 0 until that is called, and
	 * updateCurrentGroup compares the current group against it.
	 */
	private int mTotalGroup;

	/**
	 * Last value passed to updateGoldNum, kept so the gold result screen can show this race's
	 * total.
	 */
	private long mGoldNum;

	/**
	 * The builder is kept after create because updateTask reads the pause rows from its view each
	 * time the dialog opens.
	 */
	private MyDialogGamePause.Builder builder;
	private MyDialogGamePause mPauseDialog;

	/**
	 * Non-null while a result screen is set; showPauseDialog will not open the pause dialog then.
	 * clearAllDiolags resets it to null, but clearFinishView only removes the view from the root.
	 */
	private View mFinishLayout;

	/** 第几名 */
	private int mRanking;

	/**
	 * Ids of tasks completed in this race, three slots starting at 0. returnTaskState counts a
	 * task as done this time when any slot holds its id, and 0 never equals the ids 1 to 3 that
	 * updateTask checks.
	 */
	public int[] mSuccessfulTaskId;
	/**
	 * Set only when this race runs the first-time guide; quit and restart then also report this id
	 * as failed and reset it to null so it is reported once.
	 */
	private String mFirstMissionId = null;
	/**
	 * Mission name from ReportHelper, used for every begin and failure report of this race.
	 */
	private String mMissionId;
	private AssistDriveDialog mAssistDriveDialog;

	/**
	 * The constructor is private; createSingleton is the way to build one.
	 */
	private GameViewManager(Activity activity, RaceInfo raceInfo) {
		mRaceInfo = raceInfo;
		mRaceType = raceInfo.getRaceType();
		mActivity = activity;
		// init reads only the activity, race info and race type set above; the pause listeners it
		// registers read mMissionId only when clicked, after the constructor has finished.
		init();
		mSuccessfulTaskId = new int[3];
		mMissionId=ReportHelper.getCurrentRaceName();
	}

	/**
	 * FinishNormal takes mRanking and the task ids as they are now, so the final updateRanking(-1,
	 * …) has to run before this.
	 */
	private void addFinishLayout2RootLayout() {
		mFinishLayout = new FinishNormal(mActivity, mRanking, mSuccessfulTaskId)
				.showFinish();
		// Added without layout params, unlike the challenge, revenge and gold result screens,
		// which fill the parent.
		mRootView.addView(mFinishLayout);
	}

	/**
	 * Removes every child of view_2d, including the race layout that show() added.
	 */
	private void clear2DView() {
		mRootView.removeAllViews();
	}

	/** 清除所有弹出窗口 */
	private void clearAllDiolags() {

		// Only the reference is dropped; the view stays in the root until the root is cleared.
		if (mFinishLayout != null) {
			mFinishLayout = null;
		}

		if (mPauseDialog != null) {
			mPauseDialog.dismiss();
		}

		// Hides the task banner that showTaskSuccess may have left visible.
		if (mGameView_2d != null) {
			mGameView_2d.findViewById(R.id.game_task).setVisibility(View.GONE);
		}
	}

	/**
	 * While an instance exists, later calls ignore their activity and race info.
	 */
	public static void createSingleton(Activity activity, RaceInfo raceInfo) {
		if (mGameViewManager == null) {
			mGameViewManager = new GameViewManager(activity, raceInfo);
		}
	}

	public static GameViewManager getInstance() {
		if (mGameViewManager == null) {
			throw new RuntimeException(
					"should call GameViewManager.createSingleton() first!");
		}

		return mGameViewManager;
	}

	private void init() {
		// 赛车布局父类
		mRootView = (RelativeLayout) mActivity.findViewById(R.id.view_2d);
		// Created here but attached to the game_start frame only when showStartViewNow runs.
		mStartView = new Start(mActivity);

		// NORMAL, ELIMINATE and TIMING share the normal layout and only GOLD uses the gold layout,
		// so one layout field is set and the other stays null for the whole race.
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			initNormalRaceLayout(mRaceInfo);
			break;

		case GOLD:
			initGoldRaceLayout();
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

		// Built after the layout is chosen; the hit, notice and attribute methods below all go
		// through it.
		mCustomAnimation = new CustomAnimation(mActivity);

		// Runs last because the pause dialog is created from mRaceInfo and its buttons depend on
		// mode and race type.
		initPause();
	}

	/** 夺宝赛上下操控布局 */
	private void initGoldRaceLayout() {
		mGoldRaceLayout = new GoldRaceLayout(mActivity);
		// 赛车布局
		mGameView_2d = (ViewGroup) mGoldRaceLayout.getView();
	}

	/**
	 * <p>
	 * 初始化普通赛车布局,其中包括:道具、经验、金币、时间等布局
	 * */
	private void initNormalRaceLayout(RaceInfo raceInfo) {
		// The race info is passed on so the normal layout can set itself up for this race.
		mNormalRaceLayout = new NormalRaceLayout(mActivity, raceInfo);
		// 赛车布局
		mGameView_2d = (ViewGroup) mNormalRaceLayout.get2DView();
	}

	private void initPause() {
		builder = new MyDialogGamePause.Builder(mActivity);
		builder.setContinueButton(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The continue button only sends message 3401 and closes the dialog; the
				// main-thread handler decides what that message does.
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3401);

				mPauseDialog.dismiss();
			}
		});

		// The restart button exists only in single-player races other than gold, the same
		// condition under which showPauseDialog refreshes the task rows.
		if (mRaceInfo.getRaceDescriptor().mode == RaceMode.SINGLE
				&& mRaceType != RaceType.GOLD) {
			builder.setAgainButton(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3402);
					mPauseDialog.dismiss();
					CarSpecialAttrbuteSystem
							.ClearMiracle();// 中途重新开始比赛将神器效果清空

					// Sets the item count shown to 5 again for the restarted race.
					Handler2D.updateItemNum(5); // 道具数量
					// Both the first-time mission and the regular mission are reported as failed
					// before the first-time id is cleared.
					if (mFirstMissionId != null) {
						com.belletra.thirdparty.report.Report.mission.onFailed(
								mFirstMissionId, "中途重新开始比赛");
					}
					com.belletra.thirdparty.report.Report.mission.onFailed(mMissionId,
							"中途重新开始比赛");
					mFirstMissionId = null;
				}
			});
		}
		builder.setExitButton(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				quitInRacing();
			}
		});

		// Created once and reused for every pause in this race.
		mPauseDialog = builder.create(mRaceInfo);

		mAssistDriveDialog = new AssistDriveDialog(mActivity);
	}

	/**
	 * Lets callers check for an instance before getInstance, which throws when there is none.
	 */
	public static boolean isOk() {
		return mGameViewManager != null;
	}

	/**
	 * Quitting reports the mission failures, then sends one message: multiplayer with mulitType 0
	 * sends 3408, other multiplayer sends 3409 after setting revengedate, single-player sends 3403
	 * if the player owns CAR_ID and 3405 if not.
	 */
	private void quitInRacing() {
		if (mFirstMissionId != null) {
			com.belletra.thirdparty.report.Report.mission.onFailed(
					mFirstMissionId, "中途退出比赛");
		}
		com.belletra.thirdparty.report.Report.mission.onFailed(mMissionId, "中途退出比赛");
		mFirstMissionId = null;
		if (mRaceInfo.getRaceDescriptor().mode == RaceMode.MULIT) {
			if (mRaceInfo.getRaceDescriptor().mulitType == 0) {
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3408);
			} else {
				// 1000 * 60 * 2 = 120000 ms, so revengedate becomes the current time plus two
				// minutes.
				PlayerInfo.getInstance().revengedate = new Date().getTime()
						+ 1000 * 60 * 2;
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3409);
			}
		} else {
			if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3403);
			} else {
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3405);
			}
		}
		mPauseDialog.dismiss();
	}

	/**
	 * 判断任务状态
	 * 
	 * @param i 任务id
	 * 
	 * @return 0 未完成 ，1 本次完成 ，2 灰色
	 */
	private int returnTaskState(int i) {
		// A match in mSuccessfulTaskId is checked first, so it wins over a task already saved as
		// done. Example: with {2, 0, 0}, task 2 gives 1; task 1 gives 2 if Util reports it done
		// for the current map and index, otherwise 0.
		int j = 0;

		for (int k = 0; k < this.mSuccessfulTaskId.length; k++) {
			if (this.mSuccessfulTaskId[k] == i)
				return 1;
		}
		if (Util.checkTheTaskIsSuccess(PlayerInfo.getInstance().MAP_ID,
				PlayerInfo.getInstance().MAP_ID_INDEX, i))
			j = 2;
		return j;
	}

	/**
	 * Shows the multiplayer challenge result: clears the overlay and dialogs, then adds the
	 * FinishChallenge view over the whole root.
	 */
	private void showFinishChallenge() {
		clear2DView();
		clearAllDiolags();

		FinishChallenge finishChallenge = new FinishChallenge(mActivity,
				mRanking);
		mFinishLayout = finishChallenge.show();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mRootView.addView(mFinishLayout, params);

		// destroy runs only after the view has been taken and attached; the view stays in the root
		// and is held in mFinishLayout.
		finishChallenge.destroy();
	}

	/** <p>
	 * 显示赛事结算界面上
	 * */
	private void showFinishNormal() {
		clear2DView();
		clearAllDiolags();
		addFinishLayout2RootLayout();
	}

	/**
	 * Like the challenge result, but FinishRevenge also receives the race's mulitType.
	 */
	private void showFinishRevenge() {
		clear2DView();
		clearAllDiolags();

		FinishRevenge finishRevenge = new FinishRevenge(mActivity, mRanking,
				mRaceInfo.getRaceDescriptor().mulitType);

		mFinishLayout = finishRevenge.show();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mRootView.addView(mFinishLayout, params);

		finishRevenge.destroy();
	}

	/**
	 * Every start reports the mission as begun. A gold race with mGoldGuide set shows the gold
	 * guide image and waits for a tap; a non-gold race with Guide set begins the first-time
	 * mission at once. In every other case the start view is shown right away.
	 */
	private void showGuide() {
		com.belletra.thirdparty.report.Report.mission.onBegin(mMissionId);
		if (Util.isGoldRace(PlayerInfo.getInstance().MAP_ID)) {
			if (PlayerInfo.getInstance().mGoldGuide) {
				final View guide_img = mGameView_2d
						.findViewById(R.id.gold_guide);
				guide_img.setVisibility(View.VISIBLE);
				// 点击引导图后才开始比赛
				guide_img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first-time mission id is mMissionId with a fixed prefix, so it is
						// reported apart from the regular one.
						mFirstMissionId="第一次"+mMissionId;
						com.belletra.thirdparty.report.Report.mission.onBegin(mFirstMissionId);
						guide_img.setVisibility(View.GONE);
						PlayerInfo.getInstance().mGoldGuide = false;
						// Saving the cleared flag makes the gold guide appear only until the
						// player taps it once.
						Init.save(mActivity);
						showStartViewNow();
					}
				});
				// Returns so the start view waits for the tap on the guide image.
				return;
			}
		} else {
			if (PlayerInfo.getInstance().Guide) {
				mFirstMissionId="第一次"+mMissionId;
				com.belletra.thirdparty.report.Report.mission.onBegin(mFirstMissionId);
				PlayerInfo.getInstance().Guide = false;
				Init.save(mActivity);
			}
		}
		showStartViewNow();
	}

	/**
	 * Throws when the activity has been released or the game_start frame is missing.
	 */
	private void showStartViewNow() {
		if (mActivity == null) {
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: mActivity == null");
		}

		FrameLayout startLayout = (FrameLayout) mActivity
				.findViewById(R.id.game_start);

		if (startLayout == null) {
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: layout == null");
		}

		// mStartView is reused, and Android refuses to add a view that still has a parent, so the
		// frame is emptied first.
		startLayout.removeAllViews();

		mStartView.setVisibility(View.VISIBLE);
		startLayout.addView(mStartView);

		// NORMAL shows the challenge tip in multiplayer and the plain tip otherwise; ELIMINATE and
		// TIMING have their own tips, and GOLD shows none.
		switch (mRaceType) {
		case NORMAL:

			if (mRaceInfo.getRaceDescriptor().mode == RaceMode.MULIT) {
				mCustomAnimation
						.showSuccessNotice(R.drawable.game_tishi_challenge);
			} else
				mCustomAnimation.showSuccessNotice(R.drawable.game_tishi);
			break;

		case ELIMINATE:
			mCustomAnimation
					.showSuccessNotice(R.drawable.game_tishi_eliminate);
			break;

		case TIMING:
			mCustomAnimation.showSuccessNotice(R.drawable.game_tishi_timing);
			break;

		case GOLD:

			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * <p>
	 * 更新暂停窗口中的任务状态
	 * */
	private void updateTask() {
		// For tasks 1 to 3, finds that row's views in the pause dialog by fixed ids and applies
		// the task's state; the default branch is never reached because i only runs 1 to 3.
		View dialogView = builder.getView();
		for (int i = 1; i <= 3; i++) {

			int state = returnTaskState(i);
			View bg = null;
			TextView txt = null;
			View successed = null;
			View cup = null;
			TextView num = null;
			ViewGroup cup_layout = null;
			switch (i) {
			case 1:
				bg = dialogView.findViewById(R.id.pause_bg1);
				txt = (TextView) dialogView.findViewById(R.id.task1_pause_txt);
				successed = dialogView.findViewById(R.id.task_pause_successed_1);
				cup = dialogView.findViewById(R.id.pause_task1_cup);
				num = (TextView) dialogView.findViewById(R.id.pause_task_num_1);
				cup_layout = (ViewGroup) dialogView
						.findViewById(R.id.pause_task1_cup_layout);
				break;
			case 2:
				bg = dialogView.findViewById(R.id.pause_bg2);
				txt = (TextView) dialogView.findViewById(R.id.task2_pause_txt);
				successed = dialogView.findViewById(R.id.task_pause_successed_2);
				cup = dialogView.findViewById(R.id.pause_task2_cup);
				num = (TextView) dialogView.findViewById(R.id.pause_task_num_2);
				cup_layout = (ViewGroup) dialogView
						.findViewById(R.id.pause_task2_cup_layout);

				break;
			case 3:
				bg = dialogView.findViewById(R.id.pause_bg3);
				txt = (TextView) dialogView.findViewById(R.id.task3_pause_txt);
				successed = dialogView.findViewById(R.id.task_pause_successed_3);
				cup = dialogView.findViewById(R.id.pause_task3_cup);
				num = (TextView) dialogView.findViewById(R.id.pause_task_num_3);
				cup_layout = (ViewGroup) dialogView
						.findViewById(R.id.pause_task3_cup_layout);
				break;

			default:
				throw new RuntimeException("this is error! taskState=" + state);
			}
			updateTaskDate(bg, txt, successed, cup, num, cup_layout, state);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void updateTaskDate(View bg, TextView txt, View successed,
			View cup, TextView num, ViewGroup cup_layout, int taskState) {

		// 0 gives the dim row, empty sign and grey cup; 1 gives the lit row, done sign and gold
		// cup; 2 greys the text and hides the cup, leaving the row background and sign untouched.
		switch (taskState) {
		case 0:
			bg.setBackgroundResource(R.drawable.finish_center_line_bg2);
			successed.setBackgroundResource(R.drawable.task_finish_sign0);
			cup.setBackgroundResource(R.drawable.cup_small_gral);

			break;
		case 1:
			bg.setBackgroundResource(R.drawable.finish_center_line_bg1);
			successed.setBackgroundResource(R.drawable.task_finish_sign);
			cup.setBackgroundResource(R.drawable.cup_small);
			break;

		// The colour resource is resolved to its colour value before use.
		case 2:
			txt.setTextColor(mActivity.getResources().getColor(R.color.gray));
			cup_layout.setVisibility(View.INVISIBLE);
			break;

		default:
			throw new RuntimeException("this is error! taskState=" + taskState);
		}

	}

	public void ShowAssistDriveDialog() {
		mAssistDriveDialog.show();
	}

	/**
	 * The layout is removed but mFinishLayout keeps the reference, so showPauseDialog still stays
	 * closed.
	 */
	public void clearFinishView() {
		mRootView.removeView(mFinishLayout);
	}

	/**
	 * Goes to the layout of the current race type; enableTouch below mirrors it.
	 */
	public void disableTouch() {
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.disableButton();
			break;

		case GOLD:
			mGoldRaceLayout.disableButton();
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * Safe to call before or after a pause, since dismiss only runs when the dialog exists.
	 */
	public void dismissPauseDialog() {
		if (mPauseDialog != null) {
			mPauseDialog.dismiss();
		}
	}

	public void enableTouch() {
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.enableButton();
			break;

		case GOLD:
			mGoldRaceLayout.enableButton();
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/** 获取当前名次 */
	public int getRanking() {
		return mRanking;
	}

	/**
	 * hide and reShow only change visibility; the layout stays attached to the root.
	 */
	public void hide() {

		mGameView_2d.setVisibility(View.GONE);
	}

	public void reShow() {
		mGameView_2d.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears item cooldowns when there is a normal layout, then clears the shared instance, so
	 * getInstance throws from here on.
	 */
	public void release() {
		if (mNormalRaceLayout != null) {
			mNormalRaceLayout.clearAllItemsCD();
		}

		if (mGameViewManager != null) {

			mGameViewManager = null;
		}

		mGameView_2d.removeAllViews();
		mGameView_2d = null;

		// mGameView_2d is already null here, so the banner step is skipped; the finish reference
		// is dropped and the pause dialog dismissed.
		clearAllDiolags();
		mActivity = null;

		clear2DView();
		mRootView = null;

		mCustomAnimation = null;

		mSuccessfulTaskId = null;
	}

	/**
	 * Calls the normal layout directly, so it applies to normal-style races only. It zeroes group,
	 * speed and time; in a NORMAL race with mTotalGroup still 0, the group reset also shows the
	 * last-group notice.
	 */
	public void restart() {
		mNormalRaceLayout.restart();
		updateCurrentGroup(0);
		Handler2D.updateSpeed(0);
		updateTime(0, 0);
		clearAllDiolags();
	}

	/**
	 * A view can have only one parent, so this runs once for each time the root is cleared.
	 */
	public void show() {
		mRootView.addView(mGameView_2d);

		Log.i("index", "添加布局完毕");
	}

	public void showAimedByMine() {
		mCustomAnimation.showAimedByMine();
	}

	public void showAimedByMissile() {
		mCustomAnimation.showAimedByMissile();
	}

	/**
	 * attrType is expected in 1 to 4. Slot 0 keeps resource id 0, and values above 4 or below 0
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public void showAttributeTriggered(int attrType, boolean showHand,
			boolean highlight, boolean scrollToLeft, boolean scrollToRight,boolean showNotice) {
		int drawableID[] = new int[5];
		drawableID[1] = R.drawable.attribute_bless_game;
		drawableID[2] = R.drawable.attribute_supply_game;
		drawableID[3] = R.drawable.attribute_concentrate_game;
		drawableID[4] = R.drawable.attribute_miracle_game;
		mCustomAnimation.showAttribute(drawableID[attrType], showHand,
				highlight, scrollToLeft, scrollToRight,showNotice);
	}

	/** <p>
	 * 显示/隐藏 上下操作箭头
	 * */
	public void showControlArrow(boolean isShow) {
		// Unlike the other dispatchers, an unmatched type does nothing here instead of throwing.
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.showControlArrow(isShow);
			break;

		case GOLD:
			mGoldRaceLayout.showControlArrow(isShow);
			break;

		default:
			break;
		}

	}

	/**
	 * <p>
	 * 显示赛事结算界面。
	 * */
	public void showFinish() {
		// Multiplayer chooses by mulitType: 0 gives the challenge result and anything else the
		// revenge result. Single-player chooses by race type.
		if(mRaceInfo.getRaceDescriptor().mode==RaceMode.MULIT){
			if(mRaceInfo.getRaceDescriptor().mulitType==0){
				showFinishChallenge();
			}else{
				showFinishRevenge();
			}
		}else{
			switch (mRaceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
				showFinishNormal();
				break;

			case GOLD:
				showFinishGold();
				break;

			default:
				break;
			}

		}
	}

	/** <p>
	 * 显示夺宝赛结算界面
	 * */
	public void showFinishGold() {

		// Clears the gold guide flag in memory. This path clears the root but does not run
		// clearAllDiolags.
		if (PlayerInfo.getInstance().mGoldGuide) {
			PlayerInfo.getInstance().mGoldGuide = false;
		}
		clear2DView();

		// Passes this race's gold count and the record count held by the gold layout.
		mFinishLayout = new FinishGold(mActivity, mGoldNum,
				mGoldRaceLayout.getRecordGoldNum()).showFinish();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mRootView.addView(mFinishLayout, params);

	}

	public void showGotHitByBig() {
		mCustomAnimation.showGotHitByBig();

		mCustomAnimation.showGotHitByBigAni();
	}

	/** <p>
	 * 被地雷打击..
	 * */
	public void showGotHitByMine() {
		// Mine hits and missile hits (showGotHitByMissle) play the same animation.
		mCustomAnimation.showGotHitByMissileMine();
	}

	/** <p>
	 * 被导弹打中
	 * */
	public void showGotHitByMissle() {
		mCustomAnimation.showGotHitByMissileMine();
	}

	/** <p>
	 * 放置地雷击中
	 * */
	public void showMineHit() {
		mCustomAnimation.showMineHit();

		mCustomAnimation.showItemNoticeMineWait();
	}

	/** <p>
	 * 导弹击中
	 * */
	public void showMissileHit() {
		mCustomAnimation.showMissileHit();

		mCustomAnimation.showItemNoticeMissileWait();
	}

	/**
	 * <p>
	 * 仅仅击中
	 */
	public void showMissileHitedOnly() {
		// Runs the same two calls as showMissileHit.
		mCustomAnimation.showMissileHit();

		mCustomAnimation.showItemNoticeMissileWait();
	}

	public void showOrHideRank(int level, boolean isShow) {

		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.showOrHideRank(level, isShow);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * Audio pauses on every call, even when the dialog is not opened. The dialog opens only with
	 * no result screen set and not already showing.
	 */
	public void showPauseDialog() {
		AudioPlayer.getSingleton().pause();

		if (mFinishLayout == null
				&& (mPauseDialog == null || !mPauseDialog.isShowing())) {
			if (mRaceInfo.getRaceDescriptor().mode == RaceMode.SINGLE
					&& mRaceType != RaceType.GOLD) {
				updateTask();

			}
			mPauseDialog.show();
		}
	}

	public void showSkillAni(int num) {
		mCustomAnimation.showSkillAni(num);
	}

	/**
	 * Touch is turned off first; showGuide then shows the start view, now or after the guide tap.
	 */
	public void showStartView() {

		disableTouch();
		showGuide();
	}

	/**
	 * 弹出任务完成提醒
	 * 
	 * @param taskName
	 *            任务名称
	 */
	public void showTaskSuccess(String taskName) {
		// Shows the task banner with the given name and plays a sound; the listener hides the
		// banner when its animation ends.
		final View task = mGameView_2d.findViewById(R.id.game_task);
		TextView task_text = (TextView) mGameView_2d
				.findViewById(R.id.game_task_text);
		task_text.setText(taskName);
		task.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.game_task);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation paramAnimation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation paramAnimation) {

				task.setVisibility(View.GONE);
			}
		});
		task.setAnimation(animation);
		SoundPlayer.getSingleton().playSound(R.raw.task_successful);

	}

	public void updateColdTimeOfItems(int index, long coldTime) {
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.updateColdTimeOfItems(index, coldTime);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * <p>
	 * 更新倒计时时间/淘汰赛时间
	 * */
	public void updateCountdown(int level) {

		// Only ELIMINATE and TIMING have a countdown; NORMAL throws here.
		switch (mRaceType) {
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.updateCountdown(level);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

	}

	/** <p>
	 * 更新当前所在组
	 * 
	 * @param level
	 *            当前所在组
	 * */
	public void updateCurrentGroup(int level) {

		// Example: after updateTotalGroup(3), updateCurrentGroup(3) in a NORMAL race shows the
		// last-group notice, and other levels or types do nothing.
		if (mRaceType == RaceType.NORMAL && level == mTotalGroup) {
			mCustomAnimation.showLastNotice();
		}
	}

	/**
	 * <p>
	 * 更新淘汰
	 * */
	public void updateEliminated(int level) {
		// Like updateCountdown, accepts only ELIMINATE and TIMING.
		switch (mRaceType) {
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.updateEliminated(level);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateFlashTimeout(boolean isFirstCheckpoint, boolean isEnding) {
		switch (mRaceType) {
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.updateFlashTimeout(isFirstCheckpoint, isEnding);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceInfo);
		}

	}

	/**
	 * <p>
	 * 更新金币
	 * */
	public void updateGoldNum(long goldNum) {
		// Stored before updating the gold layout so showFinishGold can report it later.
		mGoldNum = goldNum;
		mGoldRaceLayout.updateGold(goldNum);
	}

	public void updateItemNum(int num) {
		// In gold races there is no normal layout, so this does nothing.
		if (mNormalRaceLayout != null) {
			mNormalRaceLayout.updateItemNum(num);
		}
	}

	/**
	 * <p>
	 * 显示进度条时间
	 * 
	 * @param progress
	 *            进度
	 * @param n
	 *            第几辆车
	 * */
	public void updateProgress(float progress, int n) {
		mNormalRaceLayout.updateProgress(progress, n);

	}

	/** 更新当前名次
	 * @param index 为 -1 时记录名次
	 * @param ranking 第几名
	 * */
	public void updateRanking(int index, int ranking) {
		// Example: updateRanking(-1, 2) updates the layout and sets mRanking to 2, which
		// getRanking and the result screens then use; other indexes only update the layout.
		mNormalRaceLayout.updateRanking(index, ranking);

		if (index == -1) {
			mRanking = ranking;
		}
	}

	/**
	 * Does nothing with its argument.
	 */
	public void updateRankingTotal(int rankingTotal) {
	}

	/**
	 * <p>
	 * 更新速度
	 * */
	public void updateSpeed(int curSpeed) {
		mNormalRaceLayout.updateSpeed(curSpeed);
	}

	/**<p>
	 * 更新赛车时间
	 * 
	 * @param curTime 当前消耗时间
	 * @param bestTime 最佳时间
	 * */
	public void updateTime(long curTime, int bestTime) {

		// The gold layout gets only the elapsed time; bestTime is used only by normal-style
		// layouts.
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
			mNormalRaceLayout.updateTime(curTime, bestTime);
			break;

		case GOLD:
			mGoldRaceLayout.updateGoldTime(curTime);
			break;

		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

	}

	/**
	 * <p>
	 * 更新总的分组数
	 * 
	 * @param level
	 *            组数总数
	 * */
	public void updateTotalGroup(int level) {

		// Only stores the count; updateCurrentGroup reads it later.
		mTotalGroup = level;
	}

}
