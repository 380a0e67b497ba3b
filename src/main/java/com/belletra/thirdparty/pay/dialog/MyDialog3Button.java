/*
 * Dialog with left, center and right image buttons, looked up after the subclass has set the
 * content view, so that layout must contain all three ids. Center starts hidden and left dismisses
 * by default. getButton maps the Button enum to its view, and the listener and visibility setters
 * go through it.
 */
package com.belletra.thirdparty.pay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belletra.thirdparty.pay.R;

public abstract class MyDialog3Button extends MyDialog {

	private ImageView mLeftButton;
	private ImageView mCenterButton;
	private ImageView mRightButton;

	public MyDialog3Button(Context context) {
		super(context);
		// super has already run onSetContent, which is what lets these lookups find views.
		mLeftButton = (ImageView) findViewById(R.id.dialog_left_button);
		mCenterButton = (ImageView)  findViewById(R.id.dialog_center_button);
		mRightButton = (ImageView)  findViewById(R.id.dialog_right_button);
		mCenterButton.setVisibility(View.GONE);
		// Default close behaviour; calling setOnClickListener with LEFT replaces it.
		setOnClickListener(Button.LEFT, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public static enum Button{
		LEFT,
		RIGHT,
		CENTER
	}
	
	public ImageView getButton(Button which){
		ImageView button;
		switch (which) {
		case LEFT:
			button = mLeftButton;
			break;

		case RIGHT:
			button = mRightButton;
			break;
			
		case CENTER:
			button = mCenterButton;
			break;
			
		default:
			// A null which never reaches here, because switching on a null enum throws
			// NullPointerException first.
			throw new RuntimeException("错误的button 类型： " + which);
		}
		return button;
	}
	
	public void setOnClickListener(Button which, View.OnClickListener onClickListener){
		getButton(which).setOnClickListener(onClickListener);
	}
	
	public void setButtonVisible(Button which, int visibility){
		getButton(which).setVisibility(visibility);
	}	
	
	/**
	 * Same view and effect as setTitleResouce.
	 */
	public void setBackground(int redId) {
		findViewById(R.id.skypay_title_2).setBackgroundResource(redId);
	}
	
	public void setTitleResouce(int resouceId){
		ImageView title = (ImageView) findViewById(R.id.skypay_title_2); 
		title.setBackgroundResource(resouceId);
	}
}
