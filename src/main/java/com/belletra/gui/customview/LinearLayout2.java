/*
 * Linear layout that scales child margins, its own minimum size and any fixed layout size by the
 * screen's ratio to the design screen, using ViewMeasureUtils.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayout2 extends LinearLayout {

    public LinearLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Runs as each child is inflated from XML, so every child's margins are scaled as its
        // params are created.
        LinearLayout.LayoutParams lp = super.generateLayoutParams(attrs);
        ViewMeasureUtils.adjustMergin(getContext(), lp);
        return lp;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int h = ViewMeasureUtils.calcMinHeight(this);
        // -1 means there is no background, so the platform minimum applies.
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
        // Only explicit width or height values are replaced; wrap and match keep the size super
        // measured.
        int w = ViewMeasureUtils.getMeasuredWidth(this);
        int h = ViewMeasureUtils.getMeasuredHeight(this);
        setMeasuredDimension(w, h);
    }
}
