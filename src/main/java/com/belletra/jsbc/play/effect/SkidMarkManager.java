/*
 * Draws a tyre-mark object and an exhaust-flame object that are parented to the car and shown
 * during a braking run. The constructor places them in the world hidden. showSkidmarkOnce starts a
 * run, and update is called each frame with the elapsed milliseconds. update moves through three
 * phases: marks plus exhaust until the car has covered mSkidLength, exhaust only for
 * EXHAUST_LENGTH more units, then an EXHAUST_SHOW_TIME countdown after which everything is hidden.
 * Each SKID_DELTA units travelled calls showExhaust, which makes the objects visible and swaps
 * their textures every UP_RATE calls.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 产生轮胎痕迹.
 */
public class SkidMarkManager {
    
    /** 刹车痕迹的长度 */
    public static final int SKID_LENGTH = 500;
    
    /** 轮胎痕的总数量 */
    private static final int SKID_MARKS = 1;
    
    /** 两条刹痕之间的距离 */
    private static final float SKID_DELTA = 3f;
    
    /** NUM_DANQIIMG=2表示有2张干痕图片循环使用 */
    private static final int NUM_DANQIIMG = 2;
    
    /** 每UP_RATE次干痕，就换一次图片 */
    private static final int UP_RATE = 20;

    /**
     * Distance summed from per-frame steps during the SHOW_BOTH phase; once it passes mSkidLength,
     * update switches to the exhaust-only phase.
     */
    private float mCurrSkidLenght = 0;
    
    /** 当前使用的图片序号 */
    private int currNumImg = 0;

    /** 轮胎痕数组 */
    private SkidMark[] mSkidmarks = new SkidMark[SKID_MARKS];

    /** 上次记录的位置 */
    private SimpleVector mLastPos = null;

    /** 上一帧的位置 */
    private SimpleVector mPrevPos = null;

    /** 接下来要设置的SkidMark */
    private int mNextMark = 0;

    /** 
     * 刹车痕迹的最大长度，小于0表示不限制
     **/
    private float mSkidLength = SKID_LENGTH;

    /** 不显示痕迹 */
    private final int SHOW_NONE = 1;
    /** 显示干痕直至刹车结束，或者痕迹长度耗尽 */
    private final int SHOW_BOTH = 2; 
    /** 显示尾气 */
    private final int SHOW_EXHAUST = 3;

    /** 显示何种轮胎痕 */
    private int mShowSkidmark = SHOW_NONE;
    
    /** 尾气显示的长度 */
    private final int EXHAUST_LENGTH = 60;
    
    /** 当前尾气长度 */
    private float mCurrExhaustLength = 0;

    /** 尾气3D对象的数量 */
    private final int NUMBER_OF_EXHAUST = 1;
    
    /**
     * Exhaust flame clones, indexed as mWhichFrame * SKID_MARKS by showExhaust and hideExhust.
     */
    private Object3D[] mExhausts = new Object3D[NUMBER_OF_EXHAUST];
    
    /** 接下来要显示的尾气 */
    private int mWhichFrame = 0;
    /** 尾气显示的次数 */
    private int mExhaustSteps = 0;
    /** 尾气剩余显示时间，ms */
    private int mExhaustTime = 0;
    /** 尾气显示时间，ms */
    private final int EXHAUST_SHOW_TIME = 200; 

    /**
     * Constructor to create a new instance of the class.
     * @param world The world, the skidmarks will be added to.
     * @param carObject The car object to use as parent for the markers.
     */
    public SkidMarkManager(World world, Object3D carObject) {
        // Each mark is moved to the car's origin and then parented to the car, so it follows the
        // car's transforms; culling is off so both faces are drawn.
        SimpleVector center = carObject.getOrigin();
        for (int i = 0; i < SKID_MARKS; i++) {
            mSkidmarks[i] = new SkidMark();
            mSkidmarks[i].skidmark.translate(center);
            mSkidmarks[i].skidmark.addParent(carObject);
            mSkidmarks[i].skidmark.setCulling(false);
            world.addObject(mSkidmarks[i].skidmark);
        }
        
        // 设置尾气
        initExhaust(world, carObject);
    }
    
    
    private void hideExhust() {
        for (int i = 0; i < NUMBER_OF_EXHAUST; i++) {
            mExhausts[i * SKID_MARKS].setVisibility(false);
        }
    }
    
