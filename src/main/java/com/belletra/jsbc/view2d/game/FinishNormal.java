/*
 * Builds and drives the result screen shown after a normal race. Construction does all the
 * bookkeeping at once: it computes the gold prize, inflates the layout, records the ranking,
 * credits and saves the gold, and wires the three bottom buttons. The caller then takes the view
 * from showFinish(), which starts a chain of animations where each one's end listener starts the
 * next: win/lost image, ranking and prize (on a win only), center task rows, bottom bar, and on a
 * win a counting loop that runs the digits up to the prize. The counting loop runs on a worker
 * thread and hands each frame to the main thread through a wait/notify handshake, and mIsOver
 * stops it.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayConfig;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;
import com.tendcloud.tenddata.TDGAMission;

import java.lang.reflect.Field;

public class FinishNormal {

	private Activity mActivity;
	private int mRanking;
	private ViewGroup mFinishLayout;
	private int[] mSuccessFulTaskId;
	private View menu;
	private View again;
	private View third;
	private boolean mIsWin;
	private boolean mIsOver;
	/**
	 * Count of gold digit images, added to by finishGoldNum and read by showGold; only resetResult
	 * sets it back to zero.
	 */
	private int mNum; // 计算金币位数.
	/**
	 * -1 means counting has not started; calcGoldToShow moves it to 0 on the first step and it
	 * ends equal to mGoldNum.
	 */
	private int mGold = -1; // 保存从小到大的渐进金币数.
	private int mGoldNum; // 总的金币数.
	/**
	 * Set to true by the counting loop when it reaches the goal, and by every button handler, so
	 * the worker thread leaves its loop; written on both threads.
	 */
	private AlertDialog mFeeDialog;

	public FinishNormal(Activity activity, int ranking, int[] successFulTaskId) {
		mActivity = activity;
		mRanking = ranking;
		mSuccessFulTaskId = successFulTaskId;
		baseHandler();
		Challenge.setNewPlayerNotice(0);
	}

	/**
	 * Credits the prize as soon as the screen is built, before any animation runs, so leaving
	 * early through a button still keeps the gold.
	 */
	private void addGold() {
		PlayerInfo.getInstance().setMoney(
				PlayerInfo.getInstance().getMoney() + mGoldNum);
		Init.save(mActivity);
		Report.pay.onReward(mGoldNum, "普通赛" + PlayerInfo.getInstance().MAP_ID
				+ "获得金币");
	}

	/**
	 * 基本的处理.
	 */
	private void baseHandler() {
		// Ranking 0 or above 3 is a loss; any other value is a win, and the win path in
		// finishRankingAnim expects 1, 2 or 3.
		if (mRanking == 0 || mRanking > 3) { // 0表示失败.
			mIsWin = false;
		} else {
			mIsWin = true;
		}
		// The prize must be computed before addGold runs, and the layout inflated before initClick
		// looks up its buttons.
		handlerPrize();
		initLayout();
		PlayerInfo.recordRacking(mRanking);
		addGold();
		initClick();
	}

	/**
	 * Advances the displayed gold by 888 per frame and clamps it to the goal; for example a goal
	 * of 2000 shows 0, 888, 1776 and then 2000 (2664 clamped), and the clamp is what sets mIsOver.
	 * A goal of 0 stops on the first frame.
	 */
	private void calcGoldToShow(int goal) {
		if (mGold == -1) {
			mGold = 0;
		} else {
			mGold += 888;
		}
		if (mGold >= goal) {
			mGold = goal;
			mIsOver = true;
		}
	}

	@SuppressLint("NewApi")
	private void feeDialog() {
		// A new dialog is built only when none is currently showing, so repeated calls do not
		// stack dialogs.
		if (mFeeDialog == null || !mFeeDialog.isShowing()) {
			mFeeDialog = new AlertDialog.Builder(mActivity,
					R.style.fullscreen_dialog).create();
			// Touching outside and the back key cannot close it; only the two buttons call
			// setFeeDialogCanClose.
			mFeeDialog.setCanceledOnTouchOutside(false);
			mFeeDialog.setCancelable(false);
			mFeeDialog.show();
			final Window window = mFeeDialog.getWindow();
			window.setContentView(R.layout.dialog_pay_pop);

			ImageButton store_positiveButton = (ImageButton) window
					.findViewById(R.id.store_positiveButton);
			ImageButton store_negativeButton = (ImageButton) window
					.findViewById(R.id.store_negativeButton);
			store_negativeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFeeDialogCanClose(true);
				}
			});
			store_positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setFeeDialogCanClose(true);
					// Closes the dialog first, then starts the purchase of item 305 through
					// buyItem.
					buyItem(305);

				}
			});
			if (mFeeDialog != null) {
				mFeeDialog.dismiss();
			}
		}
	}

	/**
	 * 底部按钮动画.
	 */
	private void finishBottomAnim() {
		// Sets the third button's image before the bar slides in; on a win the gold count starts
		// only once this slide has ended.
		finishInitBottomButton();
		final View bottom = mFinishLayout.findViewById(R.id.finish_bottom);
		bottom.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_bottom);
		bottom.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (mIsWin) { // 如果是胜利, 则计数加载渐进.
					goldNumUpdateAnim();
				}
			}
		});
	}

	/**
	 * Chooses the third button's image on the same rule the click handler uses: next on a win,
	 * enhance when shouldGoToEnhancePage holds, buy otherwise.
	 */
	private void finishChangeBottomThirdBG() {
		if (mIsWin) {
			mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(
					R.drawable.finish_next);
		} else {
			if (shouldGoToEnhancePage()) {
				mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(
						R.drawable.finish_streng);
			} else {
				mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(
						R.drawable.finish_buy);
			}
		}
	}

	private void finishGoldAnim1() {
		Log.i("finish", "finishGoldAnim1()");
		final View prize = mFinishLayout.findViewById(R.id.finish_top_prize);
		// Builds the digit images before the prize panel appears, so the panel opens already
		// showing zeros.
		finishGoldNum();
		Animation yAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_y_scale);
		prize.startAnimation(yAnimation);
		yAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				prize.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The center task panel waits until the prize panel has finished opening.
				showCenter();
			}
		});

	}

	/**
	 * 重置金币数量.
	 */
	private void finishGoldNum() {
		final ViewGroup goldNumLayout = (ViewGroup) mFinishLayout
				.findViewById(R.id.finish_gold_layout);
		goldNumLayout.removeAllViews();
		int n = mGoldNum;
		while (n > 0) {
			n /= 10;
			mNum++;
		}
		for (int i = 0; i < mNum; i++) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setBackgroundResource(R.drawable.gold_num_0);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each image after the first gets a -10 left margin so the digits overlap slightly;
			// the first keeps default params.
			layoutParams.setMargins(-10, 0, 0, 0);
			if (i != 0) {
				imageView.setLayoutParams(layoutParams);
			}
			goldNumLayout.addView(imageView);
		}
	}

	private void finishInitBottomButton() {
		finishChangeBottomThirdBG();
	}

	/**
	 * Light and star effects play only on a win, and only after the count has reached the prize.
	 */
	private void finishLightAndStar() {
		if (mIsWin) {
			mFinishLayout.findViewById(R.id.finish_light_star_layout)
					.setVisibility(View.VISIBLE);
			finishLightAnim();
			finishStarAnim();
		}
	}

	private void finishLightAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_foguang);
		Animation scaleAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.scale_zero_to_one);
		view.startAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				Animation enhanceAni = AnimationUtils.loadAnimation(mActivity,
						R.anim.challenge_enhance);
				view.startAnimation(enhanceAni);
				boolean flag = Fee.hasBug6YuanGift;
			}
		});
	}

	/**
	 * Picks the medal for places 1 to 3; any other ranking throws, so this must only run on the
	 * win path. When the medal has finished scaling in, it plays a sound, shows the top text and
	 * starts the prize panel.
	 */
	private void finishRankingAnim() {
		ImageView image = (ImageView) mFinishLayout.findViewById(R.id.ranking);
		switch (mRanking) {
		case 1:
			image.setBackgroundResource(R.drawable.finish_no1);
			break;
		case 2:
			image.setBackgroundResource(R.drawable.finish_no2);
			break;
		case 3:
			image.setBackgroundResource(R.drawable.finish_no3);
			break;
		default:
			throw new RuntimeException("名次错误: " + mRanking);
		}
		Animation scaleAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_ranking);
		final View view = image;
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundPlayer.getSingleton().playSound(
						R.raw.finish_ranking_anim_voice);
				finishTopText();
				finishGoldAnim1();
			}
		});
		view.startAnimation(scaleAnimation);
	}

	/**
	 * 显示胜负.
	 */
	private void finishShowWinOrLost() {
		ImageView WinOrLostImg = (ImageView) mFinishLayout
				.findViewById(R.id.win_lost_img);
		if (mIsWin) {
			WinOrLostImg.setBackgroundResource(R.drawable.finish_win);
			SoundPlayer.getSingleton().playSound(R.raw.win);
			// The double-reward button is offered only while the new-player gift has not been
			// bought.
			if (PlayerInfo.getInstance().getBuyNewPlayerGift() == 0) {
				initStartDouble();
			}
			// Reports the mission as completed or failed, keyed by the map ID turned into a
			// string.
			TDGAMission.onCompleted("" + PlayerInfo.getInstance().MAP_ID);
		} else {
			WinOrLostImg.setBackgroundResource(R.drawable.finish_lost);
			SoundPlayer.getSingleton().playSound(R.raw.lost);
			TDGAMission.onFailed("" + PlayerInfo.getInstance().MAP_ID, "");
		}
		finishWinOrLostAnimation(WinOrLostImg);
	}

	/**
	 * 星星动画.
	 */
	private void finishStarAnim() {
		SoundPlayer.getSingleton().playSound(R.raw.finish_star_anim_voice);
		final View view = mFinishLayout.findViewById(R.id.finish_star);
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_star);
		// The star waits 500 ms, then plays once and is hidden again at its end.
		animation.setStartOffset(500);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void finishTopText() {
		ImageView topText = (ImageView) mFinishLayout
				.findViewById(R.id.finish_top_text);
		if (mIsWin) {
			topText.setBackgroundResource(R.drawable.finish_top_text_win);
		} else {
			topText.setBackgroundResource(R.drawable.finish_top_text_lost2);
		}
		topText.setVisibility(View.VISIBLE);
		Log.i("finish", "出现了topText");
	}

	private void finishWinOrLostAnimation(final View view) {
		Animation win_lost_ani = AnimationUtils.loadAnimation(mActivity,
				R.anim.win_lost);
		view.startAnimation(win_lost_ani);
		win_lost_ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The win/lost image is removed once it has played, and then the rest of the
				// result screen begins.
				view.setVisibility(View.GONE);
				normalFinish();
			}
		});
	}

	/**
	 * 取数字的某一位.
	 * 
	 * @param w
	 *            位序号, 0为个位.
	 * @param num
	 *            要被取位的数字
	 * @return
	 */
	private int getValue(int w, int num) {
		int value;
		// Shifts the wanted digit into the units place and takes it mod 10; for w = 2 and num =
		// 1776, 1776 / 100 gives 17 and 17 % 10 gives 7.
		int a = (int) (num / Math.pow(10, w));
		value = a % 10;
		return value;
	}

	/**
	 * 金币渐变动画.
	 */
	private void goldNumUpdateAnim() {
		// Starts the counting sound; the main-thread step stops it once mIsOver is set.
		SoundPlayer.getSingleton().playSound(
				R.raw.finish_prize_anim_voice, true);
		final int goal = mGoldNum;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Each pass computes one frame, posts it to the main thread and blocks until that
				// frame is drawn. The post happens while this thread holds the monitor, so the
				// posted step cannot run until wait() releases it, and its notifyAll is never
				// missed.
				while (!isOver()) {
					calcGoldToShow(goal);
					synchronized (GameViewManager.class) {
						WooUtils.mainThreadHandler.post(new Runnable() {

							@Override
							public void run() {
								synchronized (GameViewManager.class) {
									// Writes every digit position on each frame, using the digit
									// count fixed by finishGoldNum.
									showGold(mNum);
									GameViewManager.class.notifyAll();
									// When the goal is reached it sets the stop flag, starts the
									// light and star effects and shows the multiplier.
									if (mGold == goal) {
										mIsOver = true;
										finishLightAndStar();
										updateGoldMultiplier();
									}
									if (mIsOver) {
										SoundPlayer.getSingleton().stopSound(
												R.raw.finish_prize_anim_voice);
									}
								}
							}
						});
						try {
							GameViewManager.class.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private void handlerPrize() {
		// Prize comes from the map table for this ranking, then passes through bless, then doubles
		// when the new-player gift has been bought. Because this runs in the constructor, a gift
		// bought later on this screen does not change this race's gold.
		mGoldNum = Util.getMapReward(PlayerInfo.getInstance().MAP_ID,
				PlayerInfo.getInstance().MAP_ID_INDEX, mRanking);
		mGoldNum = CarSpecialAttrbuteSystem.bless(mGoldNum);
		// 新手礼包双倍.
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			mGoldNum *= 2;
		}
	}

	private void initClick() {

		menu = mFinishLayout.findViewById(R.id.finish_menu);
		again = mFinishLayout.findViewById(R.id.finish_again);
		third = mFinishLayout.findViewById(R.id.finish_third);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each button sets mIsOver so a running count loop ends, and clears the
				// special-attribute state before leaving the screen.
				mIsOver = true;
				CarSpecialAttrbuteSystem.ClearMiracle();

				// Which main-thread message is sent depends on whether the player owns the current
				// car.
				if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3403);
				} else {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3405);
				}
			}
		});

		again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsOver = true;
				CarSpecialAttrbuteSystem.ClearMiracle();

				// For a replay, item counts are updated and the finish view is cleared before the
				// game view is shown again.
				Handler2D.updateItemNum(5);
				GameViewManager.getInstance().clearFinishView();
				GameViewManager.getInstance().show();
				WooUtils.mainThreadHandler
						.sendEmptyMessage(3402);
			}
		});

		third.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsOver = true;
				CarSpecialAttrbuteSystem.ClearMiracle();

				boolean flag = Util.hasCar(PlayerInfo.getInstance().CAR_ID);
				// A win with an owned car goes on through message 3406; no owned car sends 3405; a
				// loss with an owned car sends 3404 when shouldGoToEnhancePage holds, and 3405
				// otherwise.
				if (mIsWin && flag) {
					GameViewManager.getInstance().clearFinishView();
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3406);
				} else if (!flag) {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3405);
				} else if (shouldGoToEnhancePage()) {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3404);
				} else {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3405);
				}
			}
		});
	}

	/**
	 * 加载布局.
	 */
	private void initLayout() {
		mFinishLayout = (ViewGroup) ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.finish_normal, null);
	}

	private void initStartDouble() {
		ImageButton ibtnStartDouble = (ImageButton) mFinishLayout
				.findViewById(R.id.ibtnStartDouble);
		ibtnStartDouble.setVisibility(View.VISIBLE);
		ibtnStartDouble.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("购买新手礼包后开启，可获得双倍奖励");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming stops the count loop before the purchase of item 16
								// starts.
								mIsOver = true;

								Fee.getSingleton()
										.pay(16,
												new PayResult() {
													@Override
													public void paySuccess(
															final String code) {
														// After a paid purchase the gift reward is granted,
														// and the button is hidden and a toast shown through
														// view.post, which puts them on the UI thread.
														new StoreBuyGold.NewPlayerGiftPayResult(
																mActivity)
																.paySuccess(code);// 成功支付后给予补偿
														view.post(new Runnable() {

															@Override
															public void run() {
																view.setVisibility(View.GONE);
																Toast.makeText(
																		mActivity,
																		"购买成功，下场比赛将生效！",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														});
													}
												});
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
	}

	private boolean isOver() {
		return mIsOver;
	}

	/**
	 * 返回任务状态: 1 本场完成, 2 记录中已完成, 0 未完成.
	 * 
	 * @param i
	 * @return
	 */
	private int returnTaskState(int i) {
		int wishState = -1;
		int situationState1 = 1; // 本场完成.
		int situationState2 = 2; // 记录中已完成.
		int situationState3 = 0; // 未完成.
		for (int j = 0; j < mSuccessFulTaskId.length; j++) {
			if (mSuccessFulTaskId[j] == i) { // 如果成功任务编号包含此任务.
				wishState = situationState1;
				break;
			}
		}
		if (wishState == -1) {
			boolean flag = Util.checkTheTaskIsSuccess(
					PlayerInfo.getInstance().MAP_ID,
					PlayerInfo.getInstance().MAP_ID_INDEX, i);
			if (flag) {
				wishState = situationState2;
			} else {
				wishState = situationState3;
			}
		}
		return wishState;
	}

	private void setFeeDialogCanClose(boolean canClose) {
		if (mFeeDialog != null) {
			try {
				// Sets the boolean field "mShowing" declared on the dialog class's superclass to
				// canClose through reflection, then dismisses. A reflection failure is only
				// printed, and dismiss still runs.
				Field field = mFeeDialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(mFeeDialog, canClose);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFeeDialog.dismiss();
		}
	}

	private boolean shouldGoToEnhancePage() {
		// True only for car 2 when checkStreng(2) is false.
		return ((PlayerInfo.getInstance().CAR_ID == 2) && !Util
				.checkStreng(2));
	}

	private void showCenter() {
		mFinishLayout.findViewById(R.id.finish_center).setVisibility(
				View.VISIBLE); // 中间.

		showTaskAnim();
	}

	/**
	 * 显示比赛的金币数量.
	 * 
	 * @param w
	 *            显示几位?
	 */
	private void showGold(final int w) {
		// Digit i counted from the units end is written to child w - 1 - i, so child 0 holds the
		// most significant digit; showing 1776 with w = 4 sets children 3, 2, 1, 0 to 6, 7, 7, 1.
		final ViewGroup goldNumLayout = (ViewGroup) mFinishLayout
				.findViewById(R.id.finish_gold_layout);
		for (int i = 0; i < w; i++) {
			int bId = Util.numToImgGold(getValue(i, mGold));
			goldNumLayout.getChildAt(w - 1 - i).setBackgroundResource(bId);
		}
	}

	private void showLostAnim() {
		mFinishLayout.findViewById(R.id.finish_top_content_lost).setVisibility(
				View.VISIBLE);
		showCenter();
	}

	private void showTaskAnim() {
		// Row content is filled before the rows animate in.
		updateTaskDate(1);
		updateTaskDate(2);
		updateTaskDate(3);
		final View[] ArrayView = {
				mFinishLayout.findViewById(R.id.finish_task1_layout),
				mFinishLayout.findViewById(R.id.finish_task2_layout),
				mFinishLayout.findViewById(R.id.finish_task3_layout) };
		for (int i = 0; i < ArrayView.length; i++) {
			final int flag = i;
			Animation animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.finish_y_scale);
			// Rows start 0, 250 and 500 ms apart, and only the last row's end starts the bottom
			// bar, so the bar never comes before all three rows.
			animation.setStartOffset(i * 250);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					ArrayView[flag].setVisibility(View.VISIBLE);
					SoundPlayer.getSingleton().playSound(
							R.raw.finish_task_anim);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (flag == ArrayView.length - 1) {
						finishBottomAnim();
					}
				}
			});
			ArrayView[i].startAnimation(animation);
		}
	}

	private void showWinAnim() {
		finishRankingAnim();
	}

	// 更新奖励倍数.
	private void updateGoldMultiplier() {
		// Display factor: 2 when the current car's special attribute is 1, doubled again for the
		// new-player gift, so it is 1, 2 or 4. It indexes the ten digit images, for example 4
		// selects gold_finish_4. At 1 the multiplier views are hidden.
		int multipler = 1;
		if (CarSpecialAttrbuteSystem.getCurrentCarSpicalAttribute() == 1) { // 如果有加倍的特技.
			multipler = 2;
		}
		// 新手礼包
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			multipler *= 2;
		}
		final View x = mFinishLayout.findViewById(R.id.finish_gold_x_text);
		final View beishu = mFinishLayout.findViewById(R.id.finish_gold_beishu);
		final View multiplerView = mFinishLayout
				.findViewById(R.id.finish_multiplier);
		if (multipler <= 1) {
			x.setVisibility(View.GONE);
			beishu.setVisibility(View.GONE);
			multiplerView.setVisibility(View.GONE);
		} else {
			int[] multiplerSources = null;
			multiplerSources = new int[] { R.drawable.gold_finish_0,
					R.drawable.gold_finish_1, R.drawable.gold_finish_2,
					R.drawable.gold_finish_3, R.drawable.gold_finish_4,
					R.drawable.gold_finish_5, R.drawable.gold_finish_6,
					R.drawable.gold_finish_7, R.drawable.gold_finish_8,
					R.drawable.gold_finish_9 };
			multiplerView.setBackgroundResource(multiplerSources[multipler]);
			Animation scaleAnimation = AnimationUtils.loadAnimation(mActivity,
					R.anim.scale_zero_to_one);
			// One animation instance delayed 1000 ms is shared by the "x" and "times" views; the
			// digit view is only made visible.
			scaleAnimation.setStartOffset(1000);
			x.setVisibility(View.VISIBLE);
			x.startAnimation(scaleAnimation);
			beishu.setVisibility(View.VISIBLE);
			beishu.startAnimation(scaleAnimation);
			multiplerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新任务的状态.
	 * 
	 * @param taskID
	 */
	@SuppressLint("ResourceAsColor")
	private void updateTaskDate(int taskID) {
		// Looks up the row views for task 1, 2 or 3 and styles them by returnTaskState. Any other
		// id throws.
		TextView des;
		TextView num;
		View flag;
		View cup;
		ViewGroup cupLayout;
		View Lines;
		int taskState;
		switch (taskID) {
		case 1:
			des = (TextView) mFinishLayout.findViewById(R.id.finish_task1_des);
			num = (TextView) mFinishLayout.findViewById(R.id.finish_task1_num);
			flag = mFinishLayout.findViewById(R.id.finish_task1_flag);
			cup = mFinishLayout.findViewById(R.id.finish_task1_cup);
			cupLayout = (ViewGroup) mFinishLayout
					.findViewById(R.id.finish_task1_cup_layout);
			Lines = mFinishLayout.findViewById(R.id.finish_task1_line_bg);
			taskState = returnTaskState(1);
			break;
		case 2:
			des = (TextView) mFinishLayout.findViewById(R.id.finish_task2_des);
			num = (TextView) mFinishLayout.findViewById(R.id.finish_task2_num);
			flag = mFinishLayout.findViewById(R.id.finish_task2_flag);
			cup = mFinishLayout.findViewById(R.id.finish_task2_cup);
			cupLayout = (ViewGroup) mFinishLayout
					.findViewById(R.id.finish_task2_cup_layout);
			Lines = mFinishLayout.findViewById(R.id.finish_task2_line_bg);
			taskState = returnTaskState(2);
			break;
		case 3:
			des = (TextView) mFinishLayout.findViewById(R.id.finish_task3_des);
			num = (TextView) mFinishLayout.findViewById(R.id.finish_task3_num);
			flag = mFinishLayout.findViewById(R.id.finish_task3_flag);
			cup = mFinishLayout.findViewById(R.id.finish_task3_cup);
			cupLayout = (ViewGroup) mFinishLayout
					.findViewById(R.id.finish_task3_cup_layout);
			Lines = mFinishLayout.findViewById(R.id.finish_task3_line_bg);
			taskState = returnTaskState(3);
			break;
		default:
			throw new RuntimeException("this is error state=" + -1);
		}
		switch (taskState) {
		case 0:
			des.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
					PlayerInfo.getInstance().MAP_ID_INDEX, taskID));
			// State 0 (not done) shows the gray cup and the second line background; state 1 (done
			// this race) shows the full cup; both show the prize amount.
			flag.setBackgroundResource(R.drawable.task_finish_sign0);
			cup.setBackgroundResource(R.drawable.cup_small_gral);
			num.setText(""
					+ Util.getTaskPrize(PlayerInfo.getInstance().MAP_ID,
							PlayerInfo.getInstance().MAP_ID_INDEX, taskID));
			Lines.setBackgroundResource(R.drawable.finish_center_line_bg2);
			break;
		case 1:
			des.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
					PlayerInfo.getInstance().MAP_ID_INDEX, taskID));
			flag.setBackgroundResource(R.drawable.task_finish_sign);
			cup.setBackgroundResource(R.drawable.cup_small);
			num.setText(""
					+ Util.getTaskPrize(PlayerInfo.getInstance().MAP_ID,
							PlayerInfo.getInstance().MAP_ID_INDEX, taskID));
			break;
		case 2:
			des.setText(Util.getTaskDes(PlayerInfo.getInstance().MAP_ID,
					PlayerInfo.getInstance().MAP_ID_INDEX, taskID));
			// State 2 (done in an earlier race) grays the text and hides the cup row, so no prize
			// is shown.
			des.setTextColor(mActivity.getResources().getColor(R.color.gray));
			flag.setBackgroundResource(R.drawable.task_finish_sign2);
			cupLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			throw new RuntimeException("this is error state=" + taskState);
		}
	}

	public void buyItem(final int itemID) {
		PayConfig info = new PayConfig();
		Fee.getSingleton().pay(info, itemID, new PayResult() {
			@Override
			public void paySuccess(final String code) {
				// On success the gold set for the item in the pay table is added to money, then
				// the pay code is passed to GivenForPay.
				ItemPayInfo.PayItem item = Item.getInstance().getPayItem(itemID);
				PlayerInfo.getInstance().setMoney(
						PlayerInfo.getInstance().getMoney() + item.giveGold);
				mActivity.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
					}
				});
				GivenForPay.getSingleton().handlePaySuccess(code);
			}
		});
	}

	/**
	 * Called at the end of the win/lost image animation. It opens the win top panel and the medal,
	 * or the lost top panel and the center, so the two paths join again at showCenter.
	 */
	public void normalFinish() {
		if (mIsWin) {
			mFinishLayout.findViewById(R.id.finish_top_content_win)
					.setVisibility(View.VISIBLE);
			showWinAnim();
		} else {
			mFinishLayout.findViewById(R.id.finish_top_content_lost)
					.setVisibility(View.VISIBLE);
			showLostAnim();
		}
	}

	/**
	 * Puts the counting state back to its start values so finishGoldNum and the count loop can run
	 * again; mGoldNum keeps its value.
	 */
	public void resetResult() {
		mNum = 0;
		mIsOver = false;
		mGold = -1;
	}

	/*
	 * 显示胜利或失败, 及任务完成情况.
	 */
	public View showFinish() {
		// Starts the whole animation chain and returns the layout at once, so the caller must
		// attach the view for the chain to be seen.
		finishShowWinOrLost();
		return mFinishLayout;
	}
}
