/*
 * Progress bar that measures normally and then converts the measured size to the scaled design
 * size.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBar2 extends ProgressBar {

    public ProgressBar2(Context context) {
        super(context);
    }
    public ProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (this) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            // Treats measured pixels as values at the current density: at density 3.0 on a
            // 1600-wide screen, 200 becomes 1.5/3*200*1600/800 = 200.
            width = ViewMeasureUtils.pxWithDpToPxWithScale_X(getContext(), width);
            int height = getMeasuredHeight();
            height = ViewMeasureUtils.pxWithDpToPxWithScale_Y(getContext(), height);
            setMeasuredDimension(width, height);
        }
    }

}