	private void initExhaust(World world, Object3D carObject) {
		RuntimeGameInfo runtime = RuntimeGameInfo.getInstance();
        int carId = runtime.getPlayerData().getEquipCarInfo().getCarIndex();
        CarAttribute attr = runtime.getCarData().getCarAttributeClone(carId);
        // The flame model is looked up by the equipped car's model name plus "_fire" and cloned
        // once per slot; with i = 0 the texture name becomes "exhaust01".
        Object3D exhaustObj3d = Res.object3d.get(attr.model + "_fire");
      
        
        SimpleVector center = carObject.getOrigin();
        for (int i = 0; i < NUMBER_OF_EXHAUST; i++) {
            mExhausts[i] = Util3D.clone(exhaustObj3d, true, false);
            mExhausts[i].setTexture("exhaust0" + (i / SKID_MARKS + 1));
            mExhausts[i].setVisibility(false);
            mExhausts[i].setTransparency(255);
            mExhausts[i].translate(center);
            mExhausts[i].addParent(carObject);
            mExhausts[i].setCulling(false);
            world.addObject(mExhausts[i]);
        }
        mExhaustTime = 0;
	}

    /**
     * With NUMBER_OF_EXHAUST equal to 1, mWhichFrame is always 0 after the modulo. The texture
     * swap below then runs every UP_RATE calls and alternates between images 2 and 1.
     */
    private void showExhaust(Object3D carObject, SimpleVector currPos) {
        
        // This only makes the flame visible; hiding is left to hideExhust, called from reset and
        // from the timed branch of update.
        mExhausts[mWhichFrame * SKID_MARKS].setVisibility(true);
        
        mWhichFrame = (mWhichFrame + 1) % NUMBER_OF_EXHAUST;
        
        //每UP_RATE次干痕，就换一次图片
        if (++mExhaustSteps % UP_RATE == 0) {
            // currNumImg is shared by the flame and the skid mark, so both switch texture
            // together.
            currNumImg = (currNumImg + 1);
            mExhausts[mWhichFrame * SKID_MARKS].setTexture("exhaust0" + (currNumImg % NUM_DANQIIMG + 1));
            mSkidmarks[mWhichFrame * SKID_MARKS].skidmark.setTexture("car_skidmark0" + (currNumImg % NUM_DANQIIMG + 1));
        }
    }


    /**
     * Hides all skidmarks and exhausts.
     */
    public void reset() {
        // Clearing mLastPos makes the next update take its first-frame branch and re-seed both
        // reference points, so no distance from before the reset is counted.
        mLastPos = null;
        mNextMark = 0;
        mCurrSkidLenght = 0;
        mShowSkidmark = SHOW_NONE;
        for (int i = 0; i < SKID_MARKS; i++) {
            // Unlike the idle branch of update, this hides at once without waiting for
            // mExhaustTime.
            mSkidmarks[i].skidmark.setVisibility(false);
        }
        
        hideExhust();
    }

	/**
	 * 开始显示一次刹车痕迹
	 * @param mSkidLength 刹车痕迹的最大长度，小于0表示不限制
	 */
	public void showSkidmarkOnce(float mSkidLength) {
		mShowSkidmark = SHOW_BOTH;
		// The parameter shadows the field, hence this.; a negative value skips the length check in
		// update, so the marks last until stopSkidMark or reset.
		this.mSkidLength = mSkidLength;
		mLastPos = null;
		mNextMark = 0;
		mCurrSkidLenght = 0;
	}
    
