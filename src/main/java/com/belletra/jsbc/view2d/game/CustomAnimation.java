/*
 * Drives the race screen's 2D effect overlays. Each public method looks up views in the hosting
 * activity by id, sets an image or text, makes the views visible and starts a view animation whose
 * end listener hides them again. Skill notices read a level from the skill tree captured at
 * construction, return early at level 0, map the level to a badge drawable and hand title, badge
 * and text to showItemNotice. The big-item hit effect is a self-reposting runnable that flips two
 * overlay views every 100 ms, driven by a counter that showGotHitByBigAni resets before each run.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.Skill;

/**
 * 定制特效
 */
public class CustomAnimation {
	/** 被大道具击中特效的重复次数 */
	private int mMineHitEffectRepeatTime = 0;

	/**
	 * Source of every view lookup and resource load; the layout must contain the ids used below,
	 * since most methods use the result of findViewById with no null check.
	 */
	private Activity mActivity;
	/**
	 * Read once in the constructor, so if PlayerInfo's skillTree field is later set to another
	 * object, these notices keep reading the old one.
	 */
	private SkillTree mPlayerSkillTree;

	/** 被大道具击中特效的下一步 */
	private final Runnable mBigAniStep = new Runnable() {

		@Override
		public void run() {
			// This runnable is posted on the first big-hit view, so removeCallbacks on that same
			// view in showGotHitByBigAni can cancel a pending step.
			doShowGotHitByBigAni();
		}
	};

	public CustomAnimation(Activity activity) {
		mActivity = activity;
		mPlayerSkillTree = PlayerInfo.getInstance().skillTree;
	}

	/** 被大道具击中特效，重复切换图片 */
	private void doShowGotHitByBigAni() {
		ImageView aniViewBig1 = (ImageView) mActivity.findViewById(R.id.game_got_hit_view_big1);
		ImageView aniViewBig2 = (ImageView) mActivity.findViewById(R.id.game_got_hit_view_big2);
		// If either view is missing the method returns before the counter is incremented and
		// before anything is posted, so the chain simply stops.
		if (aniViewBig1 == null || aniViewBig2 == null) {
			return;
		}

		// Counter values 0 to 7 each show one frame, with even values showing the first view and
		// odd values the second, and each frame reposts itself after 100 ms. At 8 both views go
		// GONE and nothing is reposted, so a run is eight frames, about 800 ms, and the counter
		// stops at 9.
		if (mMineHitEffectRepeatTime < 8) {// 周期执行8次
			if (mMineHitEffectRepeatTime % 2 == 0) {
				aniViewBig1.setVisibility(View.VISIBLE);
				aniViewBig2.setVisibility(View.INVISIBLE);

			} else {
				aniViewBig1.setVisibility(View.INVISIBLE);
				aniViewBig2.setVisibility(View.VISIBLE);
			}
			// Posted on aniViewBig1 specifically, because that is the view showGotHitByBigAni
			// calls removeCallbacks on.
			aniViewBig1.postDelayed(mBigAniStep, 100);

		} else {
			aniViewBig1.setVisibility(View.GONE);
			aniViewBig2.setVisibility(View.GONE);
		}
		mMineHitEffectRepeatTime++;

	}

	/**
	 * 得到技能等级的图片
	 */
	private int getLevelImg(int levelInt) {
		int levelImg;
		// Only levels 1 to 5 have a badge. Every caller returns early on level 0, but any other
		// value outside 1 to 5 throws a RuntimeException here.
		switch (levelInt) {
		case 1:
			levelImg = R.drawable.item_notice_lv1;
			break;
		case 2:
			levelImg = R.drawable.item_notice_lv2;
			break;
		case 3:
			levelImg = R.drawable.item_notice_lv3;
			break;
		case 4:
			levelImg = R.drawable.item_notice_lv4;
			break;
		case 5:
			levelImg = R.drawable.item_notice_lv5;
			break;
		default:
			throw new RuntimeException("the level is error");
		}
		return levelImg;
	}

