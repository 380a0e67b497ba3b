/*
 * Builds one ImageView per item id for a draw gallery. Each id picks a row of mItemDefs naming a
 * frame layout and its drawables; the inflated frame goes through
 * LuckDrawActivity.convertViewToBitmap, and the resulting bitmap is cached.
 * createNormalImagesWithView must run before the gallery asks for views, because getView hands out
 * those cached ImageViews. playStep queues a step code on a Handler bound to the thread that
 * created the adapter, and the handler runs one of five animation routines. In every routine, slot
 * 3 is treated as the center, and only its animation receives the caller's listener.
 */
package com.belletra.jsbc.view2d.luck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.imohoo.KXCar.R;

public class ImageAdapter extends BaseAdapter {
	/**
	 * Column indices into each mItemDefs row; column 3 is not read here.
	 */
	public static final int FRAME_ID = 0;
	public static final int TITLE = 1;
	public static final int ITEM = 2;
	public static final int NUMBER = 4;

	/**
	 * Step codes passed as Message.what by playStep.
	 */
	public static final int ANIM_STEP1 = 1;
	public static final int ANIM_STEP2 = 2;
	public static final int ANIM_STEP3 = 3;
	public static final int ANIM_STEP4 = 4;
	public static final int ANIM_STEP5 = 5;

	private Context mContext;

	private int[][] mItemDefs;
	private int[] mItemIds;

	private LayoutInflater layoutInflater;

	private ImageView[] mImages;
	private Bitmap[] mBitmaps;
	private Bitmap mBackBitmap;

	private int mGalleryCenter;
	private int mAnimDuration = 500;

	private int mResultId;

	public ImageAdapter(Context context, int[][] itemDefs, int[] itemIds) {
		super();
		mContext = context;
		mItemDefs = itemDefs;
		mItemIds = itemIds;
		// One slot more than there are ids; createNormalImagesWithView fills only the first
		// mItemIds.length slots, and the loops below skip null entries.
		mImages = new ImageView[mItemIds.length + 1];
		mBitmaps = new Bitmap[mItemIds.length + 1];
	}

	/**
	 * Create by Views
	 */
	@SuppressLint("NewApi")
	private View createViewById(int itemId) {
		// Indexed by a decimal digit 0 to 9.
		int[] numResIds =
		{ R.drawable.num_25_px_0, R.drawable.num_25_px_1, R.drawable.num_25_px_2, R.drawable.num_25_px_3, R.drawable.num_25_px_4, R.drawable.num_25_px_5,
				R.drawable.num_25_px_6, R.drawable.num_25_px_7, R.drawable.num_25_px_8, R.drawable.num_25_px_9 };
		// Seven digit slots, filled least significant digit first.
		int[] numIds =
		{ R.id.frame_num_1, R.id.frame_num_2, R.id.frame_num_3, R.id.frame_num_4, R.id.frame_num_5, R.id.frame_num_6, R.id.frame_num_7 };

		layoutInflater = LayoutInflater.from(mContext);

		View rootView = layoutInflater.inflate(R.layout.luck_draw_item, null);
		// mItemDefs is indexed by the item id itself, so every id must be a valid row. The frame
		// found here is returned, not rootView.
		View layout = rootView.findViewById(mItemDefs[itemId][FRAME_ID]);
		// Fills the frame named in the row and hides the other two; a frame_rl3 row gets no
		// content set.
		switch (mItemDefs[itemId][FRAME_ID]) {
		case R.id.frame_rl1:
			ImageView frameTitle = (ImageView) layout.findViewById(R.id.frame_title);
			ImageView frameItem = (ImageView) layout.findViewById(R.id.frame_item);
			frameTitle.setBackgroundResource(mItemDefs[itemId][TITLE]);
			frameItem.setBackgroundResource(mItemDefs[itemId][ITEM]);
			int number = mItemDefs[itemId][NUMBER];
			// Number 305 puts 5, 0 and 3 in slots 1 to 3 and hides slots 4 to 7. A middle zero
			// still shows because the test is on the remaining value. Number 0 hides every slot,
			// and digits beyond the seventh are dropped.
			for (int i = 0; i < numIds.length; i++) {
				if (number > 0) {
					layout.findViewById(numIds[i]).setBackgroundResource(numResIds[number % 10]);
				} else {
					layout.findViewById(numIds[i]).setVisibility(View.GONE);
				}
				number /= 10;
			}
			rootView.findViewById(R.id.frame_rl2).setVisibility(View.GONE);
			rootView.findViewById(R.id.frame_rl3).setVisibility(View.GONE);
			break;
		case R.id.frame_rl2:
			ImageView frameTitle_1 = (ImageView) layout.findViewById(R.id.frame_title_1);
			ImageView frameItem_1 = (ImageView) layout.findViewById(R.id.frame_item_1);
			frameTitle_1.setBackgroundResource(mItemDefs[itemId][TITLE]);
			frameItem_1.setBackgroundResource(mItemDefs[itemId][ITEM]);
			rootView.findViewById(R.id.frame_rl1).setVisibility(View.GONE);
			rootView.findViewById(R.id.frame_rl3).setVisibility(View.GONE);
			break;
		case R.id.frame_rl3:
			rootView.findViewById(R.id.frame_rl1).setVisibility(View.GONE);
			rootView.findViewById(R.id.frame_rl2).setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return layout;
	}

	private Resources getResources() {
		return null;
	}

	/**
	 * Rotates the center image away and clears the others
	 */
	private boolean rotationImagesToOneWithView(AnimationListener listener) {
		boolean ret = true;
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] == null) {
				continue;
			}

