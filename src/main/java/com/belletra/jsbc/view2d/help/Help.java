/*
 * Shows the help layout and closes through back, which also sets the shared Init.DontPauseBGMusic
 * flag.
 */
package com.belletra.jsbc.view2d.help;

import android.os.Bundle;
import android.view.View;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;

public class Help extends BaseActivity{
	public void back(View v){
		// The static flag is set before finish so it is already in place when the activity closes.
		Init.DontPauseBGMusic=true;
		finish();
	}

	@Override
	public void onBackPressed() {
	    // Routes the system back key through back so the flag is set the same way.
	    back(null);
	  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
	}

}
