package com.belletra.jsbc.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.play.Race.RaceType;
import com.belletra.jsbc.play.data.RaceDescriptor.RaceMode;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * The race's pause menu: continue, again (only when a listener is set) and exit. A single race
 * that is not a gold race also lists its three tasks; GameViewManager marks their state.
 */
public class MyDialogGamePause extends Dialog {

	public MyDialogGamePause(Activity activity, int theme) {
		super(activity, theme);
		// Only the buttons close it, so the game is never left paused without the menu.
		setCancelable(false);
	}

	public static class Builder {
		private static final int[] TASK_TEXTS = { R.id.task1_pause_txt, R.id.task2_pause_txt, R.id.task3_pause_txt };
		private static final int[] TASK_NUMS = { R.id.pause_task_num_1, R.id.pause_task_num_2, R.id.pause_task_num_3 };

		private Activity activity;
		private View layout;
		private View.OnClickListener continueButtonClickListener;
		private View.OnClickListener againButtonClickListener;
		private View.OnClickListener exitButtonClickListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setContinueButton(View.OnClickListener listener) {
			this.continueButtonClickListener = listener;
			return this;
		}

		public Builder setAgainButton(View.OnClickListener listener) {
			this.againButtonClickListener = listener;
			return this;
		}

		public Builder setExitButton(View.OnClickListener listener) {
			this.exitButtonClickListener = listener;
			return this;
		}

		public MyDialogGamePause create(RaceInfo raceInfo) {
			MyDialogGamePause dialog = new MyDialogGamePause(activity, R.style.mydialog);
			dialog.setContentView(R.layout.dialog_game_pause);
			layout = dialog.findViewById(android.R.id.content);
			layout.findViewById(R.id.pause_continue).setOnClickListener(continueButtonClickListener);
			layout.findViewById(R.id.pause_exit).setOnClickListener(exitButtonClickListener);
			if (againButtonClickListener != null) {
				layout.findViewById(R.id.pause_again).setOnClickListener(againButtonClickListener);
			} else {
				layout.findViewById(R.id.pause_again).setVisibility(View.GONE);
			}

			if (raceInfo.getRaceDescriptor().mode == RaceMode.SINGLE && raceInfo.getRaceType() != RaceType.GOLD) {
				int mapId = PlayerInfo.getInstance().MAP_ID;
				int modelIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
				for (int i = 0; i < TASK_TEXTS.length; i++) {
					((TextView) layout.findViewById(TASK_TEXTS[i])).setText(Util.getTaskDes(mapId, modelIndex, i + 1));
					((TextView) layout.findViewById(TASK_NUMS[i])).setText("" + Util.getTaskPrize(mapId, modelIndex, i + 1));
				}
			} else {
				layout.findViewById(R.id.pause_tasks).setVisibility(View.GONE);
			}
			return dialog;
		}

		/** The content of the last dialog created, holding the task rows. */
		public View getView() {
			return layout;
		}
	}
}
