/*
 * Builds and updates the 2D overlay for one race. It inflates the normal race layout, then sets up
 * the mini map, rank labels, item buttons, control-mode toggle, pause button and special-attribute
 * badge. After construction the race code pushes state in through the update methods. Most of
 * these forward to the owned SmallMapLayout or ItemLayout, or repaint views found by id.
 * disableButton and enableButton switch the item, pause and control buttons together, and restart
 * resets item overlays, cooldowns and the mini map for a new run.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public final class NormalRaceLayout {

	private Activity mActivity;
	private View mView;
	private Race.RaceType mRaceType;
	private RaceInfo mRaceInfo;

	private TextView mPlayerRank;
	private TextView[] mNpcRank;
	private SmallMapLayout mSmallMap;
	private ItemLayout mItemLayout;
	private PauseLayout mPauseLayout;

	/**
	 * Steering-mode toggle, assigned in initGravity; disableButton and enableButton rely on init
	 * having run.
	 */
	private View control;

	public NormalRaceLayout(Activity activity, RaceInfo raceInfo) {
		mActivity = activity;
		mRaceType = raceInfo.getRaceType();
		mRaceInfo = raceInfo;
		init();
	}

	/**
	 * Flips OperationMode between 0 (tilt) and 1 (touch), switching the icon, the 3D input mode
	 * and the on-screen arrows together, then saves the player data.
	 */
	private void clickControl() {
		// 0: 重力感应, 1: 触屏
		if (PlayerInfo.getInstance().OperationMode == 0) {
			control.setBackgroundResource(R.drawable.game_touch);
			Toast.makeText(mActivity, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
			PlayerInfo.getInstance().OperationMode = 1;
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
			showControlArrow(true);
		} else {
			control.setBackgroundResource(R.drawable.game_gravity);
			Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
			PlayerInfo.getInstance().OperationMode = 0;
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
			showControlArrow(false);
		}
		Init.save(mActivity);
	}

	/**
	 * Sets the icon and arrows to match the saved mode without changing it.
	 */
	private void initGravity() {
		control = mView.findViewById(R.id.game_gravity);
		if (PlayerInfo.getInstance().OperationMode == 0) {
			control.setBackgroundResource(R.drawable.game_gravity);
			showControlArrow(false);
		} else {
			control.setBackgroundResource(R.drawable.game_touch);
			showControlArrow(true);
		}
		control.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Toggles on the down event and consumes it, so each press switches the mode once.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					clickControl();
					return true;
				}
				return false;
			}
		});
	}

	private void initItem() {
		mItemLayout = new ItemLayout(mActivity, mView);
	}

	private void initPause() {
		mPauseLayout = new PauseLayout(mView);
	}

	private void initRanking() {
		mPlayerRank = (TextView) mView.findViewById(R.id.game_player_rank);
		// The six NPC labels are the first child of each of the first six children of the npc
		// container.
		mNpcRank = new TextView[6];
		RelativeLayout relativeLayoutOfNPCRank = (RelativeLayout) mView.findViewById(R.id.npc);
		switch (mRaceType) {
		case NORMAL:
			for (int i = 0; i < 6; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) relativeLayoutOfNPCRank.getChildAt(i);
				mNpcRank[i] = (TextView) relativeLayout.getChildAt(0);
			}
			// Initial player rank text is 2 for multiplayer races; otherwise it is 7 here and 6 in
			// elimination races.
			if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				mPlayerRank.setText("2");
			} else {
				mPlayerRank.setText("7");
			}
			break;
		case ELIMINATE:
			for (int i = 0; i < 6; i++) {
				RelativeLayout relativeLayout = (RelativeLayout) relativeLayoutOfNPCRank.getChildAt(i);
				mNpcRank[i] = (TextView) relativeLayout.getChildAt(0);
				mNpcRank[i].setText("" + (i + 1));
			}
			if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				mPlayerRank.setText("2");
			} else {
				mPlayerRank.setText("6");
			}
			break;
		case TIMING:
			// Timed races hide the player rank and leave the mNpcRank entries unset.
			mPlayerRank.setVisibility(View.INVISIBLE);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}
	

	private void initSmallMap() {
		mSmallMap = new SmallMapLayout(mActivity, mView, mRaceInfo);
	}

	private void initSpecialAttribute() {
		View specialAttr = mView.findViewById(R.id.specialCarAttribute_img);
		RuntimeGameInfo playerInfo = RuntimeGameInfo.getInstance();
		int imgResID = Util.specialAttrToNormalResImgId(playerInfo.getPlayerData().getSpacialattr());

		// A non-positive id means no badge image for the car's special attribute, so the badge is
		// removed from layout.
		if (imgResID > 0) {
			specialAttr.setBackgroundResource(imgResID);
			specialAttr.setVisibility(View.VISIBLE);
		} else {
			specialAttr.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every hit, aim and notice overlay and stops the two that animate, so nothing from a
	 * previous run stays on screen.
	 */
	void clearAllItemAnim() {
		View mGameHitImg = mView.findViewById(R.id.game_hit_img);
		mGameHitImg.clearAnimation();
		mGameHitImg.setVisibility(View.GONE);

		View mGameBeAimImg = mView.findViewById(R.id.game_be_aim_img);
		mGameBeAimImg.clearAnimation();
		mGameBeAimImg.setVisibility(View.GONE);

		View mGameGotHitViewMissleMine1 = mView.findViewById(R.id.game_got_hit_view_missle_mine1);
		mGameGotHitViewMissleMine1.setVisibility(View.GONE);

		View mGameGotHitViewBig1 = mView.findViewById(R.id.game_got_hit_view_big1);
		mGameGotHitViewBig1.setVisibility(View.GONE);

		View mGameGotHitViewBig2 = mView.findViewById(R.id.game_got_hit_view_big2);
		mGameGotHitViewBig2.setVisibility(View.GONE);

		View mItemNotice = mView.findViewById(R.id.item_notice);
		mItemNotice.setVisibility(View.GONE);
	}

	public void clearAllItemsCD() {
		mItemLayout.clearAllItemsCD();
	}

	/**
	 * 禁用道具、暂停和操作切换按钮
	 */
	public void disableButton() {
		mItemLayout.disableButton();
		mPauseLayout.disableButton();

		control.setEnabled(false);
		control.setClickable(false);
	}

	/**
	 * 启用道具、暂停和操作切换按钮
	 */
	public void enableButton() {
		mItemLayout.enableButton();
		mPauseLayout.enableButton();

		control.setEnabled(true);
		control.setClickable(true);
	}

	public View get2DView() {
		return mView;
	}

	public void init() {
		// The view must be inflated before any init step looks up children, and initGravity
		// assigns control before disableButton or enableButton can use it.
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.game_view_2d_normal, null);
		initSmallMap();
		initRanking();
		initItem();
		initGravity();
		initPause();
		initSpecialAttribute();
	}

	public void restart() {
		clearAllItemAnim();
		// Empties item cooldowns except for the big item.
		clearAllItemsCD();
		mSmallMap.restart();
	}

	public void showControlArrow(boolean show) {
		View control_left = mView.findViewById(R.id.control_left);
		View control_right = mView.findViewById(R.id.control_right);
		if (show) {
			control_left.setVisibility(View.VISIBLE);
			control_right.setVisibility(View.VISIBLE);
		} else {
			control_left.setVisibility(View.GONE);
			control_right.setVisibility(View.GONE);
		}
	}

	public void showOrHideRank(int rank, boolean show) {
		mSmallMap.showOrHideRank(rank, show);
	}

	/**
	 * 更新道具CD
	 */
	public void updateColdTimeOfItems(int type, long remainingTime) {
		mItemLayout.updateColdTimeOfItems(type, remainingTime);
	}

	/**
	 * 更新倒计时
	 */
	public void updateCountdown(int num) {
		// The index equals the digit, so num must be 0 to 8; a negative num hides the image.
		int[] resImgIds = new int[] { R.drawable.gold_num_0, R.drawable.gold_num_1, R.drawable.gold_num_2,
				R.drawable.gold_num_3, R.drawable.gold_num_4, R.drawable.gold_num_5, R.drawable.gold_num_6,
				R.drawable.gold_num_7, R.drawable.gold_num_8 };

		ImageView img = (ImageView) mView.findViewById(R.id.countdown_img);
		if (num >= 0) {
			img.setVisibility(View.VISIBLE);
			if (img != null) {
				img.setBackgroundResource(resImgIds[num]);
			}
		} else {
			img.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 淘汰比赛更新
	 */
	public void updateEliminated(int rank) {
		// Rank 2 maps to index 0 and rank 6 to index 4, so rank must be 2 to 6.
		int[] resImgIds = new int[] { R.drawable.eliminate_eliminated_2, // 2
				R.drawable.eliminate_eliminated_3,
				R.drawable.eliminate_eliminated_4,
				R.drawable.eliminate_eliminated_5, // 5
				R.drawable.eliminate_eliminated_6 };

		final ImageView eliminatedImg = (ImageView) mView.findViewById(R.id.eliminated_img);
		if (rank >= 2) {
			eliminatedImg.setVisibility(View.VISIBLE);
			if (eliminatedImg != null) {
				eliminatedImg.setBackgroundResource(resImgIds[rank - 2]);
			}
			// The banner hides itself 1400 ms later through the main-thread handler.
			WooUtils.mainThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					eliminatedImg.setVisibility(View.INVISIBLE);
				}
			}, 1400);
		}
	}

	/**
	 * 淘汰倒计时闪烁
	 */
	public void updateFlashTimeout(boolean isStart, boolean isRed) {
		View layout = mView.findViewById(R.id.game_time_flash_block);
		if (isStart) {
			layout.setVisibility(View.VISIBLE);
			if (isRed) {
				layout.setBackgroundResource(R.drawable.eliminate_flash_red);
			} else {
				layout.setBackgroundResource(R.drawable.eliminate_flash_yellow);
			}
			// Attaches the flashing animation; the stop branch detaches it with clearAnimation
			// before hiding the block.
			layout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_eliminate_countdown_title));
		} else {
			layout.clearAnimation();
			layout.setVisibility(View.INVISIBLE);
		}
	}

	public void updateItemNum(int type) {
		mItemLayout.updateItemNum(type);
	}

	public void updateProgress(float progerss, int index) {
		mSmallMap.updatePosition(progerss, index);
	}

	public void updateRanking(int id, int currentRank) {
		// An id of -1 addresses the player's own label; any other id indexes the six NPC labels.
		if (id == -1) {
			mPlayerRank.setText("" + currentRank);
		} else {
			mNpcRank[id].setText("" + currentRank);
		}
	}

	public void updateSpeed(int speed) {
		// Speed值缩放比例0.25
		int s = (int) (speed * 0.25);
		ViewGroup layout = (ViewGroup) mView.findViewById(R.id.game_speed);
		Util.showNum(layout, mActivity, s, Util.NUM_IMG_YELLOW, null);
	}

	public void updateTime(long time, int result) {
		View minTen = mView.findViewById(R.id.game_time_minTen);
		View minOne = mView.findViewById(R.id.game_time_minOne);
		View secTen = mView.findViewById(R.id.game_time_secTen);
		View secOne = mView.findViewById(R.id.game_time_secOne);
		View mSecTen = mView.findViewById(R.id.game_time_msecTen);
		View mSecOne = mView.findViewById(R.id.game_time_msecOne);

		View colon1 = mView.findViewById(R.id.game_time_colon1);
		View colon2 = mView.findViewById(R.id.game_time_colon2);

		int textStyle = 0;
		// A result of 0 draws plain colons and digit style 2; any other result uses red colons and
		// style 7.
		if (result == 0) {
			colon1.setBackgroundResource(R.drawable.game_maohao);
			colon2.setBackgroundResource(R.drawable.game_maohao);
			textStyle = 2;
		} else {
			colon1.setBackgroundResource(R.drawable.game_maohao_hong);
			colon2.setBackgroundResource(R.drawable.game_maohao_hong);
			textStyle = 7;
		}
		Util.showTime(minTen, minOne, secTen, secOne, mSecTen, mSecOne, time, textStyle);
	}
}
