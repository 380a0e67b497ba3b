/*
 * Image view whose size and image transform come from layout values and the screen's ratio to the
 * design screen. onMeasure lets the superclass measure first, then getScaledWidth and
 * getScaledHeight pick a size per layout mode. scaleImage builds a matrix that scales and centres
 * the drawable in that size, and the result replaces the measured size. The static helpers are
 * shared with ImageButton2.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageView2 extends ImageView {
    /**
     * XML scale type captured before scaleImage forces MATRIX, so later measures still see
     * CENTER_INSIDE or CENTER_CROP; it stays null with the one-argument constructor, and each axis
     * is then scaled separately.
     */
    private ScaleType mScaleType;

    public ImageView2(Context context) {
        super(context);
    }
    
    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = getScaleType();
    }
    
    /**
     * Larger of the scaled background height (-1 without background) and the drawable's intrinsic
     * height converted the same way; with neither, -1 is returned.
     */
    private static int getMinHeight(ImageView img) {
        Context context = img.getContext();
        int h = ViewMeasureUtils.calcMinHeight(img);
        Drawable drawable = img.getDrawable(); 
        if(drawable !=null){
            int dh = drawable.getIntrinsicHeight();
            dh = ViewMeasureUtils.pxWithDpToPxWithScale_Y(context, dh);
            h = Math.max(h, dh);
        }
        return h;
    }
    private static int getMinWidth(ImageView img) {
        Context context = img.getContext();
        int w = ViewMeasureUtils.calcMinWidth(img);
        Drawable drawable = img.getDrawable(); 
        if(drawable !=null){
            int dw = drawable.getIntrinsicWidth();
            dw = ViewMeasureUtils.pxWithDpToPxWithScale_X(context, dw);
            w = Math.max(w, dw);
        }
        return w;
    }
    
    /*
     * 获取经过缩放计算后的高度（设计高度*缩放比例）
     */
    public static int getScaledHeight(ImageView img) {
        int scaledHeight = 0;
        Context context = img.getContext();
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so any other value is a fixed size
        // in design pixels, e.g. 100 on a 960-pixel-high screen becomes 100*960/480 = 200.
        switch (lp.height) {
        case ViewGroup.LayoutParams.WRAP_CONTENT:
            scaledHeight = getMinHeight(img);
            break;
        case ViewGroup.LayoutParams.MATCH_PARENT:
            // Relies on super.onMeasure having run first, as onMeasure does.
            scaledHeight = img.getMeasuredHeight();
            break;
        default:
            scaledHeight = (int)(lp.height*ViewMeasureUtils.getScaleY(context));
            break;
        }
        // Negative results, such as -1 from getMinHeight with no background and no drawable,
        // become 0.
        return scaledHeight <= 0 ? 0 : scaledHeight;
    }
    
    /*
     * 获取经过缩放计算后的宽度（设计宽度*缩放比例）
     */
    public static int getScaledWidth(ImageView img) {
        int scaledWidth = 0;
        Context context = img.getContext();
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        switch (lp.width) {
        case ViewGroup.LayoutParams.WRAP_CONTENT:
            scaledWidth = getMinWidth(img);
            break;
        case ViewGroup.LayoutParams.MATCH_PARENT:
            scaledWidth = img.getMeasuredWidth();
            break;
        default:
            scaledWidth = (int)(lp.width*ViewMeasureUtils.getScaleX(context));
            break;
        }
        return scaledWidth <= 0 ? 0 : scaledWidth;
    }
    
    /*
     * 按照比例缩放图片
     */
    public static void scaleImage(ImageView img, int innerLayoutWidth, int innerLayoutHeight, ScaleType scaleType) {
        Drawable drawable = img.getDrawable();
        if (drawable != null) {
            float scaleX = ViewMeasureUtils.getScaleXWithDp(img.getContext());
            float scaleY = ViewMeasureUtils.getScaleYWithDp(img.getContext());
            if (scaleType == ScaleType.CENTER_INSIDE) {
                // CENTER_INSIDE and CENTER_CROP keep the aspect ratio by using the smaller or the
                // larger axis scale; other types stretch each axis on its own.
                scaleX = scaleY = Math.min(scaleX, scaleY);                
            }else if(scaleType == ScaleType.CENTER_CROP){
                scaleX = scaleY = Math.max(scaleX, scaleY);  
            }
            img.setScaleType(ScaleType.MATRIX);
            Matrix matrix = img.getImageMatrix();
            matrix.reset();
            // 通过ImageView控件的高度,宽度,与图像大小之差实现居中.这一点同样式CENTER效果一样
            float dw = innerLayoutWidth - drawable.getIntrinsicWidth()*scaleX;
            float dh = innerLayoutHeight - drawable.getIntrinsicHeight()*scaleY;
            // Half the leftover space centres the image, e.g. width 300 and a 100-wide drawable at
            // scale 2 give (300-200)/2 = 50; a larger image gives a negative offset.
            dw /= 2f;
            dh /= 2f;
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(dw, dh);
            img.setImageMatrix(matrix);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getScaledWidth(this);
        int height = getScaledHeight(this);        
        scaleImage(this, width, height, mScaleType);
        setMeasuredDimension(width, height);
    }
}