	/**
	 * Shared by every skill notice: fills the title image, level badge and text of one notice
	 * panel, shows it, and hides the panel and both images when the item_notice animation ends.
	 */
	private void showItemNotice(int resTitleImg, int resLevelImg, String resText, boolean isShowLevel) {
		final View view = mActivity.findViewById(R.id.item_notice);
		final View titleImg = mActivity.findViewById(R.id.item_notice_img);
		titleImg.setBackgroundResource(resTitleImg);

		final View levelImg = mActivity.findViewById(R.id.item_notice_level);
		levelImg.setBackgroundResource(resLevelImg);

		TextView text = (TextView) mActivity.findViewById(R.id.item_notice_text);
		text.setText(resText);

		// With isShowLevel false the two images keep whatever visibility they already had, which
		// after an earlier notice has ended is GONE.
		if (isShowLevel) {
			titleImg.setVisibility(View.VISIBLE);
			levelImg.setVisibility(View.VISIBLE);
		}
		view.setVisibility(View.VISIBLE);

		// A new Animation is loaded on each call, so the listener below always belongs to this
		// notice.
		final Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.item_notice);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel and both images are hidden together, so a later notice starts from a
				// hidden title and badge.
				view.setVisibility(View.GONE);
				titleImg.setVisibility(View.GONE);
				levelImg.setVisibility(View.GONE);
				view.clearAnimation();
			}
		});
		// Attached with setAnimation instead of startAnimation, so it is not started directly
		// here.
		view.setAnimation(anim);

	}

	/**
	 * Shows the gold amount panel fading in from alpha 0 to 1 over 1000 ms, then sets it GONE when
	 * the fade ends.
	 */
	private void showItemNoticeMinePrize2(int prize) {
		TextView prizeTV = (TextView) mActivity.findViewById(R.id.gold_show);
		// The int is turned into a String first because TextView.setText(int) would treat the
		// number as a string resource id.
		prizeTV.setText("" + prize);

		final View view = mActivity.findViewById(R.id.notice_prize);
		view.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);

		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);

			}
		});

		view.setAnimation(alphaAnimation);

	}

	/** 被瞄准 */
	public void showAimedByMine() {
		// The aim warnings for mine, missile and big item all reuse game_be_aim_img and differ
		// only in the drawable. The top margin is a seventh of the screen height, for example 1280
		// / 7 = 182 px, and the view is centred horizontally.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_be_aim_img);
		viewHit.setBackgroundResource(R.drawable.game_mine_got_hit);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_warning_attack);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		// startAnimation runs the warning straight away; the end listener clears it and hides the
		// view.
		viewHit.startAnimation(anim);
	}

	/** 被瞄准 */
	public void showAimedByMissile() {
		// Same placement, animation and hide-on-end as showAimedByMine; only the drawable differs.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_be_aim_img);
		viewHit.setBackgroundResource(R.drawable.game_missle_got_hit);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_warning_attack);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);
	}

	/**
	 * 显示拾取不同道具
	 * 
	 * @param bgImgId
	 *            背景图
	 * @param isShowMissile
	 *            +1：是否显示火箭图标
	 * @param isShowDefense
	 *            +1：是否显示防御图标
	 * @param isShowSpeed
	 *            +1：是否显示加速图标
	 * @param isShowMine
	 *            +1：是否显示地雷图标
	 * @param isShowBig
	 *            +1：是否显示大道具图标
	 */
	public void showAttribute(int bgImgId, boolean isShowMissile, boolean isShowDefense, boolean isShowSpeed,
			boolean isShowMine, boolean isShowBig) {
		// A background id of 0 means there is nothing to show, so the method returns before
		// touching any view.
		if (bgImgId == 0) {
			return;
		}
		final View viewAttribute = mActivity.findViewById(R.id.game_attribute);
		ImageView viewAttrImg = (ImageView) mActivity.findViewById(R.id.game_attribute_icon);
		ImageView viewAttrBg = (ImageView) mActivity.findViewById(R.id.game_attribute_bg);
		// Only the icon and glow views are null-checked; the container from the lookup above is
		// used unchecked.
		if (viewAttrImg == null || viewAttrBg == null) {
			return;
		}
		viewAttrImg.setBackgroundResource(bgImgId);
		viewAttribute.setVisibility(View.VISIBLE);

		// The container's game_task animation is what hides the whole block when it ends.
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_task);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewAttribute.setVisibility(View.GONE);

			}
		});
		viewAttribute.setAnimation(anim);

		// The glow animation has no listener; it stops when the container is hidden.
		Animation anim2 = AnimationUtils.loadAnimation(mActivity, R.anim.finish_foguang);
		viewAttrBg.setAnimation(anim2);

		// These arrays run parallel to the flag array below, so index 0 to 4 is missile, defense,
		// speed, mine and big in all three; reordering one array without the others mismatches the
		// icons.
		int[] plusOneId = { R.id.missile_plus_one, R.id.defense_plus_one, R.id.speed_plus_one,
				R.id.mine_plus_one, R.id.big_plus_one };
		int[] plusFlashId = { R.id.missile_icon_flash, R.id.defense_icon_flash, R.id.speed_icon_flash,
				R.id.mine_icon_flash, R.id.big_icon_flash };
		final boolean[] isShowAttrNums = { isShowMissile, isShowDefense, isShowSpeed, isShowMine, isShowBig };

		for (int index = 0; index < isShowAttrNums.length; index++) {
			boolean showPlusOne = isShowAttrNums[index];
			if (showPlusOne) {
				final View viewTxtPlusOne = mActivity.findViewById(plusOneId[index]);
				viewTxtPlusOne.setVisibility(View.VISIBLE);
				AnimationSet animationSet = new AnimationSet(true);
				// 1 - 0 and 1 - 1 give alpha 1 to 0, so the "+1" label fades out over 500 ms while
				// the translation moves it 30 px up.
				AlphaAnimation alphaAni = new AlphaAnimation(1 - 0, 1 - 1);
				alphaAni.setDuration(500);
				TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -30);
				translateAnim.setDuration(500);
				// The listener on the translation ends the label at INVISIBLE, which keeps its
				// layout space, rather than GONE.
				translateAnim.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						viewTxtPlusOne.setVisibility(View.INVISIBLE);
					}
				});

				animationSet.addAnimation(translateAnim);
				animationSet.addAnimation(alphaAni);
				viewTxtPlusOne.startAnimation(animationSet);

				// flash
				final View viewFlash = mActivity.findViewById(plusFlashId[index]);

				AnimationSet animationSet2 = new AnimationSet(true);
				// Alpha goes from 1 to 1 - 0.7 = 0.3, so the flash dims to 30% over 500 ms instead
				// of vanishing.
				AlphaAnimation alphaAni2 = new AlphaAnimation(1 - 0, 1 - 0.7f);
				alphaAni2.setDuration(500);
				// scale
				ScaleAnimation scaleAnim2 = new ScaleAnimation(1, 1.8f, 1, 1.8f);
				scaleAnim2.setDuration(500);

				TranslateAnimation translateAnim2 = new TranslateAnimation(0, -9, 0, -9);
				translateAnim2.setDuration(500);
				// When the flash set ends, the listener on its translation sets the flash view
				// INVISIBLE.
				translateAnim2.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						viewFlash.setVisibility(View.INVISIBLE);
					}
				});
				animationSet2.addAnimation(scaleAnim2);
				animationSet2.addAnimation(alphaAni2);
				animationSet2.addAnimation(translateAnim2);
				viewFlash.startAnimation(animationSet2);

			}
		}

	}

	/** 护盾特效 */
	public void showDefenseHit() {
		// The hit effects for defense, big item, mine and missile all reuse game_hit_img, placed a
		// seventh of the screen height down and aligned to the right edge.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_hit_img);
		viewHit.setBackgroundResource(R.drawable.item_notice_defense_img);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		// The game_missile animation is shared with showItemNoticeBigItem and showMissileHit.
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_missile);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);
	}

	/** 被大道具瞄准 */
	public void showGotHitByBig() {
		// Same placement and warning animation as the other aim methods, using the big-item
		// drawable.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_be_aim_img);
		viewHit.setBackgroundResource(R.drawable.game_big_got_hit);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_warning_attack);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);
	}


	/** 被大道具击中特效 */
	public void showGotHitByBigAni() {

		// Cancels any pending frame and resets the counter before running frame 0 straight away,
		// so a second hit while the effect is playing restarts it rather than running two chains
		// at once.
		View aniViewBig1 = mActivity.findViewById(R.id.game_got_hit_view_big1);
		if (aniViewBig1 != null) {
			aniViewBig1.removeCallbacks(mBigAniStep);
		}
		mMineHitEffectRepeatTime = 0;
		doShowGotHitByBigAni();

	}


	/** hit missile & mine, 地雷，导弹hit效果 */
	public void showGotHitByMissileMine() {
		// Shows the missile and mine hit overlay and hides it 800 ms later through a runnable
		// posted on the same view.
		final ImageView aniView = (ImageView) mActivity.findViewById(R.id.game_got_hit_view_missle_mine1);
		aniView.setVisibility(View.VISIBLE);
		aniView.postDelayed(new Runnable() {

			@Override
			public void run() {
				aniView.setVisibility(View.GONE);
			}
		}, 800);

	}

	public void showItemNoticeBigAllStop() {
		// Passes 0 as the badge id, so the badge loses its background image but is still made
		// visible because isShowLevel is true.
		showItemNotice(R.drawable.cha_item_bomb, 0, "所有对手停滞5秒", true);

	}

	/** 大道具特效 */
	public void showItemNoticeBigItem() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_hit_img);
		viewHit.setBackgroundResource(R.drawable.item_notice_big_img);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_missile);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);
	}

	/** 护盾硬直 -通知 吸收道具 */
	public void showItemNoticeDefenseAbsor(String itemName) {
		// Level 0 means the skill is not learned, so no notice is shown.
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.DEFENSE_ABSOR);
		if (levelInt == 0) {
			return;
		}

		int resImg = R.drawable.shield_absorb_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "吸收道具:" + itemName;
		showItemNotice(resImg, resLevelImg, resText, true);
	}

	/** 地雷命中 -通知 获得金币 */
	public void showItemNoticeMinePrize() {
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.MINE_HIT);
		if (levelInt == 0) {
			return;
		}

		// The hidden prize for this level comes from the mineHit table; the same number feeds both
		// the gold panel and the notice text.
		int prize = Skill.mineHit.getPrizeInfo(levelInt).mHidedPrize;

		// Shows the separate gold panel as well as the notice below.
		showItemNoticeMinePrize2(prize);

		int resImg = R.drawable.mine_earn_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "获得金币" + prize;

		showItemNotice(resImg, resLevelImg, resText, true);

	}

	/** 地雷硬直 -通知 敌人停滞 */
	public void showItemNoticeMineWait() {
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.MINE_POWER);
		if (levelInt == 0) {
			return;
		}

		long mineWaitTime = Skill.minePower.getWait(levelInt);

		// The wait is converted from milliseconds to seconds as a float, so 1500 becomes "1.5" and
		// 2000 becomes "2.0" in the text.
		float secondF = mineWaitTime / 1000f;
		int resImg = R.drawable.mine_stop_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "敌人停滞" + secondF + "秒";

		showItemNotice(resImg, resLevelImg, resText, true);

	}

	/** 导弹 -通知 超出射程 */
	public void showItemNoticeMissileRange() {
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.MISSILE_RANGE);
		if (levelInt == 0) {
			return;
		}

		int resImg = R.drawable.missle_acc_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "超出射程！";

		// Unlike the other notices this passes false, so the title and badge are not forced
		// visible, and it reuses the missile-acceleration drawable.
		showItemNotice(resImg, resLevelImg, resText, false);

	}

	/** 导弹硬直 -通知 触发加速 */
	public void showItemNoticeMissileSpeed() {
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.MISSILE_HIT);
		if (levelInt == 0) {
			return;
		}

		// The (int) cast drops any fraction before the value becomes a float, so 2500 ms shows as
		// "2.0" seconds.
		float speedUp = (int) (Skill.missileHit.getSpeedUpInfo(levelInt).mHidedSpeedTime / 1000);

		int resImg = R.drawable.missle_acc_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "触发加速！持续" + speedUp + "秒";

		showItemNotice(resImg, resLevelImg, resText, true);
	}

	/** 导弹硬直 -通知 敌人停滞 */
	public void showItemNoticeMissileWait() {
		int levelInt = mPlayerSkillTree.getSkillLV(Skill.MISSILE_POWER);
		if (levelInt == 0) {
			return;
		}

		long hidWait = Skill.missilePower.getHidWait(levelInt);

		// Milliseconds to seconds as a float, so 1200 gives "1.2".
		float second = hidWait / 1000f;
		int resImg = R.drawable.missle_double_enable;
		int resLevelImg = getLevelImg(levelInt);
		String resText = "敌人停滞" + second + "秒";

		showItemNotice(resImg, resLevelImg, resText, true);
	}

	/**
	 * Plays the last-group sound and slides a banner in from the left, holds it, then slides it
	 * out to the right.
	 */
	public void showLastNotice() {
		SoundPlayer.getSingleton().playSound(R.raw.last_group);
		// The drawable's intrinsic width is used to place the banner; width / 2 is integer
		// division.
		int width = mActivity.getResources().getDrawable(R.drawable.game_last).getIntrinsicWidth();
		final ImageView view = (ImageView) mActivity.findViewById(R.id.notice_img);
		view.setBackgroundResource(R.drawable.game_last);
		view.setVisibility(View.VISIBLE);

		AnimationSet animationSet = new AnimationSet(true);

		float end = 0;
		// With a 720 px screen and a 300 px image, the start is -720 + 150 = -570, so the banner
		// slides from -570 to its laid-out position over 500 ms.
		float start = -Constant.screenWidthPx + width / 2;
		TranslateAnimation translateAnimation = new TranslateAnimation(start, end, 0, 0);
		translateAnimation.setDuration(500);

		// start is reused only to compute end; with the same numbers, end is 360 + 150 = 510.
		start = Constant.screenWidthPx / 2;
		end = start + width / 2;
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, end, 0, 0);
		// The exit slide waits 1500 ms. The entry slide ends at offset 0, so between 500 and 1500
		// ms the banner rests at its laid-out position, and the whole set runs 2000 ms before the
		// listener hides it.
		translateAnimation2.setStartOffset(1500);
		translateAnimation2.setDuration(500);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(translateAnimation2);

		animationSet.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animationSet);

	}

	/** 被地雷打特效 */
	public void showMineHit() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_hit_img);
		viewHit.setBackgroundResource(R.drawable.game_mine);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		// Uses the game_shake animation, unlike the missile and defense hits.
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_shake);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);

		// A background thread sleeps 2000 ms and then posts the hide back to the view, so the mine
		// image is cleared after two seconds whatever state the shake animation is in.
		new Thread(new Runnable() {

			@Override
			public void run() {
				ThreadUtils.sleep(2000);
				viewHit.post(new Runnable() {

					@Override
					public void run() {
						viewHit.clearAnimation();
						viewHit.setVisibility(View.GONE);
					}
				});
			}
		}).start();

	}

	/** 被导弹打特效 */
	public void showMissileHit() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_hit_img);
		viewHit.setBackgroundResource(R.drawable.game_missile_hit);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_missile);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);
			}
		});
		viewHit.startAnimation(anim);

	}

	/**
	 * 显示技能特效
	 * 
	 * @param skillId
	 *            技能ID号
	 */
	public void showSkillAni(int skillId) {
		// All four skill views share this one params object: right-aligned, a seventh of the
		// screen height down.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.topMargin = Constant.screenHeightPx / 7;
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		final ImageView viewHit = (ImageView) mActivity.findViewById(R.id.game_skill_bg);
		viewHit.setBackgroundResource(R.drawable.bg_jineng);
		viewHit.setLayoutParams(param);
		viewHit.setVisibility(View.VISIBLE);

		final ImageView viewHit2 = (ImageView) mActivity.findViewById(R.id.role);
		viewHit2.setLayoutParams(param);
		viewHit2.setVisibility(View.VISIBLE);

		final ImageView viewHit4 = (ImageView) mActivity.findViewById(R.id.skillName);
		Matrix matrix = new Matrix();
		// The skill-name bitmap is rotated by -45 degrees.
		matrix.setRotate(-45);
		Bitmap bitmap = null;
		// Skill ids 1 to 5 each pick a sound, a role image and a name bitmap. Any other id leaves
		// bitmap null, and bitmap.getWidth below then throws a NullPointerException after the
		// background view is already visible.
		switch (skillId) {
		case 1:// 导弹
			SoundPlayer.getSingleton().playSound(R.raw.missible);
			viewHit2.setBackgroundResource(R.drawable.role_5);
			bitmap = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.jineng_1)).getBitmap();

			break;
		case 2:// 地雷
			SoundPlayer.getSingleton().playSound(R.raw.mine);
			viewHit2.setBackgroundResource(R.drawable.role_1);
			bitmap = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.jineng_2)).getBitmap();

			break;
		case 3:// 护盾
			SoundPlayer.getSingleton().playSound(R.raw.item_defense);
			viewHit2.setBackgroundResource(R.drawable.role_4);
			bitmap = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.jineng_4)).getBitmap();

			break;
		case 4:// 加速
			SoundPlayer.getSingleton().playSound(R.raw.accelerate);
			viewHit2.setBackgroundResource(R.drawable.role_2);
			bitmap = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.jineng_3)).getBitmap();

			break;
		case 5:// 大道具
			SoundPlayer.getSingleton().playSound(R.raw.item_big);
			viewHit2.setBackgroundResource(R.drawable.role_3);
			bitmap = ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.jineng_5)).getBitmap();

			break;
		}
		// createBitmap with the rotation matrix and filtering on returns a new bitmap sized to the
		// rotated bounds.
		Bitmap mShaderBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		viewHit4.setImageBitmap(mShaderBitmap);
		
		
		final ImageView viewHit3 = (ImageView) mActivity.findViewById(R.id.sudu);
		// The background comes from an animation resource, so the cast to AnimationDrawable below
		// depends on it being a frame list.
		viewHit3.setBackgroundResource(R.anim.game_skill_speed);
		viewHit3.setLayoutParams(param);
		viewHit3.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable=(AnimationDrawable) viewHit3.getBackground();

		viewHit4.setLayoutParams(param);
		viewHit4.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_skill);
		// Only this animation, on the background view, has a listener. Its end hides all four
		// views, including the frame animation, so its length sets how long the whole effect stays
		// on screen.
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewHit.clearAnimation();
				viewHit.setVisibility(View.GONE);

				viewHit2.clearAnimation();
				viewHit2.setVisibility(View.GONE);

				viewHit3.clearAnimation();
				viewHit3.setVisibility(View.GONE);

				viewHit4.clearAnimation();
				viewHit4.setVisibility(View.GONE);

			}
		});

		Animation anim2 = AnimationUtils.loadAnimation(mActivity, R.anim.game_skill_role);
		Animation anim3 = AnimationUtils.loadAnimation(mActivity, R.anim.game_skill_text);

		viewHit.startAnimation(anim);
		viewHit2.startAnimation(anim2);
		// The frame animation has to be started by hand; setting it as the background does not run
		// it.
		animationDrawable.start();
		viewHit4.startAnimation(anim3);

	}

	/** 显示通知图片4秒 */
	public void showSuccessNotice(int resId) {
		// Shows the given image and hides it after 4000 ms: a background thread sleeps and then
		// posts the hide back to the view.
		final ImageView view = (ImageView) mActivity.findViewById(R.id.notice_img);
		view.setBackgroundResource(resId);
		view.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				ThreadUtils.sleep(4000);
				view.post(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				});
			}
		}).start();
	}

}
