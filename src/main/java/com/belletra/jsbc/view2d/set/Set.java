/*
 * Settings screen with three two-choice toggles: sound, vibration and control mode. Each init
 * method looks up its views and applies the stored PlayerInfo value by calling the same click
 * method that its buttons use, then attaches the click listeners. Every click method swaps the
 * highlighted background between the pair of text views, shows only the chosen option's state
 * marker, writes the PlayerInfo field and persists it with Init.save. The sound toggles also
 * switch SoundPlayer and AudioPlayer.
 */
package com.belletra.jsbc.view2d.set;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class Set extends BaseActivity {

    /** 开关状态 */
    private View voice_on_state;
    /**
     * Each setting has a pair of clickable *_text views whose background marks the selected
     * choice, plus *_state markers. Exactly one marker of each pair is made VISIBLE.
     */
    private View voice_off_state;
    // 声音
    private View voice_on_text;
    private View voice_off_text;
    // 操作方式
    private View power_state;
    private View touch_state;
    private View touch_text;
    private View power_text;
    // 震动
    private View vib_on_state;
    private View vib_off_state;
    private View vib_on_text;
    private View vib_off_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.set_activity);
        // 初始化声音
        initVoice();
        // 初始化操作方式
        initControl();
        // 初始化震动功能
        initVib();

    }

    /**
     * 返回
     * 
     * @param v
     */
    public void back(View v) {
        Init.DontPauseBGMusic = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through back(), so both exits set Init.DontPauseBGMusic
        // before finishing. null is fine because back() never reads v.
        back(null);
    }

    /**
     * 初始化声音
     */
    private void initVoice() {
        voice_on_text = findViewById(R.id.set_voice_on_text);
        voice_off_text = findViewById(R.id.set_voice_off_text);
        voice_on_state = findViewById(R.id.set_voice_on_state);
        voice_off_state = findViewById(R.id.set_voice_off_state);
        // Applying the stored state through the click methods means opening the screen also
        // re-enables or disables the players, may start background music, and calls Init.save even
        // when nothing has changed.
        if (PlayerInfo.getInstance().isVoiceEnable) {
            clickVoiceON();
        } else {
            clickVoiceOFF();
        }
        voice_on_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVoiceON();
            }
        });
        voice_off_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickVoiceOFF();
            }
        });

    }

    /**
     * 打开声音
     */
    private void clickVoiceON() {
        voice_on_text.setBackgroundResource(R.drawable.set_on_ed);
        voice_on_state.setVisibility(View.VISIBLE);
        voice_off_text.setBackgroundResource(R.drawable.set_off);
        voice_off_state.setVisibility(View.INVISIBLE);
        // Both players are enabled before playBGMusic2D is called to start the 2D background
        // music.
        SoundPlayer.getSingleton().enableSound();
        AudioPlayer.getSingleton().enable();
        ActivityShare.playBGMusic2D();
        PlayerInfo.getInstance().isVoiceEnable = true;
        Init.save(getApplicationContext());
    }

    /**
     * 关闭声音
     */
    private void clickVoiceOFF() {
        voice_on_text.setBackgroundResource(R.drawable.set_on);
        voice_on_state.setVisibility(View.INVISIBLE);
        voice_off_text.setBackgroundResource(R.drawable.set_off_ed);
        voice_off_state.setVisibility(View.VISIBLE);
        SoundPlayer.getSingleton().disableSound();
        // Music is stopped before the player is disabled, so switching sound off also silences a
        // track that is already playing.
        AudioPlayer.getSingleton().stop();
        AudioPlayer.getSingleton().disable();
        PlayerInfo.getInstance().isVoiceEnable = false;
        Init.save(getApplicationContext());
    }

    /**
     * 初始化震动功能
     */
    private void initVib() {
        vib_on_text = findViewById(R.id.set_vib_on_text);
        vib_off_text = findViewById(R.id.set_vib_off_text);
        vib_on_state = findViewById(R.id.set_vib_on_state);
        vib_off_state = findViewById(R.id.set_vib_off_state);

        // 震动已开启时只更新界面，不触发震动
        if (PlayerInfo.getInstance().isVibEnable) {
            // The silent variant is used at startup, so opening the screen with vibration enabled
            // does not buzz the phone. A tap on the button uses clickVibON, which does vibrate.
            clickVibONSilence();
        } else {
            clickVibOFF();
        }
        // 震动
        vib_on_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVibON();
            }
        });
        // 震动关
        vib_off_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVibOFF();
            }
        });

    }

    /**
     * 打开震动
     */
    private void clickVibON() {
        vib_on_text.setBackgroundResource(R.drawable.set_on_ed);
        vib_on_state.setVisibility(View.VISIBLE);
        vib_off_text.setBackgroundResource(R.drawable.set_off);
        vib_off_state.setVisibility(View.INVISIBLE);
        // The 500 ms vibration is posted to the decor view, so it runs on the UI thread after the
        // current click has been handled. It serves as feedback that vibration is now on.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(500);
            }
        });
        PlayerInfo.getInstance().isVibEnable = true;
        Init.save(getApplicationContext());
    }

    /**
     * 打开震动（不震动提示）
     */
    private void clickVibONSilence() {
        vib_on_text.setBackgroundResource(R.drawable.set_on_ed);
        vib_on_state.setVisibility(View.VISIBLE);
        vib_off_text.setBackgroundResource(R.drawable.set_off);
        vib_off_state.setVisibility(View.INVISIBLE);
        PlayerInfo.getInstance().isVibEnable = true;
        Init.save(getApplicationContext());
    }

    /**
     * 关闭震动
     */
    private void clickVibOFF() {
        vib_on_text.setBackgroundResource(R.drawable.set_on);
        vib_on_state.setVisibility(View.INVISIBLE);
        vib_off_text.setBackgroundResource(R.drawable.set_off_ed);
        vib_off_state.setVisibility(View.VISIBLE);
        PlayerInfo.getInstance().isVibEnable = false;
        Init.save(getApplicationContext());
    }

    /**
     * 初始化操作控制
     */
    private void initControl() {
        power_text = findViewById(R.id.set_poter_text);
        power_state = findViewById(R.id.set_poter_state);
        touch_text = findViewById(R.id.set_touch_text);
        touch_state = findViewById(R.id.set_touch_state);
        //获取操作模式，0为重力感应
        if (PlayerInfo.getInstance().OperationMode == 0) {
            // Only mode 0 selects the gravity option. Any other stored value shows touch, and
            // clickTouch then rewrites it to exactly 1.
            clickPower();
        }
        else
        {
            clickTouch();
        }
        //控制按钮点击事件
        power_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPower();
            }
        });
        touch_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTouch();
            }
        });

    }

    /**
     * 控制方式重力点击
     */
    private void clickPower() {
        power_text.setBackgroundResource(R.drawable.set_power_ed);
        power_state.setVisibility(View.VISIBLE);
        touch_text.setBackgroundResource(R.drawable.set_touch);
        touch_state.setVisibility(View.INVISIBLE);
        // OperationMode 0 is the gravity mode, as noted in initControl, and clickTouch stores 1.
        PlayerInfo.getInstance().OperationMode = 0;
        Init.save(getApplicationContext());
    }

    /**
     * 控制方式触摸点击
     */
    private void clickTouch() {
        power_text.setBackgroundResource(R.drawable.set_power);
        power_state.setVisibility(View.INVISIBLE);
        touch_text.setBackgroundResource(R.drawable.set_touch_ed);
        touch_state.setVisibility(View.VISIBLE);
        // Saving here makes the choice persist at once, with no separate confirm step on this
        // screen.
        PlayerInfo.getInstance().OperationMode = 1;
        Init.save(getApplicationContext());
    }

}
