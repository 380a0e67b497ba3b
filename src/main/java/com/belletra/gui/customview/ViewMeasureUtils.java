/*
 * Static helpers that convert layout sizes, margins and drawable sizes to the current screen by
 * comparing it with a design screen of 800x480 pixels at density 1.5. Ratios come from the
 * display's pixel size. The WithDp variants also multiply by 1.5 over the current density,
 * offsetting the density scaling the platform applies to drawable intrinsic sizes. The custom
 * views call these during inflation and measurement; each call reads the display metrics afresh,
 * and no state is kept.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewMeasureUtils {
    private static final int STD_SCREEN_WIDTH = 800;
    private static final int STD_SCREEN_HEIGHT = 480;
    private static final float STD_SCREEN_DENSITY = 1.5f;

    /**
     * 背景按屏幕缩放后的最小高度，无背景时返回-1。
     */
    public static int calcMinHeight(View view) {
        // -1 marks a view without background; callers test for a negative value to fall back to
        // the platform minimum.
        int h = -1;
        Context context = view.getContext();
        Drawable background = view.getBackground();
        if (background != null) {
            h = background.getIntrinsicHeight();
            h = pxWithDpToPxWithScale_Y(context, h);
        }
        return h;
    }

    /**
     * 背景按屏幕缩放后的最小宽度，无背景时返回-1。
     */
    public static int calcMinWidth(View view) {
        int w = -1;
        Context context = view.getContext();
        Drawable background = view.getBackground();
        if (background != null) {
            w = background.getIntrinsicWidth();
            w = pxWithDpToPxWithScale_X(context, w);
        }
        return w;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        return (int) (dp * mDM.density);
    }

    public static int dpToScaledPxHeight(Context context, int dp, int designHeight) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        // Undoes the current density and applies the screen's ratio to a caller-given design
        // height; the cast truncates toward zero.
        return (int) (dp / mDM.density * getScaleY(context, designHeight));
    }

    public static int dpToScaledPxWidth(Context context, int dp, int designWidth) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        return (int) (dp / mDM.density * getScaleX(context, designWidth));
    }

    public static int getMeasuredHeight(View view) {
        Context context = view.getContext();
        int h = view.getMeasuredHeight();
        int hAtt = view.getLayoutParams().height;
        // Only explicit sizes are rescaled; MATCH_PARENT and WRAP_CONTENT are negative and keep
        // the measured value. E.g. 100 on a 960-high screen gives 200.
        if (hAtt >= 0){
            h = (int)(hAtt * getScaleY(context));
        } 
        return h;
    }



    public static int getMeasuredWidth(View view) {
        Context context = view.getContext();
        int w = view.getMeasuredWidth();
        int wAtt = view.getLayoutParams().width;
        if (wAtt >= 0){
            w = (int)(wAtt * getScaleX(context));
        }
        return w;
    }

    public static int getRawPx(Context context, int dp) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        // Maps a value at the current density to one at density 1.5, e.g. 100 at density 3.0 gives
        // 50.
        return (int) (dp * STD_SCREEN_DENSITY / mDM.density);
    }

    public static float getScaleX(Context context) {
        // E.g. a 1600-wide screen gives 1600/800 = 2.0; the width follows the display's current
        // orientation.
        return getScreenWidth(context) / (float) STD_SCREEN_WIDTH;
    }

    public static float getScaleX(Context context, int designedWidth) {
        return getScreenWidth(context) / (float) designedWidth;
    }

    /*
     * dp宽度缩放率
     */
    public static float getScaleXWithDp(Context context) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        // E.g. scale 2.0 at density 3.0 gives 2.0*1.5/3.0 = 1.0.
        return ViewMeasureUtils.getScaleX(context)*ViewMeasureUtils.STD_SCREEN_DENSITY/mDM.density;
    }

    public static float getScaleY(Context context) {
        return getScreenHeight(context) / (float) STD_SCREEN_HEIGHT;
    }
    
    public static float getScaleY(Context context, int designedHeight) {
        return getScreenHeight(context) / (float) designedHeight;
    }

    /*
     * dp高度缩放率
     */
    public static float getScaleYWithDp(Context context) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        return ViewMeasureUtils.getScaleY(context)*ViewMeasureUtils.STD_SCREEN_DENSITY/mDM.density;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        return mDM.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        return mDM.widthPixels;
    }


    /*
     * 
     * 按照当前dpi来计算相对于标准屏幕的px值，不需要经过getMeasuredWidth()/getMeasuredHeight()修正
     */
    public static int pxWithDpToPxWithScale_X(Context context, int dp) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        // Equals the value times getScaleXWithDp, truncated once at the end.
        return (int) (STD_SCREEN_DENSITY / mDM.density * dp * getScreenWidth(context) / STD_SCREEN_WIDTH);
    }

    /*
     * 按照当前dpi来计算相对于标准屏幕的px值，不需要经过getMeasuredWidth()/getMeasuredHeight()修正
     */
    public static int pxWithDpToPxWithScale_Y(Context context, int dp) {
        DisplayMetrics mDM = context.getResources().getDisplayMetrics();
        // Unlike the X variant, the density step is truncated first and the screen factor uses
        // integer arithmetic: 100 at density 3.0 on a 960-high screen gives 50*960/480 = 100.
        return (int) (STD_SCREEN_DENSITY / mDM.density * dp)*getScreenHeight(context)/STD_SCREEN_HEIGHT;
    }
    /*
     * 按屏幕宽度相对于标准屏幕的比例缩放px值
     */
    public static int scalePx_X(Context context, int px) {
        return (int) (px * getScaleX(context));
    }
    /*
     * 按屏幕高度相对于标准屏幕的比例缩放px值
     */
    public static int scalePx_Y(Context context, int px){
        return (int) (px * getScaleY(context));
    }
    
    /**
     * Changes the params in place, so calling it twice on the same object scales twice; each
     * margin truncates toward zero.
     */
    public static void adjustMergin(Context context, ViewGroup.MarginLayoutParams marginLayoutParams){
        float scaleX = getScaleX(context);
        float scaleY = getScaleY(context);
        marginLayoutParams.leftMargin = (int)(marginLayoutParams.leftMargin*scaleX);
        marginLayoutParams.rightMargin = (int)(marginLayoutParams.rightMargin*scaleX);
        marginLayoutParams.topMargin = (int)(marginLayoutParams.topMargin*scaleY);
        marginLayoutParams.bottomMargin = (int)(marginLayoutParams.bottomMargin*scaleY);
    }
}
