/*
 * Shows a 3-2-1-GO countdown on a transparent SurfaceView drawn above other views, playing a sound
 * as each image appears. Once the surface exists, a background thread runs the countdown, with
 * each image lasting about 1000 ms in 100 ms ticks. The thread waits while the race activity is
 * paused and retries any frame it could not draw. When the countdown ends, it hides the view,
 * starts the race and enables touch on the UI thread.
 */
package com.belletra.jsbc.view2d.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.util.Handler3D;

public class Start extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private static final int STEP = 100;
	private Paint mPaint;
	private float mWidth;
	private float mHeight;
	private SurfaceHolder mHolder;
	private Matrix mMatrix;
	private Bitmap[] mBmpNum;
	private int lastIndex = -1;
	/**
	 * Volatile because the drawing thread and the surface callbacks on the UI thread both read and
	 * write these.
	 */
	private volatile boolean hasStart = false;
	private volatile int counter = 0;

	public Start(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mHolder = getHolder();
		mHolder.addCallback(this);
		mPaint = new Paint();
		mWidth = context.getResources().getDisplayMetrics().widthPixels;
		mHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Swaps the two values so width is the longer side, which centres the images for
		// landscape.
		if (mWidth < mHeight) {
			ZLog.d("view2d","start view width < height");
			float tmp_var = mWidth;
			mWidth = mHeight;
			mHeight = tmp_var;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at the image's own pixel size; scaling happens in myDraw through the matrix.
		opts.inScaled = false;
		mBmpNum = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_3, opts),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_2, opts),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_1, opts),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.game_star_go, opts) };
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		mMatrix = new Matrix();
	}
	
	/**
	 * Blocks the countdown thread on the Start.class monitor while the activity is paused, so the
	 * countdown time does not advance.
	 */
	private void lockWhenActivityPause(){
		synchronized (Start.class) {
			while (RaceActivity.mActivityPause) {
				ZLog.d("view2d", "wait RaceActivity");
				try {
					Start.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false when no canvas can be locked, for example before the surface exists, so the
	 * caller can retry.
	 */
	private boolean myDraw(Bitmap bitmap) {
		Canvas canvas = mHolder.lockCanvas();
		if (canvas == null)
			return false;
		// CLEAR wipes the previous image from the translucent surface before the next one is
		// drawn.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(mPaint);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mMatrix.reset();
		float scaleX = ViewMeasureUtils.getScaleX(getContext());
		float scaleY = ViewMeasureUtils.getScaleY(getContext());
		mMatrix.postScale(scaleX, scaleY);
		// Centres the scaled bitmap; for example, width 1280 with a 200 px bitmap at scale 1.5
		// gives (1280-300)/2 = 490.
		float transX = (mWidth - bitmap.getWidth() * scaleX) / 2;
		float transY = (mHeight - bitmap.getHeight() * scaleY) / 2;
		mMatrix.postTranslate(transX, transY);
		canvas.drawBitmap(bitmap, mMatrix, mPaint);
		mHolder.unlockCanvasAndPost(canvas);
		return true;
	}

	@Override
	public void run() {
		counter = 0;
		// counter counts milliseconds; four images give 4000, and counter/1000 picks the current
		// image.
		while (counter < mBmpNum.length * 1000) {
			int tmp_index = counter / 1000;
			lockWhenActivityPause();
			// Draws and plays sound once per image, not once per tick.
			if (lastIndex != tmp_index) {
				lastIndex = tmp_index;
				if (myDraw(mBmpNum[tmp_index])) {
					switch (tmp_index) {
					case 0:
						SoundPlayer.getSingleton().playSound(R.raw.motor, false);
						SoundPlayer.getSingleton().playSound(R.raw.three, false);
						break;
					case 1:
						SoundPlayer.getSingleton().playSound(R.raw.two, false);
						break;
					case 2:
						SoundPlayer.getSingleton().playSound(R.raw.one, false);
						break;
					case 3:
						SoundPlayer.getSingleton().playSound(R.raw.go, false);
						ActivityShare.playBGMusic3D();
						break;
					default:
						break;
					}
				} else {
					// Moves counter back one step and clears lastIndex, so after the +STEP below
					// the same image is tried again on the next tick.
					counter -= STEP;
					lastIndex = -1;
					if (counter < 0) {
						counter = 0;
					}
				}
			}
			ThreadUtils.sleep(STEP);
			counter += STEP;
		}
		// Resetting these lets a later surfaceCreated start a new countdown.
		hasStart = false;
		counter = 0;
		// Runs on the UI thread, since visibility changes need it.
		post(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.INVISIBLE);
				Handler3D.startRace();
				GameViewManager.getInstance().enableTouch();
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		WLog.d("startView surface changed!");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		WLog.d("startView surface created!");
		WLog.d("start startViewDrawingThread");
		// If the thread is already running, only redraw the current image on the new surface.
		// Math.min keeps the index at 3 when counter reaches 4000.
		if (hasStart) {
			myDraw(mBmpNum[Math.min(counter / 1000, mBmpNum.length - 1)]);
		} else {
			hasStart = true;
			new Thread(this).start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		WLog.d("startView surface destroyed!");
	}
}
