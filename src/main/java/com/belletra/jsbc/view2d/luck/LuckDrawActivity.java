/*
 * Runs a paid lucky-draw screen that charges gold, picks a reward row from mItemDefs, grants it
 * and plays a staged gallery animation. The flow is: onCreate records the entry route, then
 * prepareDraw builds the gallery. startDraw charges the cost, calls fakeRandom and grants the
 * item, then rebuilds the gallery and starts step 1. RotationAnimationListener chains steps 2 to
 * 5, and the last step turns the start button into a "next" button. All draw counters, luck points
 * and money live in the shared PlayerInfo instance, and quit uses the entry route to pick the
 * screen to return to.
 */
package com.belletra.jsbc.view2d.luck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imohoo.KXCar.R;
import com.belletra.gui.customview.ImageButton2;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

public class LuckDrawActivity extends BaseActivity {
	
	/** Game item definition : frame id */
	public static final int FRAME_ID = 0;
	/** Game item definition : title */
	public static final int TITLE = 1;
	/** Game item definition : item image resource id */
	public static final int ITEM = 2;
	/** Game item definition : item type */
	public static final int ITEM_TYPE = 3;
	/** Game item definition : item number */
	public static final int ITEM_NUMBER = 4;
	
	/** Game item definition : factory normal class A */
	public static final int[] ITEM_CLASS_A = { 1, 2, 4, 5, 6, 7, 14, 16 };
	/** Game item definition : factory normal class B */
	public static final int[] ITEM_CLASS_B = { 3, 8, 9, 10, 11, 12, 13, 15, 17 };
	/** Game item definition : factory fragment class C */
	public static final int[] ITEM_CLASS_C = { 19, 20, 17, 18, 16, 21 };
	
