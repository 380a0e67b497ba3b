/*
 * Turns horizontal swipes into direction callbacks. Both touch hooks feed a shared VelocityTracker
 * and record X at down and at up, then call handler(). handler() needs a release faster than 100
 * px/s and a travel longer than space before it notifies the listener registered through
 * setCustomViewChangeListener with LEFT or RIGHT.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.selectcar.OnViewChangeListener;

public class MyRelativeLayout extends RelativeLayout2 {

    /**
     * 
     * 屏幕滑动方向
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private float space; // 滑屏事件的敏感区域

    private VelocityTracker velocityTracker;
    private OnViewChangeListener listener;

    public MyRelativeLayout(Context context) {
        super(context);

        // The threshold scales with density: at density 1.5 it is 50 px, and at density 3.0 it is
        // 100 px.
        space = 50 * Constant.screenDensity / 1.5f;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated-from-XML path uses a smaller base of 30, so it is 30 px at density 1.5.
        space = 30 * Constant.screenDensity / 1.5f;
    }

    float start; // 按下时坐标
    float end; // 抬起时坐标

    // 触摸事件的处理，返回false表示没有处理滑动手势
    private boolean handler() {
        boolean flag = true;
        // The units argument 1000 makes getXVelocity return pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        float horizontalVelocity = velocityTracker.getXVelocity();

        // 水平速度足够且滑动距离超过敏感区域时，向listener发起滑屏通知
        if (Math.abs(horizontalVelocity) > 100) {
            // A finger moving left (X decreasing) is reported as RIGHT. For example, start 300 and
            // end 200 with space 50 gives 100 > 50, so RIGHT.
            if (start - end > space) {
                // 向右滑屏
                listener.OnViewChange(RIGHT);
            } else if (start - end < -space) {
                // 向左滑屏
                listener.OnViewChange(LEFT);
            }
        } else {
            // Only a slow release returns false. A fast flick shorter than space still returns
            // true, but it notifies nobody.
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            start = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
            end = ev.getX();
            // Returning true on ACTION_UP takes the gesture away from the children, so a fast
            // release is not delivered to them as a tap.
            if (handler()) {
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            start = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
            end = ev.getX();
            return handler();
        }

        // Returning true for ACTION_DOWN and moves keeps later events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * # 滑屏事件 #
     * 
     * @param listener
     */
    public void setCustomViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }
}
