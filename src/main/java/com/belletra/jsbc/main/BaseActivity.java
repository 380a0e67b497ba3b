package com.belletra.jsbc.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of MainActivity and the 2D screens. The game's static state is loaded before the first
 * screen reads it, and the 2D music goes on from screen to screen.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticInit.init(this);
		ActivityShare.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityShare.onResume(this);
		ActivityShare.resumeBGMusic2D();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityShare.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityShare.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityShare.onDestroy(this);
	}
}
