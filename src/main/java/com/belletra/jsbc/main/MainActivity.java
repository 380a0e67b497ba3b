/*
 * The game's main menu screen: it starts the game and opens the help, about, settings, skill,
 * store and exchange screens, and toggles sound. When it is created it shows the gift dialogs,
 * starts the payment and push SDKs and sends the player's gold and item counts to TalkingData.
 * Sound and gift state live in the shared PlayerInfo singleton; button icons are refreshed from it
 * on resume, and the sound toggle saves through Init.save. Exiting runs through a chain of dialogs
 * and callbacks: confirm, a notice, saving, Fee's exit, optionally the GameInterface exit, and
 * finally doExit, which kills the process.
 */
package com.belletra.jsbc.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import cn.cmgame.billing.api.GameInterface;

import com.imohoo.KXCar.R;
import com.mrocker.push.PushManager;
import com.mrocker.push.service.PushReceiverListener;
import com.belletra.base.info.debug.ZLog;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.config.MarketConfig;
import com.belletra.jsbc.debug.DebugMenu;
import com.belletra.jsbc.exchange.Exchange;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.skill.ToolsEnhance;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PaySdkFactory;
import com.belletra.thirdparty.report.Report;
import com.snowfish.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
	/**
	 * Static, so it outlives a recreated activity and is cleared only when the process restarts,
	 * for example after doExit's System.exit.
	 */
	private static boolean mHasInited = false;
	private DebugMenu mDebugMenu;
	private Gift mGift;
	
	private Exchange mExchange = null;

	/**
	 * Request code 1 shuts the app down whatever the result code is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1){
			doExit();
		}
	}

	
	/**
	 * Back opens the exit confirmation instead of finishing the activity.
	 */
	public void onBackPressed() {
		exit();
	}

	protected void onCreate(Bundle savedInstanceState) {
		Config3D.debug = false;
		Debug.startProfiling("MainActivity onCreate");
		super.onCreate(savedInstanceState);

		Log.i("MainActivity","9999999999999999999999999");
		// The guard runs initOnlyOnce and the login update once per process, not each time the
		// menu activity is recreated.
		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
			PersisitenceHelper.getSingleton().updateLogin((int)PersisitenceHelper.getSingleton().getUserBehaviorTodayId());
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main_activity);
		
		// Kept in a field so onDestroy can release it.
		mGift = new Gift(this);
		mGift.showNromalGift();
		ZLog.d("ledou", "give7DayGift onCreate");
		mGift.show7DaysGift();
		
		Debug.endProfiling("MainActivity onCreate");
		
		// onResume runs this again, so the button image also picks up a gift bought on another
		// screen.
		updateNewPlayerGift();
		
		//初始化sdk
		SFCommonSDKInterface.onInit(this);
		
		setPlayerInfo();
		// 获取push消息
		PushManager.startPushService(getApplicationContext(), new PushReceiverListener(){
			
			@Override
			public boolean onMessage(Context context, String title, String message, Map extras) {
				return false;
			}
		});
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the gift dialogs created in onCreate.
		if (mGift != null)
		{
			mGift.destroy();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	protected void onResume() {
		super.onResume();
		// Both refreshes below redo the icons from PlayerInfo each time the menu comes back to the
		// front.
		if (isNewPlayer())
			ReportHelper.reportMemoryLimit(this);
		
		updateMainVoice();
		updateNewPlayerGift();
	}

	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	/**
	 * The order is: report the player's stock, release background audio, finish, then end the
	 * process. As a result the static mHasInited starts false again on the next launch.
	 */
	private void doExit()
	{
		setPlayerInfo();
		AudioPlayer.getSingleton().destory();
		finish();
		System.exit(0);
	}
	
	/**
	 * The neutral button carries the exit onward through exitNotice; the negative button only
	 * closes the dialog.
	 */
	private void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage("是否退出游戏？");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitNotice();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Works out the minutes left until the next login gift. If the last login was 25 minutes ago,
	 * 1,500,000 ms / 1000 / 60 = 25, capped at 60, so the message says 35. After 90 minutes the
	 * cap gives 60, so it says 0.
	 */
	private void exitNotice() {
		long lastLoginDate = PlayerInfo.getInstance().mLastLoginDate;
		long lastMinute =  new Date().getTime() - lastLoginDate;
		lastMinute = Math.min(lastMinute / 1000 / 60, 60);
		// A zero date means no login was recorded, so the message shows the full 60 minutes.
		if (lastLoginDate == 0)
		{
			lastMinute = 0;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage((60 - lastMinute) + "分钟后再次登录即可获得一份神秘礼物哦！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Report.base.onPause(MainActivity.this);
				// Saving and reporting happen before the SDK exit flow, so they run even if the
				// player later cancels in the GameInterface dialog.
				Init.save(getApplicationContext()); //退出游戏的时候保存当前的信息
				Fee.getSingleton().exit(new Fee.ExitCallBack(){

					public void onExit() {
						// With the GAME_BASE SDK the process ends only after that SDK's confirm
						// callback; a cancel leaves the game running.
						if (MarketConfig.FEE_SDK == PaySdkFactory.PaySdkType.GAME_BASE)
						{
							GameInterface.exit(MainActivity.this, new GameInterface.GameExitCallback(){

								@Override
								public void onCancelExit()
								{
									
								}

								@Override
								public void onConfirmExit()
								{
									doExit();
								}
								
							});
						}else
						{
							doExit();
						}
					}
					
				});
			}
		});
		Dialog dialog = builder.create();
		// Not cancelable, so the only way on is the button that continues the exit.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Sends gold and the five item counts as one TalkingData event. It is called both at startup
	 * and from doExit.
	 */
	private void setPlayerInfo()
	{
		PlayerInfo.Info info = PlayerInfo.getInstance();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("金币余额", info.getMoney());
		item.put("开心飞弹", info.getItemMissile());
		item.put("悬浮地雷", info.getItemMine());
		item.put("幻影加速", info.getItemSpeedUp());
		item.put("甜心保护罩", info.getItemDefense());
		item.put("开心闪电", info.getItemBig());
		TalkingDataGA.onEvent("玩家剩余信息", item);
	}

	private void initOnlyOnce() {
		if (isNewPlayer())
		{
			WLog.d("new player");
		}
	}
	
	private void showDebugButton() {
		Button button = (Button) this.findViewById(R.id.btnDebug);
		button.setVisibility(View.INVISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.this.openOptionsMenu();
			}
		});
	}

	/**
	 * Uses the mNewPlayerGift flag as the new-player test.
	 */
	private boolean isNewPlayer() {
		return PlayerInfo.getInstance().mNewPlayerGift;
	}

	public void about(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(MainActivity.this, About.class);
	}

	/**
	 * The button is disabled before the menu finishes so that a second tap cannot start Challenge
	 * twice.
	 */
	public void beginGame(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		
		Init.DontPauseBGMusic = true;
		v.setEnabled(false);
		finish();
		startActivity(new Intent(getApplicationContext(), Challenge.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public void exchange(View v){
		// Created lazily on the first tap and reused afterwards.
		if (mExchange == null) {
			mExchange = new Exchange(this);
		}
		mExchange.show();
    }
	
	public void exit(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		exit();
	}

	public void help(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(MainActivity.this, Help.class);
	}

	/**
	 * Turning sound off stops playback before disabling both players; turning it on enables them
	 * before restarting the 2D background music. The new state is persisted either way.
	 */
	public void mainVoice(View v) {
		ImageButton button = (ImageButton) v;
		if (PlayerInfo.getInstance().isVoiceEnable) {
			PlayerInfo.getInstance().isVoiceEnable = false;
			AudioPlayer.getSingleton().stop();
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().stopAllSound();
			SoundPlayer.getSingleton().disableSound();
			button.setImageResource(R.drawable.main_voice_off);
		} else {
			PlayerInfo.getInstance().isVoiceEnable = true;
			AudioPlayer.getSingleton().enable();
			ActivityShare.playBGMusic2D();
			SoundPlayer.getSingleton().enableSound();
			button.setImageResource(R.drawable.main_voice_on);
		}

		Init.save(this);
	}

	/**
	 * Keeps the icon in step with PlayerInfo.isVoiceEnable, which the settings screen or a save
	 * may have changed.
	 */
	private void updateMainVoice() {
		ImageButton button = (ImageButton) this.findViewById(R.id.main_voice);
		if (PlayerInfo.getInstance().isVoiceEnable) {
			button.setImageResource(R.drawable.main_voice_on);
		} else {
			button.setImageResource(R.drawable.main_voice_off);
		}
	}

	/**
	 * Once a new-player gift has been bought (count above zero) the button switches to the store
	 * look. It opens the store in both cases.
	 */
	private void updateNewPlayerGift()
	{
		ImageButton btnFirstRecharge = (ImageButton) this.findViewById(R.id.btnFirstRecharge);
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) 
		{
			btnFirstRecharge.setImageResource(R.drawable.main_shangcheng);
			btnFirstRecharge.setBackgroundResource(R.drawable.main_btn_bg);
		}
		btnFirstRecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NavigatorUtil.goToStore(MainActivity.this);
			}
		});
	}

	public void set(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(MainActivity.this, Set.class);
	}

	public void skill(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		// Starts the next screen directly with an Intent, whereas about, help and set go through
		// Util.startActivity.
		startActivity(new Intent(getApplicationContext(), ToolsEnhance.class));
	}

	public void store(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
	}
}