    /**
     * 停止显示刹车痕迹
     */
    public void stopSkidMark() {
    	// Only the phase changes; if no countdown is pending, mExhaustTime is 0 and the next
    	// update hides the marks and flame at once.
    	mShowSkidmark = SHOW_NONE;
    }
	
    /**
     * Updates the position of the skidmarks.
     * @param carObject The object to use as parent of the markers.
     */
    public void update(Object3D carObject, long elapsedTime) {
    	// Idle phase: mExhaustTime counts down the delay set when the exhaust phase ends, and at 0
    	// or below everything is hidden and the timer clamped; with no delay pending this hides on
    	// every idle frame, e.g. 0 - 16 gives -16.
    	if (mShowSkidmark == SHOW_NONE) {
            mExhaustTime -= elapsedTime;
            if (mExhaustTime <= 0) {
            	
            	for (int i = 0; i < SKID_MARKS; i++) {
            		mSkidmarks[i].skidmark.setVisibility(false);
            	}
            	
            	hideExhust();
            	
            	mExhaustTime = 0;
            }
            return;
        } 
    	
        SimpleVector carDir = carObject.getZAxis();
        
        SimpleVector carPos = carObject.getTransformedCenter();

        // scalarMul changes carDir in place, so carPos becomes the car's centre minus 35 times its
        // Z axis, the point all distances are measured from.
        carDir.scalarMul(35f);
        carPos = carPos.calcSub(carDir);
        
        float distance = 0f;

        if (mLastPos != null) {
            // distance is measured from the last point where marks were laid, step from the
            // previous frame; step drives the phase lengths, distance drives how many SKID_DELTA
            // passes run.
            distance = (carPos.calcSub(mLastPos)).length();
            float step = (carPos.calcSub(mPrevPos)).length();
            mPrevPos = carPos;
            
            if (mShowSkidmark == SHOW_BOTH) {
            	mCurrSkidLenght += step;
            	// With the default length of 500, the phase switches on the first frame the summed
            	// steps exceed 500.
            	if (mSkidLength >= 0 && mSkidLength < mCurrSkidLenght) {
            		mShowSkidmark = SHOW_EXHAUST;
            		mCurrExhaustLength = 0;
            	}
            } else {//SHOW_EXHAUST
            	mCurrExhaustLength += step;
            	// After more than 60 units of exhaust-only travel a 200 ms countdown starts; the
            	// marks and flame stay visible until the idle branch runs it down.
            	if (EXHAUST_LENGTH < mCurrExhaustLength) {
            		mShowSkidmark = SHOW_NONE;
            		mExhaustTime = EXHAUST_SHOW_TIME;
            	}
            }

            // mLastPos only advances once more than SKID_DELTA has been covered, so slow movement
            // builds up over several frames.
            if (distance > SKID_DELTA) {
            	
            	SimpleVector delta = new SimpleVector(mLastPos);
                // 每走过SKID_DELTA的距离更新一次
                while (distance > SKID_DELTA) {
                    // Each pass uses up SKID_DELTA: distance 10 gives passes at 10, 7 and 4,
                    // leaving 1, so showExhaust runs three times; marks are shown only in
                    // SHOW_BOTH.
                    if (mShowSkidmark == SHOW_BOTH) {
                        for (int i = 0; i < 1; i++) {
                            mSkidmarks[i].skidmark.setVisibility(true);
                        }
                    }
                    mNextMark = (mNextMark + 1) % 1;
                    distance -= SKID_DELTA;
                    
                    showExhaust(carObject, delta);
                }
                
                // The leftover below SKID_DELTA, 1 in that example, is dropped because mLastPos
                // jumps to the current point.
                mLastPos = carPos;
            }
        } 
        else {
            // The first frame after a start or reset only seeds both reference points; nothing is
            // measured or shown.
            mLastPos = carPos;
            mPrevPos = carPos;
        }
    }
}
