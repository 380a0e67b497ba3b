/*
 * List view that reports its XML width and height scaled by the screen ratio, and can ignore touch
 * input.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 按屏幕比例缩放布局中设定的宽高，可禁用触摸。
 */
public class ListView2 extends ListView {
    private boolean mTouchable = true;
    public ListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the layout params, not from what super measured, so the list's
        // content does not affect the result.
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        w = ViewMeasureUtils.scalePx_X(getContext(), w);
        h = ViewMeasureUtils.scalePx_Y(getContext(), h);
        setMeasuredDimension(w, h);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unhandled, so the list's own touch handling is skipped
        // while disabled.
        if(mTouchable==false){
            return false;
        }
        return super.onTouchEvent(ev);
    }
    
    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }
    
}
