/*
 * Sizes an editable text field from its background drawable and scales its text to the screen.
 * Measurement ignores the parent's specs: width and height are the background's intrinsic size
 * times the dp-adjusted screen scale, and the text size is recomputed on every measure.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * EditText2要正确显示，必须设置background。
 */
public class EditText2 extends EditText {
    /**
     * Text size in pixels as inflated, kept so that each measure scales from it rather than from
     * an already scaled size.
     */
    private float mSrcSize;
    
    public EditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSrcSize = getTextSize();        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        if(background == null){
            throw new RuntimeException("EditText2 必须设置background!");
        }
        Context context = getContext();
        float scaleX = ViewMeasureUtils.getScaleXWithDp(context);
        float scaleY = ViewMeasureUtils.getScaleYWithDp(context);
        int width = (int)(background.getIntrinsicWidth()*scaleX);
        int height = (int)(background.getIntrinsicHeight()*scaleY);
        setMeasuredDimension(width, height);
        float s = (ViewMeasureUtils.getScaleX(context)+ViewMeasureUtils.getScaleY(context))/2;        
        setTextSize(TypedValue.COMPLEX_UNIT_PX, s*mSrcSize);
    }
}
