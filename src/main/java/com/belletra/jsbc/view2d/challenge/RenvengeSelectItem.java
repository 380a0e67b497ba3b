/*
 * Runs the screen before a challenge or revenge race. It reads both sides from the launching
 * Intent and shows their cars, levels and the opponent's equipped items. The player toggles items
 * into a limited number of slots, and the screen then builds a GameData and hands it to Handler3D.
 * When Challenge.pkType is 0, a 20-second countdown thread and an opponent-ready thread with a
 * random delay post messages to a UI Handler: it takes one oil barrel and enters the race at zero.
 * Otherwise the race starts only from the next button. Picks live in mSelectIndex and
 * mSelectCounts, which the listeners built in updateItemRight change and createPlayerSelfMsg
 * reads.
 */
package com.belletra.jsbc.view2d.challenge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.gui.customview.TextView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.play.ai.PKSettingData;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.MulitPlayerData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RenvengeSelectItem extends BaseActivity
{
	private static final String LOG_TAG                    = "RenvengeSelectItem";
	private ImageView           djs;
	private ImageView           next;
	private LinearLayout        prepare_layout;
	private ImageView           cha_read_img;
	private LinearLayout        awardsLayout;
	/**
	 * Countdown thread from updateUltimateDJS; it leaves its loop at the first check after
	 * mTimeFlag turns false.
	 */
	private Thread              mThread;
	private Thread              mNpcThread;
	/**
	 * Set by the opponent thread after its random delay and by begin() for the player; whichever
	 * side becomes ready second cuts the countdown to 4 seconds.
	 */
	private boolean             mNpcIsRead;
	private boolean             mPlayerIsRead;
	/**
	 * Created in updateTime on the UI thread, so messages from the worker threads are handled
	 * there: 1 shows a countdown digit, 2 marks the opponent ready, 3 takes the oil barrel. It
	 * stays null when pkType is not 0, because updateTime then never runs.
	 */
	private Handler             mHandler;
	/**
	 * Set in onPause and cleared in onResume; the countdown thread keeps waking each second but
	 * does not decrement while this is true.
	 */
	private boolean             mPauseCountdown            = false;

	/**
	 * Seconds left on the countdown, starting at 20; decremented by the countdown thread and
	 * lowered to 4 by begin() or by the opponent thread.
	 */
	private int                 mDJSTime                   = 20;
	/**
	 * Keeps the countdown loop running; cleared when the count reaches 0 or when leaving through
	 * back().
	 */
	private volatile boolean    mTimeFlag                  = true;

	// 重播得到的珊瑚
	private ImageView           revenge_specialattr;

	// 记录右边已选中道具的索引 (1~4, 0 表示空位)
	private int[]               mSelectIndex;
	// 已选中的道具数
	private int                 mSelectCounts;
	// 右边的道具img
	private ImageView[]         mRightItemImg;
	// 打勾img
	private View[]              mRightGouImg;
	// 要灰掉的索引
	private int[]               mGrayViewIndex;
	// 记录用户当前能选择几个
	private int                 mCanSelecCounts;

	private ChallengerInfo      mChallengerInfo;            // 对手
	private ChallengerInfo      mPlayerChallengeInfo;       // 自己的
	private long                pkid;                       // 自己的身份

	/**
	 * Static, so the 14 track entries are built by the first createRaceMapInfo call and shared by
	 * later instances.
	 */
	private static SparseArray<String> mPKMaps;

	private TextView2 tvRevengeEnemy;
	private TextView2 tvRevengeMyself;
	private RelativeLayout revengeAwardLayout; // for show order
	/**
	 * Checked by cutYouTong so the barrel is taken once, whether begin() or the countdown's
	 * message 3 reaches it first.
	 */
	private boolean mYetCutYouTong; // 是否已经扣除了油桶

	private RelativeLayout rlAwardDescripe;
	private TextView txtAwardDescripe; // 奖励描述框
	private DisplayMetrics mDisplayMetrics;
	/**
	 * Both values are base sizes that onCreate multiplies by ViewMeasureUtils.getScaleX before
	 * showAwardDescripe uses them.
	 */
	private int mAwardDescripeOffset = 80;
	private int mAwardDescripWidth = 430; // 描述框宽度

	/**
	 * Runs the delayed steps of the entry animation on the UI thread.
	 */
	private Handler mAniHandle;

	/**
	 * Schedules hideAwardRunnable to close the award description box.
	 */
	private Handler mHideHandler;

	/**
	 * Routes all seven award buttons to imageButtonListener, which picks the description text by
	 * view id.
	 */
	private void addAwardImageButtonClickLister()
	{
		ImageButton ibFair = (ImageButton) findViewById(R.id.ibFair);
		ibFair.setOnClickListener(imageButtonListener);
		ImageButton ibCrazy = (ImageButton) findViewById(R.id.ibCrazy);
		ibCrazy.setOnClickListener(imageButtonListener);
		ImageButton ibAngry = (ImageButton) findViewById(R.id.ibAngry);
		ibAngry.setOnClickListener(imageButtonListener);
		ImageButton ibCool = (ImageButton) findViewById(R.id.ibCool);
		ibCool.setOnClickListener(imageButtonListener);
		ImageButton ibGreed = (ImageButton) findViewById(R.id.ibGreed);
		ibGreed.setOnClickListener(imageButtonListener);
		ImageButton ibBigbomb = (ImageButton) findViewById(R.id.ibBigbomb);
		ibBigbomb.setOnClickListener(imageButtonListener);
		ImageButton ibOilbox = (ImageButton) findViewById(R.id.ibOilbox);
		ibOilbox.setOnClickListener(imageButtonListener);
	}

	/**
	 * Sets the text for the tapped award button, then places and shows the box under it; an id
	 * outside the switch keeps the previous text.
	 */
	View.OnClickListener imageButtonListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.ibAngry:
					txtAwardDescripe.setText(R.string.award_angry_desc);
					break;
				case R.id.ibCool:
					txtAwardDescripe.setText(R.string.award_cool_desc);
					break;
				case R.id.ibFair:
					txtAwardDescripe.setText(R.string.award_fair_desc);
					break;
				case R.id.ibCrazy:
					txtAwardDescripe.setText(R.string.award_crazy_desc);
					break;
				case R.id.ibGreed:
					txtAwardDescripe.setText(R.string.award_greed_desc);
					break;
				case R.id.ibBigbomb:
					txtAwardDescripe.setText(R.string.award_bigbomb_desc);
					break;
				case R.id.ibOilbox:
					txtAwardDescripe.setText(R.string.award_oilbox_desc);
					break;
			}
			showAwardDescripe(v);
		}
	};

	// 如果是重播 奖励中随机增加额外奖励和珊瑚
	private ChallengePrize[] addSpecialAttr(ChallengePrize[] challengePrize)
	{
		ChallengePrize challengePrizeResult;
		// 先把自带的奖励转成list集合
		List<ChallengePrize> list = new ArrayList<ChallengePrize>();
		// The prizes are copied into a new list so the caller's array is not modified and one or
		// two extras can be appended.
		for (int i = 0; i < challengePrize.length; i++)
		{
			list.add(challengePrize[i]);
		}
		// One roll in 1..100 drives both draws below (MathUtils.random with int bounds includes
		// both ends), so the two draws are linked. The first draw: 1-19 adds prize (5,1), 20-59
		// adds (15,1), 60 and up adds none. The second draw: 1-29 adds (34,1), 30-59 adds (30,1),
		// 60-79 adds (32,1), 80-89 adds (31,1), 90 and up adds (33,1). For example, 25 adds (15,1)
		// and (34,1), while 70 adds only (32,1).
		int init = MathUtils.random(1, 100);

		// 第一个概率随机奖励
		if (init < 20 && init >= 1)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(5, 1);
		}
		else if (init >= 20 && init < 60)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(15, 1);
		}
		else
		{
			challengePrizeResult = null;
		}
		if (challengePrizeResult != null)
		{
			list.add(challengePrizeResult);
		}

		// 第二个概率随机珊瑚
		if (init >= 1 && init < 30)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(34, 1);
		}
		else if (init >= 30 && init < 60)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(30, 1);
		}
		else if (init >= 60 && init < 80)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(32, 1);
		}
		else if (init >= 80 && init < 90)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(31, 1);
		}
		else if (init >= 90)
		{
			challengePrizeResult = null;
			challengePrizeResult = new ChallengePrize(33, 1);
		}
		else
		{
			challengePrizeResult = null;
		}
		if (challengePrizeResult != null)
		{
			list.add(challengePrizeResult);
		}

		// 建立一个数组 把上面的奖励集合放入就行了
		ChallengePrize[] cps = new ChallengePrize[list.size()];

		for (int i = 0; i < list.size(); i++)
		{
			cps[i] = list.get(i);
		}
		return cps;
	}

	/**
	 * Clears mTimeFlag so the countdown thread stops at its next loop check instead of entering
	 * the race. It then sets Init.DontPauseBGMusic, opens the Challenge screen and finishes this
	 * one.
	 */
	private void back()
	{
		Init.DontPauseBGMusic = true;
		mTimeFlag = false;
		startActivity(new Intent(this, Challenge.class));
		finish();
	}

	/**
	 * Bundles the ids, the prize list and pkid for the race. In a challenge (pkType 0) the
	 * opponent's prize array is passed unchanged; otherwise addSpecialAttr returns a longer copy
	 * with random extras, so each call may give a different list.
	 */
	private ChallengeRaceInfo createChallenRaceInfo()
	{
		ChallengeRaceInfo mChallengeRaceInfo = new ChallengeRaceInfo();
		mChallengeRaceInfo.mulitPlayerId = mChallengerInfo.mId; // 连机对手id
		mChallengeRaceInfo.playerId = mPlayerChallengeInfo.mId; // 玩家的id
		// 重播时奖励中加入额外的珊瑚
		if (Challenge.pkType == 0)
		{
			mChallengeRaceInfo.prize = mChallengerInfo.mPrize; // 奖励
		}
		else
		{
			ChallengePrize[] challengePrize = addSpecialAttr(mChallengerInfo.mPrize);
			mChallengeRaceInfo.prize = challengePrize;
		}

		mChallengeRaceInfo.pkid = pkid; // 玩家身份
		return mChallengeRaceInfo;
	}

	/**
	 * Returns the opponent data carried in the Intent extras; entryGame uses PKSettingData instead
	 * in debug PK mode.
	 */
	private MulitPlayerData createOpponentMsg()
	{
		return mChallengerInfo.AIData;
	}

	/**
	 * Builds the player's item list from mSelectIndex, with a type-5 entry in the last place. The
	 * array has mSelectCounts + 1 entries, so it relies on mSelectCounts matching the non-zero
	 * slots, as the listeners in updateItemRight keep it. Codes 1 to 4 take the missile, mine,
	 * defense and speed-up counts from PlayerInfo. Example: mSelectIndex {3, 0, 1} with
	 * mSelectCounts 2 gives types [3, 1, 5].
	 */
	private EquipItemInfo createPlayerSelfMsg()
	{
		EquipItemInfo.EquipItem[] itemInfos = new EquipItemInfo.EquipItem[mSelectCounts + 1];
		// Entries are written one after another in slot order; an empty slot (0) is skipped.
		int n = 0;
		for (int i = 0; i < mSelectIndex.length; i++)
		{

			// 如果有选中
			if (mSelectIndex[i] >= 1 && mSelectIndex[i] <= 5)
			{
				switch (mSelectIndex[i])
				{
					case 1:
						itemInfos[n++] = new EquipItemInfo.EquipItem(1, PlayerInfo.getInstance().getItemMissile(), true);
						break;
					case 2:
						itemInfos[n++] = new EquipItemInfo.EquipItem(2, PlayerInfo.getInstance().getItemMine(), true);
						break;
					case 3:
						itemInfos[n++] = new EquipItemInfo.EquipItem(3, PlayerInfo.getInstance().getItemDefense(), true);
						break;
					case 4:
						itemInfos[n++] = new EquipItemInfo.EquipItem(4, PlayerInfo.getInstance().getItemSpeedUp(), true);
						break;
					default:
						throw new RuntimeException("not find index=" + mSelectIndex[i]);
				}
			}
		}
		// 将占位符置真
		itemInfos[itemInfos.length - 1] = new EquipItemInfo.EquipItem(5, PlayerInfo.getInstance().getItemBig(), true);

		return new EquipItemInfo(itemInfos);
	}

	private void createRaceMapInfo(GameData mGameData)
	{
		// The first call fills mPKMaps with 14 "cup,race" pairs and sets the descriptor mode to
		// MULIT; later calls skip both steps.
		if (mPKMaps == null)
		{
			mPKMaps = new SparseArray<String>(16);
			mGameData.getRaceDescriptor().mode = RaceDescriptor.RaceMode.MULIT;
			mPKMaps.put(0, "1,1");
			mPKMaps.put(1, "3,2");
			mPKMaps.put(2, "4,1");
			mPKMaps.put(3, "4,2");
			mPKMaps.put(4, "5,1");
			mPKMaps.put(5, "7,1");
			mPKMaps.put(6, "8,2");
			mPKMaps.put(7, "8,3");
			mPKMaps.put(8, "9,1");
			mPKMaps.put(9, "11,1");
			mPKMaps.put(10, "12,1");
			mPKMaps.put(11, "13,1");
			mPKMaps.put(12, "13,3");
			mPKMaps.put(13, "14,3");
		}

		// nextInt(14) yields 0..13, and each of these keys is present; for example, index 9 gives
		// "11,1", that is cupIndex 11 and raceIndex 1.
		int index = MathUtils.random.nextInt(14);
		String str = mPKMaps.get(index);
		String[] info = str.split(",");
		mGameData.getRaceDescriptor().cupIndex = Integer.parseInt(info[0]);
		mGameData.getRaceDescriptor().raceIndex = Integer.parseInt(info[1]);

		// 测试用
		if (Console.getInstance().isDebugPK())
		{
			// In debug PK mode the random track is overwritten with PKSettingData's cup and race.
			mGameData.getRaceDescriptor().cupIndex = PKSettingData.raceDescriptor.cupIndex;
			mGameData.getRaceDescriptor().raceIndex = PKSettingData.raceDescriptor.raceIndex;
		}
	}

	// 扣除油桶
	private void cutYouTong()
	{
		// 防止重复扣除油桶
		if (!mYetCutYouTong)
		{
			mYetCutYouTong = true;
			// Takes one barrel. When the count drops below 5 and oilDate is still 0, the current
			// time in epoch milliseconds is stored there; for example, 5 barrels become 4 and
			// oilDate is set if it was unset.
			PlayerInfo.getInstance().setOil(PlayerInfo.getInstance().getOil() - 1);
			if (PlayerInfo.getInstance().getOil() < 5 && PlayerInfo.getInstance().getOilDate() == 0) // 第一次需要设置时间
			{
				PlayerInfo.getInstance().setOilDate(new Date().getTime());
			}
			// Persists the new count, then redraws the barrel number the same way initYouTong
			// does.
			Init.save(RenvengeSelectItem.this);
			Util.showNum((LinearLayout) findViewById(R.id.youtongLayout), getApplicationContext(), PlayerInfo.getInstance().getOil(), Util.PUBLIC_NUM_IMG, null);
			// Disables the prepare button and swaps its images so it cannot be pressed again.
			final View view = findViewById(R.id.prepare_layout);
			view.setBackgroundResource(R.drawable.prepare_img2);
			view.setEnabled(false);
			view.setClickable(false);

			((ImageView) findViewById(R.id.prepare_text)).setImageResource(R.drawable.prepare_img_ed);

			SoundPlayer.getSingleton().playSound(R.raw.btn_voice);

			final View img = findViewById(R.id.anim_img);
			img.setVisibility(View.VISIBLE);

			// The floating image rises 100 px while fading out over 500 ms; the translate listener
			// hides it at the end, since without fillAfter the view would return visible to its
			// start position.
			AnimationSet animSet = new AnimationSet(true);// 建立一个动画集合
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);// 创建一个透明度动画
			alphaAnimation.setDuration(500);// 设置动画播放时长

			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -100);// 创建一个位移动画
			translateAnimation.setDuration(500);// 设置动画播放时长
			translateAnimation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation arg0)
				{

				}

				@Override
				public void onAnimationRepeat(Animation arg0)
				{

				}

				@Override
				public void onAnimationEnd(Animation arg0)
				{
					img.setVisibility(View.INVISIBLE);
				}
			});
			animSet.addAnimation(translateAnimation);// 向动画集合中加入一个动画对象
			animSet.addAnimation(alphaAnimation);// 向动画集合中加入一个动画对象
			img.startAnimation(animSet);
		}
	}

	/**
	 * Builds GameData and launches the race; it is reached when the countdown hits 0 or from
	 * next(). The second argument to GameData.create is 0 for a challenge and 1 otherwise.
	 * Opponent data, player items, race info (which may roll extra prizes) and the track are all
	 * set before finish() and Handler3D.entryGame.
	 */
	private void entryGame()
	{
		ZLog.d(LOG_TAG, "revenge entry game...");
		GameData mGameData = null;

		// 根据索引 创建对象
		if (Challenge.pkType == 0)
		{
			mGameData = GameData.create(RaceDescriptor.RaceMode.MULIT, 0);
		}
		else
		{
			mGameData = GameData.create(RaceDescriptor.RaceMode.MULIT, 1);
		}

		MulitPlayerData mulitPlayerData;
		// 由两端分别设置车里面的数据
		if (Console.getInstance().isDebugPK())
		{
			mulitPlayerData = PKSettingData.getPKInfo();// 创建对手的车的数据信息
		}
		else
		{
			mulitPlayerData = createOpponentMsg();// 创建对手的车的数据信息
		}
		mGameData.setMulitPlayerData(mulitPlayerData);
		logMulitPlayerData(mulitPlayerData);
		EquipItemInfo mEquipItemInfo = createPlayerSelfMsg();// 创建玩家车的信息
		mGameData.getPlayerData().setEquipItemInfo(mEquipItemInfo);
		mGameData.setcChallengeRaceInfo(createChallenRaceInfo());// 创建连机那边的信息
		createRaceMapInfo(mGameData);// 随机产生赛道信息
		finish();
		Handler3D.entryGame(this, mGameData);
	}

	// 从Intent中获取对手和玩家的数据
	private void getData()
	{
		// Expects the extras "npc" and "player" as serialized ChallengerInfo and "pkid" as a long,
		// which is 0 when absent. This must run before anything reads mChallengerInfo, such as
		// initActivity, updateCarImg or updateItemLeft.
		Bundle extras = getIntent().getExtras();
		mChallengerInfo = (ChallengerInfo) extras.getSerializable("npc");
		mPlayerChallengeInfo = (ChallengerInfo) extras.getSerializable("player");
		pkid = extras.getLong("pkid");
	}

	/**
	 * Opens the gold store on top of this screen without finishing it; while the store is in
	 * front, onPause holds the countdown.
	 */
	private void goToStore()
	{
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
	}

	/**
	 * Restores the normal image for each non-zero code in mGrayViewIndex and zeroes that entry;
	 * codes must be 1 to 4, and any other non-zero code throws. It is called when a pick is
	 * removed while all slots were full.
	 */
	private void grayViewToNormal()
	{
		for (int i = 0; i < mGrayViewIndex.length; i++)
		{
			int index = mGrayViewIndex[i];
			if (index == 0)
			{
				continue;
			}

			int resImgId;
			switch (index)
			{
				case 1:
					resImgId = R.drawable.game_normal_missile;
					break;
				case 2:
					resImgId = R.drawable.game_normal_mine;
					break;
				case 3:
					resImgId = R.drawable.game_normal_speed;
					break;
				case 4:
					resImgId = R.drawable.game_normal_defense;
					break;
				default:
					throw new RuntimeException("not find index==" + index);
			}

			mRightItemImg[index - 1].setImageResource(resImgId);
			mGrayViewIndex[i] = 0;

		}
	}

	/**
	 * Looks up the name labels, the award layer and the description box, fills in both names, and
	 * hides the box until an award is tapped; it needs getData to have run.
	 */
	private void initActivity()
	{
		mHideHandler = new Handler();
		
		tvRevengeEnemy = (TextView2)findViewById(R.id.tvRevengeEnemy);
		tvRevengeMyself = (TextView2)findViewById(R.id.tvRevengeMyself);
		revengeAwardLayout = (RelativeLayout)findViewById(R.id.revengeAwardLayout);
		revengeAwardLayout.bringToFront();
		
		tvRevengeEnemy.setText(mChallengerInfo.mName);
		tvRevengeMyself.setText(mPlayerChallengeInfo.mName);
		
		rlAwardDescripe = (RelativeLayout)findViewById(R.id.rlAwardDescripe);
		rlAwardDescripe.setVisibility(View.INVISIBLE);
		txtAwardDescripe = (TextView)findViewById(R.id.txtAwardDescripe);
		
		addAwardImageButtonClickLister();
	}

	private void initYouTong()
	{
		Util.showNum((LinearLayout) findViewById(R.id.youtongLayout), getApplicationContext(), PlayerInfo.getInstance().getOil(), Util.PUBLIC_NUM_IMG, null);
	}

	/**
	 * Writes the opponent's car index, enhancement flag, items and skill tree to the debug log.
	 */
	private void logMulitPlayerData(MulitPlayerData data)
	{
		ZLog.d("mulit", "-------------------");
		ZLog.d("mulit", "car index: " + data.getEquipCarInfo().getCarIndex());
		ZLog.d("mulit", "car enhanced: " + data.getEquipCarInfo().isEnhanced());
		data.getEquipItemInfo().log("mulit");
		data.getSkillTree().log("mulit");
	}

	/**
	 * Returns a horizontally mirrored copy of a drawable: preScale(-1, 1) flips the x axis,
	 * createBitmap applies the flip, and the result is drawn 1:1 onto a fresh ARGB_8888 bitmap of
	 * the same size. It is used for the opponent's car on the left.
	 */
	private Bitmap reflectImg(int resImgId)
	{
		// 获取资源图片
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resImgId);
		// 创建一个和原始图片同等大小的图片
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// 同样需要创建画布
		Canvas reflectionCanvas = new Canvas(reflectionImage);
		// 创建 Matrix 对象, 水平翻转
		Matrix matrixImg = new Matrix();
		matrixImg.preScale(-1, 1);
		Bitmap bitmapWithReflection = Bitmap.createBitmap(bitmap, 0, 0, reflectionImage.getWidth(), reflectionImage.getHeight(), matrixImg, true);
		reflectionCanvas.drawBitmap(bitmapWithReflection, new Rect(0, 0, bitmapWithReflection.getWidth(), bitmapWithReflection.getHeight()), new Rect(0,
				0, bitmapWithReflection.getWidth(), bitmapWithReflection.getHeight()), null);
		return reflectionImage;
	}

	/**
	 * Sends an analytics event carrying the new slot count as a string.
	 */
	private void reportSlot(int nums)
	{
		Map<String, Object> map = Event.create("槽数", nums + "");
		Report.event.onEvent(getApplicationContext(), "开启装备槽", map);
	}

	/**
	 * Places the description box below the tapped button, between the left panel's width and the
	 * right screen edge. The box's left edge starts mAwardDescripeOffset px left of the button and
	 * is pushed right to at least leftMargin. If the box would leave less than leftMargin on the
	 * right, it is pulled to width − boxWidth − leftMargin − offset. Example: with a 1280 screen,
	 * leftMargin 200, offset 80, box 430 and button x 900, the edge 820 becomes 570.
	 */
	private void showAwardDescripe(View view)
	{
		int[] awardViewPos = new int[2];
		view.getLocationOnScreen(awardViewPos);

		RelativeLayout.LayoutParams descLayoutParams = (RelativeLayout.LayoutParams) rlAwardDescripe.getLayoutParams();

		int leftMargin = findViewById(R.id.playerChooseEquipmentLayout).getWidth();
		
		int descModifyPos = awardViewPos[0] - mAwardDescripeOffset;
		// 奖励框不能超出边界
		if (descModifyPos < leftMargin)
		{
			descModifyPos = leftMargin;
		}
		if (mDisplayMetrics.widthPixels - (awardViewPos[0] + mAwardDescripWidth) - mAwardDescripeOffset < leftMargin)
		{
			descModifyPos = mDisplayMetrics.widthPixels - mAwardDescripWidth - leftMargin - mAwardDescripeOffset;
		}
		descLayoutParams.leftMargin = descModifyPos;
		descLayoutParams.topMargin = awardViewPos[1] + view.getHeight();
		rlAwardDescripe.setLayoutParams(descLayoutParams);
		
		// 箭头对准被点击的按钮中间
		View arrowView = findViewById(R.id.imageAwardDescrpeArrow);
		// The arrow margin is the button's x relative to the box plus half the width difference,
		// which centres the arrow on the button: 900 − 570 = 330, plus (60 − 20) / 2 = 20, gives
		// 350.
		int modifyArrowOffset = awardViewPos[0] - descModifyPos;
		int centerOffset = (view.getWidth() - arrowView.getWidth()) / 2;
		int pos = modifyArrowOffset + centerOffset;
		RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
		arrowLayoutParams.leftMargin = pos;
		arrowView.setLayoutParams(arrowLayoutParams);
		
		rlAwardDescripe.setVisibility(View.VISIBLE);
		
		// Removing the pending hide first restarts the 2-second timer on each tap, so a quick
		// second tap is not hidden early.
		mHideHandler.removeCallbacks(hideAwardRunnable);
		mHideHandler.postDelayed(hideAwardRunnable, 2000);
	}
	
	private Runnable hideAwardRunnable = new Runnable()
	{
		
		@Override
		public void run()
		{
			rlAwardDescripe.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Offers a trip to the store when gold is short; confirming dismisses the dialog and calls
	 * goToStore, while cancel only dismisses it.
	 */
	private void showGoldNotEnoughDialog(String value)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(value);
		dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				goToStore();
			}
		});
		dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}
	private void showToPayDialog(String value)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(value);
		// On confirm, prices the next slot by the current slot count: 1 costs 100000, 2 costs
		// 200000, 3 costs 300000, anything else 500000. With enough money it deducts the price,
		// adds a slot, reports, saves and calls updateItemRight so one more item can be picked.
		// Otherwise it opens the gold dialog.
		dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				int temp = 100000;
				PlayerInfo.Info info = PlayerInfo.getInstance();
				if (info.getAvailableSlot() == 1)
				{
					temp = 100000;
				}
				else if (info.getAvailableSlot() == 2)
				{
					temp = 200000;
				}
				else if (info.getAvailableSlot() == 3)
				{
					temp = 300000;
				}
				else
				{
					temp = 500000;
				}
				if (info.getMoney() >= temp)
				{
					info.setMoney((info.getMoney() - temp));
					info.setAvailableSlot(info.getAvailableSlot() + 1);
					reportSlot(info.getAvailableSlot());
					Report.item.onPurchaseItem("槽" + (info.getAvailableSlot() + 1), 1, temp);
					Toast.makeText(RenvengeSelectItem.this, "购买成功", 0).show();
					Init.save(getApplicationContext());
					// The rebuild grows mSelectIndex by one while keeping the existing picks.
					updateItemRight();
				}
				else
				{
					showGoldNotEnoughDialog("金币不够, 是否到商城购买?");
				}
			}
		});
		dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		AlertDialog dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Plays the entry sequence: the opponent car slides in at once, and the player car is shown
	 * and animated 200 ms later. When the player car's animation ends, the match banner follows.
	 * For a challenge, the vs image animates immediately and a light flash starts 300 ms later,
	 * hiding itself when done. For a revenge, the light frame animation starts immediately and the
	 * revenge image follows 200 ms later.
	 */
	private void startAnimation()
	{
		Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.npc_car_coming);
		View img1 = findViewById(R.id.revenge_item_left_img);
		img1.startAnimation(animation1);

		final View img2 = findViewById(R.id.revenge_item_right_img);

		final Animation animation22 = AnimationUtils.loadAnimation(this, R.anim.play_car_coming);
		animation22.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{

			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{

			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				// NPC图片 描述性图片 id
				final ImageView light_descripe_bg = (ImageView) findViewById(R.id.light_descripe_bg);
				// 如果是挑战
				if (Challenge.pkType == 0)
				{
					final Animation animation2 = AnimationUtils.loadAnimation(RenvengeSelectItem.this, R.anim.challenge_light);
					light_descripe_bg.setBackgroundResource(R.drawable.pk_vs);
					light_descripe_bg.setVisibility(View.VISIBLE);
					light_descripe_bg.bringToFront();

					light_descripe_bg.startAnimation(animation2);

					final ImageView light_bg = (ImageView) findViewById(R.id.light_bg);
					final Animation anim = AnimationUtils.loadAnimation(RenvengeSelectItem.this, R.anim.challenge_light);
					anim.setAnimationListener(new Animation.AnimationListener()
					{

						@Override
						public void onAnimationStart(Animation arg0)
						{

						}

						@Override
						public void onAnimationRepeat(Animation arg0)
						{

						}

						@Override
						public void onAnimationEnd(Animation arg0)
						{
							// Hidden at the end so the flash does not stay on screen once the
							// animation releases the view.
							light_bg.setVisibility(View.INVISIBLE);
						}
					});

					mAniHandle.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							light_bg.setBackgroundResource(R.drawable.pk_vs_light);
							light_bg.setVisibility(View.VISIBLE);
							light_bg.startAnimation(anim);
						}
					}, 300);

				}
				else
				{
					// 光立即出现
					startLightAnimation();
					// vs动画晚点出现
					final Animation animation2 = AnimationUtils.loadAnimation(RenvengeSelectItem.this, R.anim.to_revenge);
					mAniHandle.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							light_descripe_bg.setBackgroundResource(R.drawable.fuchou);
							light_descripe_bg.setVisibility(View.VISIBLE);
							light_descripe_bg.bringToFront();
							light_descripe_bg.startAnimation(animation2);
						}
					}, 200);
				}
			}
		});

		// 玩家的车延迟出场
		mAniHandle.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				img2.setVisibility(View.VISIBLE);
				img2.startAnimation(animation22);
			}
		}, 200);
	}

	// vs出来之后 光出来的动画
	private void startLightAnimation()
	{
		// The award layout is brought forward again after the light, so the awards stay on top.
		// The background resource must be an AnimationDrawable for the cast to succeed.
		ImageView light_bg = (ImageView) findViewById(R.id.light_bg);
		light_bg.setVisibility(View.VISIBLE);
		light_bg.bringToFront();
		revengeAwardLayout.bringToFront();
		light_bg.setBackgroundResource(R.drawable.revenge_light_anmlist);
		AnimationDrawable animationDrawable = (AnimationDrawable) light_bg.getBackground();
		animationDrawable.start();
	}

	@SuppressLint("NewApi")
	private void updateCarImg()
	{
		// The opponent car uses the mirrored bitmap; the player's car uses the plain drawable
		// chosen by PlayerInfo's CAR_ID.
		ImageView img1 = (ImageView) findViewById(R.id.revenge_item_left_img);
		ImageView img2 = (ImageView) findViewById(R.id.revenge_item_right_img);
		img1.setImageBitmap(reflectImg(Util.challengeIndexToResImgId(mChallengerInfo.mUseCarIndex)));
		img2.setImageResource(Util.challengeIndexToResImgId(PlayerInfo.getInstance().CAR_ID));
	}

	/**
	 * 双方的车等级
	 */
	private void updateCarLevel()
	{
		ImageView cha_item_left_level = (ImageView) findViewById(R.id.cha_item_left_level);
		ImageView cha_item_right_level = (ImageView) findViewById(R.id.cha_item_right_level);
		cha_item_left_level.setImageResource(Util.getCarLevelImg(mChallengerInfo.mUseCarIndex, mChallengerInfo.mCarLevel));
		// The player's level image combines the current car id from PlayerInfo with the level
		// carried in the Intent's player info.
		cha_item_right_level.setImageResource(Util.getCarLevelImg(PlayerInfo.getInstance().CAR_ID, mPlayerChallengeInfo.mCarLevel));

	}

	// 只显示对手已装备的道具
	private void updateItemLeft()
	{
		RelativeLayout2 rlItemDefense = (RelativeLayout2) findViewById(R.id.rl_item_defense);// 防护罩
		RelativeLayout2 rlItemMine = (RelativeLayout2) findViewById(R.id.rl_item_mine);// 地雷
		RelativeLayout2 rlItemMissile = (RelativeLayout2) findViewById(R.id.rl_item_missile);// 导弹
		RelativeLayout2 rlItemSpeed = (RelativeLayout2) findViewById(R.id.rl_item_speed);// 加速

		EquipItemInfo eii = mChallengerInfo.AIData.getEquipItemInfo();
		EquipItemInfo.EquipItem[] items = eii.getEquipItems();
		// All four views start hidden and each enabled item re-shows its own view, so running this
		// again when the opponent becomes ready gives a fresh result. Type 1 is missile, 2 mine, 3
		// defense and 4 speed; type 5 shows nothing, and any other type throws.
		rlItemDefense.setVisibility(View.INVISIBLE);
		rlItemMine.setVisibility(View.INVISIBLE);
		rlItemMissile.setVisibility(View.INVISIBLE);
		rlItemSpeed.setVisibility(View.INVISIBLE);
		Log.i("item", "items size=" + items.length);
		for (int i = 0; i < items.length; i++)
		{
			if (!items[i].enable)
			{
				// 未装备的不显示
				continue;
			}
			int type = items[i].type;
			switch (type)
			{
				case 1:
					rlItemMissile.setVisibility(View.VISIBLE);
					break;
				case 2:
					rlItemMine.setVisibility(View.VISIBLE);
					break;
				case 3:
					rlItemDefense.setVisibility(View.VISIBLE);
					break;
				case 4:
					rlItemSpeed.setVisibility(View.VISIBLE);
					break;
				case 5:
					break;
				default:
					throw new RuntimeException("not find type==" + type);
			}
		}

	}

	/**
	 * Binds the four selectable item images and their tick marks, sizes the selection arrays from
	 * the available slots, and attaches toggle listeners; it runs in onCreate and again after each
	 * slot purchase.
	 */
	private void updateItemRight()
	{

		// 初始化数组
		mRightItemImg = new ImageView[4];
		mRightGouImg = new View[4];
		mRightItemImg[0] = (ImageView) findViewById(R.id.revenge_item_right_missile);
		mRightItemImg[1] = (ImageView) findViewById(R.id.revenge_item_right_mine);
		mRightItemImg[2] = (ImageView) findViewById(R.id.revenge_item_right_defense);
		mRightItemImg[3] = (ImageView) findViewById(R.id.revenge_item_right_speed);

		mRightGouImg[0] = findViewById(R.id.revenge_item_right_missile_gou);
		mRightGouImg[1] = findViewById(R.id.revenge_item_right_mine_gou);
		mRightGouImg[2] = findViewById(R.id.revenge_item_right_defense_gou);
		mRightGouImg[3] = findViewById(R.id.revenge_item_right_speed_gou);

		// 用户装备槽可用
		mCanSelecCounts = PlayerInfo.getInstance().getAvailableSlot() - 1;
		int[] selectIndex = new int[mCanSelecCounts];

		// 改变数组大小
		if (mSelectIndex != null)
		{
			for (int i = 0; i < mSelectIndex.length; i++)
			{
				selectIndex[i] = mSelectIndex[i];
			}
		}

		mSelectIndex = selectIndex;

		// The gray list is sized for the items that cannot be picked, 4 minus the allowed picks;
		// for example, 2 picks give a size of 2.
		mGrayViewIndex = new int[4 - mCanSelecCounts];

		for (int i = 0; i < mRightItemImg.length; i++)
		{
			// The item code for this image is 1 missile, 2 mine, 3 defense or 4 speed, the same
			// codes createPlayerSelfMsg reads.
			final int index = i + 1;
			mRightItemImg[i].setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// A tap toggles: a picked code is removed from its slot, leaving a zero for
					// the next pick. Otherwise the code goes into the first zero slot if picks
					// remain, or the slot purchase prompt opens when all picks are used.
					boolean isSelec = false;
					int where = 0;
					// 先判断用户是否选择过 index 以取反
					for (int i = 0; i < mSelectIndex.length; i++)
					{
						if (mSelectIndex[i] == index)
						{
							isSelec = true;
							where = i;
							break;
						}
					}

					// 如果已经选择过了 就取消它的选择
					if (isSelec)
					{
						// 如果已经达到总选择 就把灰掉的变回去
						if (mSelectCounts == mCanSelecCounts)
						{
							grayViewToNormal();
						}

						mSelectCounts -= 1;
						mRightGouImg[index - 1].setVisibility(View.INVISIBLE);
						mSelectIndex[where] = 0;

					}// 如果没有选中过 加入已选中数组
					else
					{
						if (mSelectCounts < mCanSelecCounts)
						{
							mRightGouImg[index - 1].setVisibility(View.VISIBLE);

							boolean isOk = false;
							for (int i = 0; i < mSelectIndex.length; i++)
							{

								if (mSelectIndex[i] == 0)
								{
									mSelectIndex[i] = index;
									isOk = true;
									break;
								}
							}

							if (!isOk)
							{
								throw new RuntimeException("error! 无法将现在的索引压入到已选中的数组中!");
							}
							mSelectCounts += 1;
						}
						// 装备栏已满 提示花金币开启新的装备栏
						else
						{
							// awardSlot is the shown price in units of 10000 gold; for 1 to 4
							// slots it is 10, 20, 30 or 50, matching the 100000 to 500000 that
							// showToPayDialog charges.
							int itemIndex = PlayerInfo.getInstance().getAvailableSlot();
							int awardSlot = 0;
							if (itemIndex == 1)
							{
								awardSlot = 10;
							}
							else if (itemIndex == 2)
							{
								awardSlot = 20;
							}
							else if (itemIndex == 3)
							{ // 第三个槽
								awardSlot = 30;
							}
							else if (itemIndex == 4)
							{ // 第4个槽
								awardSlot = 50;
							}
							showToPayDialog("道具装备栏已满，是否使用"+awardSlot+"W金币开启新的装备栏？");
						}
					}
				}
			});
		}

	}

	private void updateNPCDJS()
	{
		// Makes the opponent ready after 1 to 5 whole seconds on a background thread; it then
		// posts message 2, and if the player is already ready with 4 or more seconds left, it cuts
		// the countdown to 4.
		final int npcTime = new Random().nextInt(5) + 1;
		mNpcThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(npcTime * 1000);
					mNpcIsRead = true;
					mHandler.sendEmptyMessage(2);
					// 如果用户已经准备了 就把剩余秒数缩短到4
					if (mPlayerIsRead && mDJSTime >= 4)
					{
						mDJSTime = 4;
					}

				}
				catch (Exception e)
				{
					throw new RuntimeException(e.getMessage());
				}
			}
		});
		mNpcThread.start();
	}

	private void updateTime()
	{
		// The UI-thread handler is created first, because both worker threads started below post
		// to it.
		mHandler = new Handler(new android.os.Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				if (msg.what == 1)
				{
					updateTimeNum(msg.arg1);
				}
				if (msg.what == 2)
				{
					cha_read_img.setImageResource(R.drawable.cha_item_readed);
					// 并立即显示NPC的道具
					updateItemLeft();
				}
				if (msg.what == 3)
				{ // 不管是NPC准备还是玩家准备都进入
					cutYouTong(); // 扣除油桶
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
		updateNPCDJS();
		updateUltimateDJS();
	}

	private void updateTimeNum(int time)
	{
		// Shows the digit for the given second; at 0 it enters the race, which finishes this
		// activity.
		djs.setVisibility(View.VISIBLE);
		djs.bringToFront();

		djs.setImageResource(Util.numToImgGold(time));

		if (time == 0)
		{
			entryGame();
		}

	}

	// 只为了一直走到0
	private void updateUltimateDJS()
	{
		// Ticks once per second. Starting from 20, digits appear only when the count reaches 9,
		// after 11 ticks. At 1, message 3 takes the barrel before digit 1 is shown; at 0 the loop
		// flag is cleared and message 1 with 0 makes updateTimeNum enter the race. Without any
		// readiness, the race starts after 20 unpaused seconds.
		mThread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					while (mTimeFlag)
					{
						Thread.sleep(1000);
						// 如果没有暂停
						if (!mPauseCountdown)
						{
							mDJSTime -= 1;
							// 时间大于9时不刷新页面
							if (mDJSTime <= 9)
							{
								if (mDJSTime == 1)
								{ // 扣除油桶
									Message msg = new Message();
									msg.what = 3;
									mHandler.sendMessage(msg);
								}

								if (mDJSTime == 0)
								{
									mTimeFlag = false;
								}
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = mDJSTime;
								mHandler.sendMessage(msg);
							}
						}
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(e.getMessage());
				}
			}
		});
		mThread.start();

	}

	public void back(View view)
	{
		back();
	}

	/**
	 * Prepare button handler: marks the player ready, takes the barrel and locks item selection.
	 * If the opponent is already ready and 4 or more seconds remain, the count drops to 4; below 4
	 * it is left alone. The opponent thread makes the same cut when it becomes ready second.
	 */
	public void begin(View view)
	{
		mPlayerIsRead = true;

		cutYouTong();

		// 禁止再选择道具
		for (int i = 0; i < mRightItemImg.length; i++)
		{
			mRightItemImg[i].setEnabled(false);
			mRightItemImg[i].setClickable(false);
		}

		// 如果npc也已经准备好了 就把剩余秒数缩短到4
		if (mNpcIsRead)
		{
			if (mDJSTime >= 4)
			{
				mDJSTime = 4;
			}
		}
	}

	/**
	 * Next button, shown only when pkType is not 0; it starts the race directly, with no countdown
	 * and no barrel charge.
	 */
	public void next(View view)
	{
		entryGame();
	}

	/**
	 * The back key also leaves through back(), so the countdown stops and the Challenge screen
	 * opens.
	 */
	@Override
	public void onBackPressed()
	{
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revenge_select_item);
		
		mAniHandle = new Handler();
		
		// Scales the base offset and width, truncating to int; for example, a scale of 1.5 turns
		// 80 and 430 into 120 and 645.
		mAwardDescripeOffset = (int)(mAwardDescripeOffset*ViewMeasureUtils.getScaleX(getApplicationContext()));
		mAwardDescripWidth = (int)(mAwardDescripWidth*ViewMeasureUtils.getScaleX(getApplicationContext()));

		// Screen width in pixels, used by showAwardDescripe to keep the award box on screen.
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics); 
		
		// 得到控件
		djs = (ImageView) findViewById(R.id.djs);
		next = (ImageView) findViewById(R.id.next);
		prepare_layout = (LinearLayout) findViewById(R.id.prepare_layout);
		cha_read_img = (ImageView) findViewById(R.id.cha_read_img);
		awardsLayout = (LinearLayout) findViewById(R.id.awardsLayout);
		revenge_specialattr = (ImageView) findViewById(R.id.revenge_specialattr);
		// 初始化头部变量
		ImageView ivRevengeAward = (ImageView) findViewById(R.id.ivRevengeAward);
		ImageView ivNpcEquipment = (ImageView) findViewById(R.id.ivNpcEquipment);
		ImageView ivRevengEnemy = (ImageView) findViewById(R.id.ivRevengEnemy);

		// 先隐藏自己的车
		findViewById(R.id.revenge_item_right_img).setVisibility(View.INVISIBLE);

		// 获取双方的数据
		getData();

		// 更新用户油桶
		initYouTong();

		initActivity();

		// 更新上部分用户栏中的车的图片
		updateCarImg();

		// 更新车等级
		updateCarLevel();

		// 更新左边的道具
		updateItemLeft();

		// 更新所需要的右边道具
		updateItemRight();

		// A challenge shows the prepare button and ready image and runs the countdown. A revenge
		// hides them, shows the awards and the next button, and starts no countdown, so mHandler
		// stays null.
		if (Challenge.pkType == 0)
		{
			next.setVisibility(View.INVISIBLE);
			prepare_layout.setVisibility(View.VISIBLE);
			cha_read_img.setVisibility(View.VISIBLE);
			awardsLayout.setVisibility(View.INVISIBLE);
			revenge_specialattr.setVisibility(View.INVISIBLE);
			ivRevengeAward.setImageResource(R.drawable.revenge_award_transparent);
			ivNpcEquipment.setImageResource(R.drawable.challenge_anemy_equipment);
			ivRevengEnemy.setImageResource(R.drawable.challenge_enemy);
			// 开始倒计时
			updateTime();
		}
		else
		{
			next.setVisibility(View.VISIBLE);
			prepare_layout.setVisibility(View.INVISIBLE);
			cha_read_img.setVisibility(View.INVISIBLE);
			awardsLayout.setVisibility(View.VISIBLE);
			ivNpcEquipment.setImageResource(R.drawable.revenge_anemy_equipment);
			ivRevengEnemy.setImageResource(R.drawable.revenge_enemy);
		}

		// 特殊属性的赋予
		if (PlayerInfo.getInstance().spacialattr == 0)
		{
			revenge_specialattr.setVisibility(View.INVISIBLE);
		}
		else
		{
			revenge_specialattr.setVisibility(View.VISIBLE);
			revenge_specialattr.setBackgroundResource(Util.specialAttrToSmallResImgId(PlayerInfo.getInstance().spacialattr));
			revenge_specialattr.bringToFront();
		}
		View llLeftLayout = findViewById(R.id.playerChooseEquipmentLayout);
		View llRightLayout = findViewById(R.id.npcChooseEquipmentLayout);
		// Brought to front after the other views so both item panels sit above them.
		llLeftLayout.bringToFront();
		llRightLayout.bringToFront();
		// 动画
		startAnimation();
	}

	@Override
	protected void onPause()
	{
		// Holds the countdown while another screen, such as the store, is in front; the worker
		// threads themselves keep running.
		mPauseCountdown = true;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Lets the countdown continue from the next tick of its thread.
		mPauseCountdown = false;
		super.onResume();
	}
}
