/*
 * Shows the about layout and closes the screen on the back key or the layout's back handler,
 * raising Init.DontPauseBGMusic first.
 */
package com.belletra.jsbc.view2d.about;

import android.os.Bundle;
import android.view.View;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;

public class About extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
    }

    @Override
    public void onBackPressed()
    {
        back(null);
    }

    public void back(View v)
    {
        // Raised before finish() so the flag is already set while this activity closes.
        Init.DontPauseBGMusic = true;
        finish();
    }
}
