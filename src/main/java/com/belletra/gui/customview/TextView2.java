/*
 * Text view whose minimum size follows its scaled background and whose text size follows the
 * screen's ratio to the design screen.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView2 extends TextView {
    /**
     * Pixel text size from inflation; each measure scales from this value, so repeated measures do
     * not compound.
     */
    private float mSrcSize;
    
    public TextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSrcSize = getTextSize();
    }
    
    @Override
    protected int getSuggestedMinimumHeight() {
        int h = ViewMeasureUtils.calcMinHeight(this);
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
        // Average of the two axis ratios, e.g. a 1600x960 screen gives (2+2)/2 = 2, so a 20-pixel
        // size becomes 40.
        float s = (ViewMeasureUtils.getScaleX(getContext())+ViewMeasureUtils.getScaleY(getContext()))/2;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, s*mSrcSize);
    }
}