	/** Game item definition */
	int [][] mItemDefs = new int[][] {
			new int[]{R.id.frame_rl3, 0, 0, 0, 0
			},	//// For the last empty frame
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_gold1,
					0, 100000			
			},	/// Gold 1
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_gold2, 
					0, 500000			
			},	/// Gold 2
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jinbi, R.drawable.store_buy_gold3, 
					0, 3000000
			},	/// Gold 3
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_feidan, R.drawable.game_normal_missile,
					1, 5			
			},	/// Missle
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_baolei, R.drawable.game_normal_mine,
					2, 5		
			},	/// CRM
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jiasu, R.drawable.game_normal_speed,
					4, 5			
			},	/// Speed
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_hudun, R.drawable.game_normal_defense, 
					3, 5			
			},	/// Defense
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_feidan, R.drawable.game_normal_missile,
					1, 25			
			},	/// Missle
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_baolei, R.drawable.game_normal_mine,
					2, 25
			},	/// CRM
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jiasu, R.drawable.game_normal_speed,
					4, 25
			},	/// Speed
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_hudun, R.drawable.game_normal_defense,
					3, 25
			},	/// Defense
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_jiangbei, R.drawable.gold_cup,
					14, 1
			},	/// Cup
			new int[]{R.id.frame_rl1, R.drawable.luck_draw_bisha, R.drawable.game_normal_big_item,
					5, 1
			},	/// Special item
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_test_drive_5, R.drawable.luck_test_drive_5,
					115, 3
			},	/// Test drive 5
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_test_drive_7, R.drawable.luck_test_drive_7,
					117, 3
			},	/// Test drive 7
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_7_big,
					315, 1
			},	/// Car frament 1
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_8_big,
					316, 1
			},	/// Car frament 2
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_9_big,
					317, 1
			},	/// Car frament 3	
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_10_big,
					318, 1
			},	/// Car frament 4		
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_11_big,
					319, 1
			},	/// Car frament 5	
			new int[]{R.id.frame_rl2, R.drawable.luck_draw_car_8, R.drawable.fragment_12_big,
					320, 1
			},	/// Car frament 6	
	};
	
	private ImageAdapter adapter;
	private GalleryFlow galleryFlow;	
	private Timer timer = new Timer();
	/**
	 * Row indexes shown in the gallery; updateStatus replaces this with the sorted, filtered union
	 * of all three classes before each adapter is built.
	 */
	private int[] mItems = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 
			18, 19, 20, 21, };	////记录所有种类

	/**
	 * Switched to 1 only by the last animation step, so a second tap during the animation has no
	 * "next" action to run.
	 */
	private int mStartBtnFunc = 0;	////0 = start; 1 = next
	private ImageButton2 mStartBtn;
	private MyDialog3ButtonText mCheckQuitDialog;
	private MyDialog3ButtonText mAllPartsGotDialog;
	
	private int mDrawResult;
	/**
	 * Whether every car 7 fragment was already owned before this draw's reward was granted; the
	 * "next" branch compares it with the state after the reward.
	 */
	private boolean mWasCar7Got = false;
	
	private Serializable mPlayerChallengerInfo;
	private Serializable mNpcChallengerInfo;
	
	private long mPkId;
	/**
	 * True for both challenge entries and unknown routes; mPkId == -1 then separates the plain
	 * Challenge return from the one that passes the pk data back.
	 */
	private boolean mFromChallengeEntry;

	/** Draw cost and luck points, indexed by today's draw count */
	private int [] mCostArray = new int[] {100000, 500000, 1000000, 2000000};
	/**
	 * Luck points added per draw, indexed by today's draw count before it is incremented; counts
	 * past the end use the last value.
	 */
	private int [] mLuckPoint = new int[] {8, 45, 100, 220};
	private final int LUCK_POINT_MAX = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The "from" extra decides where quit returns; any value other than the two known routes
		// is handled as a challenge entry without a pk id.
		Bundle bundle = getIntent().getExtras();
		String from = bundle.getString("from");
		if (from.equals("challenge select car page")) {
			mFromChallengeEntry = true;
			
			mPkId = bundle.getLong("pkid");
			mNpcChallengerInfo = bundle.getSerializable("npc");
			mPlayerChallengerInfo = bundle.getSerializable("player");
		} else if (from.equals("select car page")) {
			mFromChallengeEntry = false;
		} else {
			mFromChallengeEntry = true;
			mPkId = -1;
		}
		
		setContentView(R.layout.luck_draw);
		
		findViewById(R.id.next).setVisibility(View.GONE);
		
        mStartBtn = (ImageButton2) findViewById(R.id.luck_start);
        mStartBtn.setClickable(true);		
		
		LayoutInflater.from(this);
		
		updateMoneyAndCup();
		updateNewPlayerGift();

		prepareDraw();
	}
	
	/**
	 * Returns a row index into mItemDefs, and every path calls updatePlayerLuckStatus exactly
	 * once, so the draw counters advance even on the forced first draw. At full luck, the first
	 * uncollected fragment in ITEM_CLASS_C order is given, or a random class C row if all are
	 * owned, and luck is reset to 0. Otherwise the first three draws of the day (today count 0, 1,
	 * 2) pick from class A and later ones from class B.
	 */
	private int fakeRandom() {
		int result, i;
		
		if (PlayerInfo.getInstance().luckDrawCount <= 0) {
			updatePlayerLuckStatus();
			return 13;	////第一次转必定抽到必杀道具
		}
		
		Random random1 = new Random();
		result = -1;
		
		if (PlayerInfo.getInstance().getLuckDrawLucky() >= LUCK_POINT_MAX) {	////判断幸运值是否已经达到最大(1000点), 如果达到需要使用另一启示抽取部分
			for (i = 0; i < ITEM_CLASS_C.length; i++) {
				if (!PlayerInfo.getInstance().getFragmentByItemType(mItemDefs[ITEM_CLASS_C[i]][3]) ) {	//// 该碎片未收集
					result = ITEM_CLASS_C[i];
					break;
				}
			}
			// The reset to 0 must follow updatePlayerLuckStatus, which adds points; in the other
			// order this draw's points would survive the fragment payout.
			if (result != -1) {
				updatePlayerLuckStatus();
				PlayerInfo.getInstance().setLuckDrawLucky(0);
				return result;
			}
			updatePlayerLuckStatus();
			PlayerInfo.getInstance().setLuckDrawLucky(0);
			return ITEM_CLASS_C[random1.nextInt(ITEM_CLASS_C.length)];
		}
		
		int [] b;
		// Read before updatePlayerLuckStatus increments it, so it reflects the draws made before
		// this one.
		if (PlayerInfo.getInstance().luckDrawTodayCount < 3) {
			b = getItemCollection(new int[][]{ ITEM_CLASS_A });
		} else {
			b = getItemCollection(new int[][]{ ITEM_CLASS_B });
		}
		updatePlayerLuckStatus();
		return b[random1.nextInt(b.length)];
	}
	
	/**
	 * Clamped lookup: today counts 0, 1 and 2 cost 100000, 500000 and 1000000, while 3 or more, or
	 * a negative count, cost 2000000.
	 */
	private int getCost() {
		int index = PlayerInfo.getInstance().luckDrawTodayCount;
		if (index < 0 || index >= mCostArray.length) {
			return mCostArray[mCostArray.length - 1];
		}
		return mCostArray[index];
	}
	
	/**
	 * Flattens the given classes into one ascending list of unique row indexes, or returns null
	 * for null or empty input. A repeated value zeroes its earlier copy, so only the last copy is
	 * kept. Rows 14 and 15 are dropped when the matching car is bought. For example, A+B+C has 16
	 * and 17 twice and yields 1..21 once each.
	 */
	private int[] getItemCollection(int[][] itemDefs) {
		if (itemDefs == null) return null;
		int count = 0;
		for (int i = 0; i < itemDefs.length; i++) {
			count += itemDefs[i].length;
		}
		if (count <= 0) return null;
		
		int [] b = new int[count];

		int j = 0;
		
		for (int i = 0; i < itemDefs.length; i++) {
			for (int k = 0; k < itemDefs[i].length; k++) {
				b[j] = itemDefs[i][k];
				
				for (int h = 0; h < j; h++) {
					if (b[h] == b[j]) {	//// drop the same
						b[h] = 0;
					}
				}

				j++;
			}
		}
		
		boolean carSeven = Util.isCarBought(4);
		boolean carNine = Util.isCarBought(6);
		
		for (int i = 0; i < b.length; i++) {
			if (carSeven && b[i] == 14) {	/// 如果拥有了7号车的时候就不再抽取了
				b[i] = 0;
			}
			
			if (carNine && b[i] == 15) {	/// 如果拥有了9号车的时候就不再抽取了
				b[i] = 0;
			}
		}
		
		// Zero marks removed slots, so the output length is the count of nonzero entries.
		int count2 = 0;
		for (int i = 0; i < b.length; i++) {
			if (b[i] != 0) count2++;
		}
		
		int [] c = new int[count2];
		count = 0;
		for (int i = 0; i < b.length; i++) {
			if (b[i] != 0) {
				c[count] = b[i];
				count++;
			}
		}
		
		/// Sorting
		for(int i = 0; i < c.length; i++) {
			for(int h = 0; h < c.length - i - 1; h++) {
				if(c[h] > c[h + 1]) {
					int temp = c[h];
					c[h] = c[h + 1];
					c[h + 1] = temp;
				}
			}
		}
		
		return c;
	}
	
    private void prepareDraw() {
    	// updateStatus must run first: it refreshes mItems, which the new adapter reads.
    	updateStatus();
    	adapter = new ImageAdapter(this, mItemDefs, mItems);
        /**
         * create flow's image
         */
        adapter.createNormalImagesWithView();
        galleryFlow = (GalleryFlow) findViewById(R.id.Gallery);
        galleryFlow.setFadingEdgeLength(0);
        galleryFlow.setHorizontalFadingEdgeEnabled(false);
        galleryFlow.setHorizontalScrollBarEnabled(false);
        galleryFlow.setSpacing(20);
        galleryFlow.setAllowScroll(true);              
        galleryFlow.setAdapter(adapter);
        // Index 3 is made the centre child before the centre is measured for the draw animation.
        galleryFlow.setSelection(3);	/// Set center child
        galleryFlow.getCenterOfCoverflow();	/// Get galleryflow center
    }
    
    private void showAllPartsGotDialog()//Display
	{
		mAllPartsGotDialog = new MyDialog3ButtonText(this);
		mAllPartsGotDialog.showAllPartsLuckGotDialog();//set layout
		mAllPartsGotDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() { //to car 7
			@Override
			public void onClick(View v) {
				mAllPartsGotDialog.dismiss();
				// Sets the current car to 7 before opening SelectCar; the activity is finished
				// first so back does not return here.
				PlayerInfo.getInstance().CAR_ID = 7;
				finish();
				Intent intent = new Intent(LuckDrawActivity.this, SelectCar.class);
				startActivity(intent);
			}
		});
		mAllPartsGotDialog.setOnClickListener(MyDialog3Button.Button.LEFT, new View.OnClickListener() {//cancel layout
			@Override
			public void onClick(View v) {
				mAllPartsGotDialog.dismiss();
			}
		});
		mAllPartsGotDialog.show();
	}
	
	private void updateMoneyAndCup()
	{
		updateMoney();
		updateCup();
	}
	
	private void updateMoney()
	{
		LinearLayout money = (LinearLayout)findViewById(R.id.money);
		Util.showNum(money, getApplicationContext(), PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
	}
	
	private void updateCup()
	{
		LinearLayout cup = (LinearLayout)findViewById(R.id.cup);
		Util.showNum(cup, getApplicationContext(), PlayerInfo.getInstance().getCup(), Util.PUBLIC_NUM_IMG, null);
	}
	
	private void updateNewPlayerGift() {
    	View view = findViewById(R.id.obtain_gold);
        // Chooses between two backgrounds by the gift count; in both cases a tap opens the store.
        if(PlayerInfo.getInstance().getBuyNewPlayerGift() > 0)
        {
        	view.setBackgroundResource(R.drawable.obtain_gold);
        }
        else
        {
        	view.setBackgroundResource(R.drawable.obtain_new_player_gift);
        }
        view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				NavigatorUtil.goToStore(LuckDrawActivity.this);
			}
        });
	}
	
    /**
     * Measures the view at its natural size, lays it out at that size and returns its drawing
     * cache, so the bitmap belongs to the view's cache.
     */
    public static Bitmap convertViewToBitmap(View view){ 
    	view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
    	View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
    	view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()); 
    	view.setDrawingCacheEnabled(true); 
    	view.buildDrawingCache(); 
    	Bitmap bitmap = view.getDrawingCache();
    	return bitmap; 
    }
     
    @Override
    protected void onResume() {
    	// Refreshes gold, cups and the gift button after returning from the store or another
    	// screen.
    	updateMoneyAndCup();
    	updateNewPlayerGift();
    	
    	super.onResume();
    }
    
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same luck check as the on-screen back button.
		back(null);
	}
	
	/**
	 * Records one finished draw: it raises the lifetime count, adds luck points and shows them as
	 * a "+N" hint. The points are capped at LUCK_POINT_MAX. For example, the third draw of the day
	 * adds 100, and 950 plus 100 is stored as 1000. The today count is incremented last so the
	 * lookup uses the pre-draw count.
	 */
	private void updatePlayerLuckStatus() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.luckDrawCount++;
		
		int luckPoint;
		if (info.luckDrawTodayCount < mLuckPoint.length) {
			luckPoint = mLuckPoint[info.luckDrawTodayCount];
		} else {
			luckPoint = mLuckPoint[mLuckPoint.length - 1];
		}
		
		TextView view1 = (TextView)findViewById(R.id.luck_progress_hint);
		view1.setText("+" + luckPoint);
		view1.setVisibility(View.VISIBLE);

		// Do it every time user finish a drawing.
		info.setLuckDrawLucky(info.getLuckDrawLucky() + luckPoint);
		if (info.getLuckDrawLucky() > LUCK_POINT_MAX) {	
			info.setLuckDrawLucky(LUCK_POINT_MAX);	////最大为1000点
		}
		
		info.luckDrawTodayCount++;
	}

    public void updateStatus() {
    	// Day number counted from the epoch in whole 24-hour days; a later day resets today's
    	// count, so the cost and luck-point tables start over.
    	long current = new Date().getTime() / (1000 * 60 * 60 * 24);
    	PlayerInfo.Info info = PlayerInfo.getInstance();
    	if (info.luckDrawLastDate < current) {
    		info.luckDrawLastDate = current;
    		info.luckDrawTodayCount = 0;
    	}

    	/// TextView
        int cost = getCost();
        int luckValue = info.getLuckDrawLucky();
        
        TextView view = (TextView)findViewById(R.id.luck_description);
        // The price label shows the cost in units of 10000, e.g. 500000 shows 50.
        int m = cost / 10000;
        
        view.setText(m + "万金币");
        
        /// Progress and status
        ImageView view1 = (ImageView)findViewById(R.id.luck_progress_pix);
        android.view.ViewGroup.LayoutParams lp = view1.getLayoutParams();
        // Progress bar width in pixels, scaled to 120 at full luck, e.g. 450 points gives 54.
        lp.width = luckValue * 120 / LUCK_POINT_MAX;
        
        view1 = (ImageView)findViewById(R.id.luck_progress_status);
        if (luckValue >= LUCK_POINT_MAX) {
        	view1.setBackgroundResource(R.drawable.luck_obtain_frag);
        } else {
        	view1.setBackgroundResource(R.drawable.luck_obtain_frag_empty);
        }

        // Recomputed on each call so newly bought cars disappear from the gallery.
        mItems = getItemCollection(new int[][]{ 
        		ITEM_CLASS_A, ITEM_CLASS_B, ITEM_CLASS_C
        });
    }
    
	public void back(View view) {
		// At full luck a confirmation dialog is shown before leaving; the isShowing check stops
		// repeated presses from stacking dialogs.
		if (PlayerInfo.getInstance().getLuckDrawLucky() >= LUCK_POINT_MAX) {
			if (mCheckQuitDialog == null || !mCheckQuitDialog.isShowing()) {
				mCheckQuitDialog = new MyDialog3ButtonText(this);
				mCheckQuitDialog.updateLuckBackGround();
				mCheckQuitDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCheckQuitDialog.dismiss();
						quit();
					}
				});
				mCheckQuitDialog.show();
			}
		} else {
			quit();
		}
	}
	
	public void quit() {
		Intent intent;
		if (mFromChallengeEntry) {
			if (mPkId == -1) {				
				intent = new Intent(getApplicationContext(), Challenge.class);
			} else {
				// Returns to car selection with the same pk id and challenger data it received,
				// tagged as coming from the challenge.
				intent = new Intent(getApplicationContext(), SelectCar.class);
				Bundle bundle = new Bundle();
				bundle.putLong("pkid", mPkId);
				bundle.putString("from", "challenge");
				bundle.putSerializable("npc", mNpcChallengerInfo);
				bundle.putSerializable("player", mPlayerChallengerInfo);
				intent.putExtras(bundle);
			}
		} else {
			intent = new Intent(getApplicationContext(), SelectCar.class);
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// Set before finish so leaving this screen does not pause the background music.
		Init.DontPauseBGMusic = true;	/// not pause background music
		
		finish();
	}

	/**
	 * In "start" mode it charges the cost, draws and plays the animation. In "next" mode it resets
	 * the screen for another draw and may announce a completed car 7.
	 */
	public void startDraw(View view) {
		if (mStartBtnFunc == 0) {	/// start
			int cost = getCost();
			if (PlayerInfo.getInstance().getMoney() >= cost) {
				mStartBtn.setVisibility(View.INVISIBLE);
				findViewById(R.id.luck_description).setVisibility(View.INVISIBLE);
				findViewById(R.id.luck_price_instruction).setVisibility(View.INVISIBLE);
				
				// Gold is deducted before the draw, and fakeRandom already updates the draw
				// counters and luck.
				PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() - cost);
				mDrawResult = fakeRandom();
				updateMoneyAndCup();
				
				// Computed before setPlayerInfoByItemId grants the reward, so it describes the
				// fragments owned before this draw.
				mWasCar7Got = true;
				boolean [] charactor = PlayerInfo.getInstance().getFragments();
				boolean [] car = Init.ALL_CAR.get(7).getFragments();
				for (int i = 0; i < charactor.length; i++) {
					if (car[i] && !charactor[i]) {
						mWasCar7Got = false;
						break;
					}
				}
				
				PlayerInfo.setPlayerInfoByItemId(getApplicationContext(), mItemDefs[mDrawResult][3], mItemDefs[mDrawResult][4]);
				
				// Rebuilds the gallery after the draw, so the price label and items already
				// reflect the next draw.
				createGalleryFlow();
				
				galleryFlow.setAllowScroll(false);
				adapter.setResultId(mDrawResult);
				adapter.setGalleryCenter(galleryFlow.getCenter());
				// Starts the first of five chained animation steps; scrolling stays disabled until
				// the button returns as "next".
				adapter.playStep(1, new RotationAnimationListener(1));
				
				adapter.notifyDataSetChanged();
			} else {
				NavigatorUtil.showGoldNotEnoughDialog(this);
			}
		} else if (mStartBtnFunc == 1) {	/// next
			mStartBtn.setBackgroundResource(R.drawable.luck_draw_button);
			if (adapter != null) {
				adapter.hideAll();
				adapter.notifyDataSetChanged();
			}
			
			prepareDraw();
			findViewById(R.id.luck_description).setVisibility(View.VISIBLE);
			findViewById(R.id.luck_price_instruction).setVisibility(View.VISIBLE);
			mStartBtnFunc = 0;

			boolean isLast = true;
			boolean [] charactor = PlayerInfo.getInstance().getFragments();
			boolean [] carSeven = Init.ALL_CAR.get(7).getFragments();
			for (int i = 0; i < charactor.length; i++) {
				if (carSeven[i] && !charactor[i]) {	/// 还有碎片未收集
					isLast = false;
					break;
				}
			}
			
			// The dialog appears only when this draw's reward completed the car 7 fragments, not
			// when they were complete before.
			if (isLast && !mWasCar7Got) {
				showAllPartsGotDialog();
			}
		}
	}
	
	public void store(View view) {
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		startActivity(intent);
	}
	
	protected void update() {
	}
	
	/**
	 * Detaches and hides the old adapter before building a new one from the refreshed mItems, so
	 * old frames are not left on screen.
	 */
	public void createGalleryFlow() {
		galleryFlow.setAdapter(null);
		adapter.hideAll();
		adapter.notifyDataSetChanged();
		LayoutInflater.from(this);
		updateStatus();
		adapter = new ImageAdapter(this, mItemDefs, mItems);
		adapter.createNormalImagesWithView();
		galleryFlow.setFadingEdgeLength(0);
		galleryFlow.setHorizontalFadingEdgeEnabled(false);
		galleryFlow.setHorizontalScrollBarEnabled(false);
		galleryFlow.setSpacing(20);
		galleryFlow.setAllowScroll(true);
		galleryFlow.setAdapter(adapter);
		galleryFlow.setSelection(3);
	}
	
	private class RotationAnimationListener implements Animation.AnimationListener {
		private int index = 0;
		public RotationAnimationListener(int index) {
			this.index = index;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Each listener starts the next step with a listener one index higher, so the steps
			// run strictly in order 1 to 5.
			if (index == 1) {
				adapter.playStep(2, new RotationAnimationListener(2));
			} else if (index == 2) {
				adapter.playStep(3, new RotationAnimationListener(3));
			} else if (index == 3) {
				adapter.playStep(4, new RotationAnimationListener(4));
			} else if (index == 4) {
				adapter.playStep(5, new RotationAnimationListener(5));
			} else if (index == 5) {
		        // After step 5 the hint is hidden and the button becomes "next" (mStartBtnFunc =
		        // 1).
		        findViewById(R.id.luck_progress_hint).setVisibility(View.INVISIBLE);
		        
		        mStartBtn.setClickable(true);		
		        mStartBtn.setBackgroundResource(R.drawable.luck_draw_jixu_button);
		        mStartBtn.setVisibility(View.VISIBLE);
		        mStartBtnFunc = 1;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
