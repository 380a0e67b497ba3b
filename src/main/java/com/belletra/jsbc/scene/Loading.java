/*
 * Shows a full-screen progress dialog during scene loading through a single shared instance.
 * createSingleton must run before getSingleton, which otherwise throws. start and setProgess both
 * post their work to the activity's decor view, so the dialog is built and updated on the UI
 * thread in the order of the calls. exit stops audio, closes the dialog and clears the shared
 * instance, so the next createSingleton builds a new one.
 */
package com.belletra.jsbc.scene;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.dialog.DialogLoading;

/*
 * 进度条
 */
public class Loading {

	private static Loading mInstance;

	private Activity mActivity;

	private Loading(Activity act) {
		this.mActivity = act;
	}

	/**
	 * A later call while an instance exists is ignored, even if it passes a different activity.
	 */
	public static void createSingleton(Activity act) {
		if (mInstance == null) {
			mInstance = new Loading(act);
		}
	}

	public static Loading getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException(
					"should call Loading.createSingleton() first!");
		}

		return mInstance;
	}

	/* 显示进度条 */
	private void showLoadingView() {
		int width = Constant.screenWidthPx;
		int height = Constant.screenHeightPx;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.width = width;
		lp.height = height;
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		DialogLoading.Builder builder = new DialogLoading.Builder(mActivity);
		dialog = builder.create();
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		bar = (ProgressBar) builder.getLayout().findViewById(R.id.progressBar);

		ZLog.d("view2d", "show loading view");
	}

	private DialogLoading dialog;
	private ProgressBar bar;

	/**
	 * Clears mActivity and mInstance, so any kept reference to this object will fail with a
	 * NullPointerException on a later start or setProgess.
	 */
	public void exit() {
		AudioPlayer.getSingleton().stop();
		
		if (dialog != null){
			dialog.dismiss();
		}
		
		bar = null;
		dialog = null;
		mActivity = null;
		mInstance = null;

		ZLog.d("view2d", "close loading view");
	}

	public void setProgess(final int progress) {
		// Runs on the UI thread after a queued start, because posted runnables run in order; if
		// start was never called, bar is null when this runs.
		mActivity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				bar.setProgress(progress);
			}
		});

	}

	public void start() {
		// Deferring the dialog creation by posting lets a non-UI thread call this safely.
		mActivity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				showLoadingView();
			}
		});
	}
}
