/*
 * Relative layout with the same scaling as LinearLayout2: child margins are scaled when their
 * params are inflated, the minimum size follows the scaled background, and an explicit width or
 * height in the layout is multiplied by the screen ratio while wrap and match keep the measured
 * size.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout2 extends RelativeLayout {
    public RelativeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayout2(Context context) {
        super(context);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        RelativeLayout.LayoutParams lp = super.generateLayoutParams(attrs);
        // Left and right margins use the horizontal ratio, top and bottom the vertical one.
        ViewMeasureUtils.adjustMergin(getContext(), lp);
        return lp;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int h = ViewMeasureUtils.calcMinHeight(this);
        // calcMinHeight returns -1 when there is no background; the platform minimum is used
        // instead.
        if(h<0){
            h = super.getSuggestedMinimumHeight();
        }
        return h;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        int w = ViewMeasureUtils.calcMinWidth(this);
        if(w<0){
            w = super.getSuggestedMinimumWidth();
        }
        return w;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = ViewMeasureUtils.getMeasuredWidth(this);
        int h = ViewMeasureUtils.getMeasuredHeight(this);
        setMeasuredDimension(w, h);
    }
}
