/*
 * Image button that sizes itself with the ImageView2 helpers and calls its click listener only
 * after a press animation finishes. performClick starts the animation through playAni, and the
 * animation's end callback posts the stored listener to the view's queue.
 */
package com.belletra.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.belletra.f3d.R;

public class ImageButton2 extends ImageButton {
    /**
     * Scale type read from XML in the constructor, kept because scaleImage switches the view to
     * MATRIX.
     */
    private ScaleType mScaleType;
    private Animation mBtnAnimation = null;
    private OnClickListener myListener;
    
    public ImageButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = getScaleType();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ImageView2.getScaledWidth(this);
        int height = ImageView2.getScaledHeight(this);
        ImageView2.scaleImage(this, width, height, mScaleType);
        setMeasuredDimension(width, height);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean performClick() {
        // Every click loads a fresh animation with its own end listener.
        playAni();
        return super.performClick();
    }
    
    public void playAni() {
        mBtnAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.imagebutton2_anim);
        startAnimation(mBtnAnimation);
        mBtnAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(myListener !=null){
                    // Posting runs the click on a later pass of the view's message queue, outside
                    // the animation callback; with no listener set the animation still plays but
                    // nothing is called.
                    post(new Runnable() {
                        
                        @Override
                        public void run() {
                            myListener.onClick(ImageButton2.this);
                        }
                    });
                }
            }
        });
    }
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // The listener is kept only in this field and super is not called, so it runs solely from
        // the animation end in playAni.
        myListener=listener;
    }
}