			if (i == 3) {// 中心的触发翻页
				final Rotatw3d anim = new Rotatw3d(0f, 90f, 80, 0, 0, 0);
				anim.setFillAfter(true);
				anim.setDuration(mAnimDuration);
				anim.setAnimationListener(listener);
				mImages[i].startAnimation(anim);
			} else {
				// Non-center slots lose their drawable instead of animating.
				mImages[i].setImageDrawable(null);
			}
		}

		return ret;
	}

	/**
	 * Rotates all images away
	 */
	private boolean rotationImagesWithView(AnimationListener listener) {
		boolean ret = true;
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] == null) {
				continue;
			}
			final Rotatw3d anim = new Rotatw3d(0f, 90f, 80, 0, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(mAnimDuration);
			if (i == 3) {// 中心的触发翻页
				anim.setAnimationListener(listener);
			}
			mImages[i].startAnimation(anim);
		}

		return ret;
	}

	/**
	 * Shows the back image on all images and rotates them back in
	 */
	private boolean rotationReplaceImagesWithView(AnimationListener listener) {
		boolean ret = true;
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] == null) {
				continue;
			}

			// mBackBitmap is built from item 0 by createNormalImagesWithView and stays null until
			// that call.
			mImages[i].setImageBitmap(mBackBitmap);

			final Rotatw3d anim = new Rotatw3d(270, 360f, 80, 0, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(mAnimDuration);
			anim.setStartTime(0);
			if (i == 3) {// 中心的触发翻页
				anim.setAnimationListener(listener);
			}
			mImages[i].startAnimation(anim);

		}

		return ret;
	}

	/**
	 * Shows the result on the center image and rotates it back in
	 */
	private boolean rotationRewardImagesWithView(AnimationListener listener) {
		boolean ret = true;
		Bitmap backBitmap = null;
		// mBitmaps[i] belongs to mItemIds[i], so matching the result id gives its cached bitmap.
		for (int i = 0; i < mItemIds.length; i++) {
			if (mResultId == mItemIds[i]) {
				backBitmap = mBitmaps[i];
				break;
			}
		}
		if (backBitmap == null) {// 没加载到对应的ResultView,需要构造
			// Used when the result id is not among mItemIds or has no bitmap yet; this bitmap is
			// not cached.
			backBitmap = LuckDrawActivity.convertViewToBitmap(createViewById(mResultId));
		}

		// Only the center slot shows the result.
		int i = 3;
		{

			// Returns true even when there is no center image.
			if (mImages[i] == null) {
				return ret;
			}
			mImages[i].setImageBitmap(backBitmap);

			final Rotatw3d anim = new Rotatw3d(270, 360f, 80, 0, 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(mAnimDuration);

			if (i == 3) {// 中心的触发翻页
				anim.setAnimationListener(listener);
			}
			mImages[i].startAnimation(anim);

		}

		return ret;
	}

	/**
	 * 所有的动画集中到一处
	 */
	private boolean transformationAllImagesToOneWithView(AnimationListener listener) {
		boolean ret = true;
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] == null) {
				continue;
			}

			Animation anim = null;
			switch (i) {
			case 0:
				// Moves each slot toward the center by a multiple of mGalleryCenter less a fixed
				// margin. With a center of 240, slots 0 to 6 move by 300, 200, 100, 0, -100, -200
				// and -300.
				anim = new TranslateAnimation(0, mGalleryCenter * 3 / 2 - 60, 0, 0);
				break;
			case 1:
				anim = new TranslateAnimation(0, mGalleryCenter - 40, 0, 0);
				break;
			case 2:
				anim = new TranslateAnimation(0, mGalleryCenter / 2 - 20, 0, 0);
				break;
			case 3:
				anim = new TranslateAnimation(0, 0, 0, 0);
				break;
			case 4:
				anim = new TranslateAnimation(0, -mGalleryCenter / 2 + 20, 0, 0);
				break;
			case 5:
				anim = new TranslateAnimation(0, -mGalleryCenter + 40, 0, 0);
				break;
			case 6:
				anim = new TranslateAnimation(0, -mGalleryCenter * 3 / 2 + 60, 0, 0);
				break;
			}

			// Slots past 6 get no animation.
			if (anim == null) {
				continue;
			}

			anim.setFillAfter(true);
			anim.setDuration(mAnimDuration);
			if (i == 3) {// 中心的触发翻页
				anim.setAnimationListener(listener);
			}
			mImages[i].startAnimation(anim);
		}

		return ret;
	}

	public boolean createNormalImagesWithView() {
		int itemIndex = 0;
		// Built once and then reused on later calls.
		if (mBackBitmap == null) {
			mBackBitmap = LuckDrawActivity.convertViewToBitmap(this.createViewById(0));
		}
		// Views and bitmaps are created only for empty slots, so later changes to mItemDefs do not
		// redraw cached items.
		for (int id : mItemIds) {
			int i = itemIndex++;
			if (mImages[i] == null) {
				mImages[i] = new ImageView(mContext);
			}
			if (mBitmaps[i] == null) {
				mBitmaps[i] = LuckDrawActivity.convertViewToBitmap(createViewById(id));
			}
			mImages[i].setImageBitmap(mBitmaps[i]);
		}

		return true;
	}

	@Override
	public int getCount() {
		// Counts ids only, so the extra array slot is never shown.
		return mItemIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public float getScale(boolean focused, final int distance) {
		// Halves for each step of distance: 0 gives 1, 1 gives 0.5, 2 gives 0.25.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(distance)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and returns the cached view for the position, which is null before
		// createNormalImagesWithView.
		return mImages[position];
	}

	public void hideAll() {
		for (int i = 0; i < mImages.length; i++) {
			if (mImages[i] != null) {
				// Only the views are cleared; mBitmaps keeps its entries, so
				// createNormalImagesWithView can show them again without rebuilding.
				mImages[i].setImageBitmap(null);
			}
		}
	}

	public void playStep(int what, AnimationListener obj) {

		// sendMessage only queues the step, so the animation starts later on the handler's thread
		// rather than within this call.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;

		mHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes outside ANIM_STEP1 to ANIM_STEP5 are ignored.
			switch (msg.what) {
			case ANIM_STEP1:
				rotationImagesWithView((AnimationListener) msg.obj);
				break;
			case ANIM_STEP2:
				rotationReplaceImagesWithView((AnimationListener) msg.obj);
				break;
			case ANIM_STEP3:
				transformationAllImagesToOneWithView((AnimationListener) msg.obj);
				break;
			case ANIM_STEP4:
				rotationImagesToOneWithView((AnimationListener) msg.obj);
				break;
			case ANIM_STEP5:
				rotationRewardImagesWithView((AnimationListener) msg.obj);
				break;
			}
		}

	};

	public void setGalleryCenter(int center) {
		// Read by step 3 to size its offsets; it must be set before that step runs.
		mGalleryCenter = center;
	}

	public void setResultId(int id) {
		// Compared with the entries of mItemIds in step 5 and, when no cached bitmap matches, used
		// as the mItemDefs row.
		mResultId = id;
	}

}
