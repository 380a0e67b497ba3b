/*
 * Places the player's and the NPCs' progress markers along a horizontal progress line by setting
 * each marker's left margin. The constructor reads the line width and the layout's base margins,
 * then picks how many NPC markers to use from the race type. It then sets up starting state for
 * single-player elimination and multiplayer races. After that, updatePosition moves one marker per
 * call, showOrHideRank toggles NPC markers, and restart returns every marker to the start.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.imohoo.KXCar.R;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.util.Handler2D;

public class SmallMapLayout {
	private Activity mActivity;
	private View mPlayerProgress;
	private View[] npcProgressViews;

	/**
	 * Base left margins read from the layout; every marker position is added on top of these.
	 */
	private int mPlayerRankingMarginLeft;
	private int mNpcRankingMarginLeft;
	/**
	 * Progress-line width scaled to the screen; a percent of 1.0 moves a marker across this full
	 * width.
	 */
	private int mLineWidthTotal;
	private int mNPCMinLeft;

	public SmallMapLayout(Activity activity, View rootView, RaceInfo raceInfo) {
		Race.RaceType mRaceType = raceInfo.getRaceType();
		// 直线位图宽度转换xhdpi的值
		mActivity = activity;
		// Smallest offset an NPC marker may take, so NPC markers never sit at zero.
		mNPCMinLeft = dip2px(mActivity, 5);
		Drawable mLine = mActivity.getResources().getDrawable(
				R.drawable.game_progress_line);
		mLineWidthTotal = ViewMeasureUtils.pxWithDpToPxWithScale_X(activity,
				mLine.getIntrinsicWidth());// 获得line图片加宽度
		mPlayerRankingMarginLeft = ((ViewGroup.MarginLayoutParams) rootView.findViewById(
				R.id.player_progress_layout).getLayoutParams()).leftMargin;
		mNpcRankingMarginLeft = ((ViewGroup.MarginLayoutParams) rootView.findViewById(
				R.id.npc).getLayoutParams()).leftMargin;
		RelativeLayout npc = (RelativeLayout) rootView.findViewById(R.id.npc);
		// TIMING hides the whole NPC group and uses no markers, while ELIMINATE hides the sixth
		// child and uses five.
		int countForNormal = 6;
		switch (mRaceType) {
		case NORMAL:
			countForNormal = 6;
			break;
		case TIMING:
			npc.setVisibility(View.GONE);
			countForNormal = 0;
			break;
		case ELIMINATE:
			npc.getChildAt(5).setVisibility(View.GONE);
			countForNormal = 5;
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

		mPlayerProgress = rootView.findViewById(R.id.player_progress_layout);
		// Only the first countForNormal children are stored, so any NPC index passed to later
		// methods must be below this count.
		npcProgressViews = new View[countForNormal];// gone的元素还是可以找到
		for (int i = 0; i < npcProgressViews.length; i++) {
			npcProgressViews[i] = npc.getChildAt(i);
		}

		if (mRaceType == Race.RaceType.ELIMINATE
				&& raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {// 单机淘汰赛排名除掉自己都是垫底。
			// With five markers, eliminatePosition is 7, so NPC i gets (7-(i+1))/7: 6/7 for i=0
			// down to 2/7 for i=4. The player (-1) gets (7-6)/7 = 1/7, behind every NPC.
			float eliminatePosition = countForNormal + 2;
			for (int i = 0; i < countForNormal; i++) {
				float percent = (eliminatePosition - (i + 1))
						/ eliminatePosition;
				Handler2D.updateProgress(percent, i);
			}
			float percent = (eliminatePosition - (countForNormal + 1))
					/ eliminatePosition;
			Handler2D.updateProgress(percent, -1);

		}

		if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			// Starts at 1, so in multiplayer only marker 0 stays visible.
			for (int i = 1; i < countForNormal; i++) {
				showOrHideRank(i, true);
			}
		}
		initSmallMapPosition(raceInfo);
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 5 dp at density 1.5 gives
		// 7.5+0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}

	private void initSmallMapPosition(RaceInfo raceInfo) {
		// Index -1 is the player's marker, placed at its base margin.
		updatePosition(0, -1);
		Race.RaceType mRaceType = raceInfo.getRaceType();
		switch (mRaceType) {
		case NORMAL:
			if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				int mIndex = 0;
				updatePosition(0, mIndex);
			} else {
				// Always six here, which matches the six markers NORMAL stores.
				for (int i = 0; i < 6; i++) {
					updatePosition(0, i);
				}
			}
			break;
		case ELIMINATE:
			if (raceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
				int mIndex = 0;
				updatePosition(0, mIndex);
			}
			break;
		case TIMING:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceInfo.getRaceType());
		}
	}

	/**
	 * Moves the player and NPC markers to the start positions that updatePosition(0, …) gives.
	 */
	public void restart() {
		RelativeLayout.LayoutParams player = ((RelativeLayout.LayoutParams) mPlayerProgress
				.getLayoutParams());
		player.leftMargin = mPlayerRankingMarginLeft;
		mPlayerProgress.setLayoutParams(player);
		for (int i = 0; i < npcProgressViews.length; i++) {
			RelativeLayout.LayoutParams npc = ((RelativeLayout.LayoutParams) npcProgressViews[i]
					.getLayoutParams());
			// Matches updatePosition(0, i), where the NPC offset is clamped up to mNPCMinLeft.
			npc.leftMargin = mNPCMinLeft + mNpcRankingMarginLeft;
			npcProgressViews[i].setLayoutParams(npc);
		}
	}

	public void showOrHideRank(int index, boolean flag) {
		// true hides the marker with INVISIBLE, which keeps its space in the layout, and false
		// shows it.
		if (flag)// false显示true隐藏
			npcProgressViews[index].setVisibility(View.INVISIBLE);
		else
			npcProgressViews[index].setVisibility(View.VISIBLE);
	}

	public void updatePosition(float percent, int index) {
		// The offset is the percent of the line width, truncated; for example, a 400 px line at
		// 0.5 gives 200 px.
		int mTmpWidth = (int) (mLineWidthTotal * percent);
		if (index == -1) {
			RelativeLayout.LayoutParams player = ((RelativeLayout.LayoutParams) mPlayerProgress
					.getLayoutParams());
			player.leftMargin = mTmpWidth + mPlayerRankingMarginLeft;
			mPlayerProgress.setLayoutParams(player);
		} else {
			// Only NPC markers get clamped; the player marker can sit at offset 0.
			if (mTmpWidth < mNPCMinLeft) {
				mTmpWidth = mNPCMinLeft;
			}
			RelativeLayout.LayoutParams npc = ((RelativeLayout.LayoutParams) npcProgressViews[index]
					.getLayoutParams());
			npc.leftMargin = mTmpWidth + mNpcRankingMarginLeft;
			npcProgressViews[index].setLayoutParams(npc);
		}
	}
}
