/*
 * Runs the game's one-time startup from the first activity. It installs a crash handler, then
 * loads constants, skills and the saved player data. Next it brings up reporting, sound and
 * payment, and finally loads maps, cars, shop data, the user record and runtime config. Init.load
 * must come before the report and music setups, because both read the PlayerInfo flags it fills. A
 * static flag makes repeat calls do nothing, but it is set only after every step finishes, so a
 * call that throws part way leaves it false and the next call starts again from the top.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.imohoo.KXCar.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.MarketConfig;
import com.belletra.jsbc.config.RuntimeConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.pay.PaySdkFactoryImpl;
import com.belletra.jsbc.play.data.UserRecord;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayController;
import com.belletra.thirdparty.pay.PaySdkFactory;
import com.belletra.thirdparty.report.Pay;
import com.belletra.thirdparty.report.Report;

import java.util.Date;

public class StaticInit {

	private static final String LOG_TAG = "StaticInit";

	private static boolean mHasInited = false;

	public static void init(Activity activity) {
		if (!mHasInited) {
			Config3D.debug = false;
			Context appContext = activity.getApplicationContext();
			// 设置异常捕获
			initExecptionHandler(appContext);
						
			Constant.init(appContext);

			Skill.init();

			ZLog.d(LOG_TAG,"开始读取存盘文件");
			Init.load(appContext);
			ZLog.d(LOG_TAG,"存盘文件读取完毕");
			
			initReportSystem(appContext);
			initMusicSystem(appContext);
			initPaySystem(activity);
			
			// Created after the pay setup but still inside init; onPaySuccess saves recharges
			// through this singleton, so it must exist before any purchase completes.
			PersisitenceHelper.createSingleton(appContext,AppConfig.PERSISTENC_TYPE);
			// 再次设置异常捕获
			initExecptionHandler(appContext);
			// The handler is installed a second time just above because
			// setDefaultUncaughtExceptionHandler keeps only the last handler set, so this one
			// replaces any default put in place during the report, music or pay setup.
			Init.ReadMap(appContext);
			Init.ReadCar(appContext);
			// 加载商店信息
			Init.readShop(appContext);
			// 加载玩家记录信息
			UserRecord.createSingleton(appContext);
			// 加载配置信息
			RuntimeConfig config = new RuntimeConfig();
			config.config(appContext);
			mHasInited = true;	
		}
	}

	/**
	 * Each call makes a new ExceptionHandler for the given context and sets it as the process-wide
	 * default, replacing the previous one.
	 */
	public static void initExecptionHandler(Context appContext) {
		ExceptionHandler exceptionHandler = new ExceptionHandler(appContext);
		exceptionHandler.setCallBack(new UncaughtExceptionCallBack());
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}
	
	private static void initMusicSystem(Context context) {
		SoundPlayer.createSingleton(context);
		AudioPlayer.createSingleton(context);
		// Under the GAME_BASE pay SDK, the SDK's music setting overrides the saved voice flag, and
		// the player data is saved at once so the override persists.
		if (MarketConfig.FEE_SDK == PaySdkFactory.PaySdkType.GAME_BASE) {
        	PlayerInfo.getInstance().isVoiceEnable = GameInterface.isMusicEnabled();
        	Init.save(context.getApplicationContext());
        }
		// With voice off, the effect player and the music player are both silenced before any
		// sound is preloaded.
		if (!PlayerInfo.getInstance().isVoiceEnable) {//音效判断
			SoundPlayer.getSingleton().disableSound();
			AudioPlayer.getSingleton().stop();
			AudioPlayer.getSingleton().disable();
		}

		// 提前加载资源
		loadMusicRes();
	}
	
	private static void initPaySystem(Activity activity) {
		// The controller lets Fee pause the game without the pause menu and resume it when it is
		// done.
		Fee.createSingleton(activity, new PaySdkFactoryImpl(), new PayController() {
			
			@Override
			public void resumeGame() {
				Handler3D.resumeGame();
				
			}
			
			@Override
			public void pauseGame() {
				Handler3D.pauseGameWithoutMenu();				
			}
		});
		Fee.getSingleton().setPayInfo(Item.getInstance().getPayInfo());	
		// Each time the pay SDK reports that it has initialised, the crash handler is installed
		// again with that activity's application context.
		Fee.getSingleton().setOnPayInitListener(new Fee.onPayInitListener() {
			@Override
			public void onPayInit(Activity context) {
				initExecptionHandler(context.getApplicationContext());
			}
		});
		Fee.getSingleton().setOnPaySuccessListener(new Fee.onPaySuccessListener() {

			@Override
			public void onPaySuccess(String orderId, ItemPayInfo.PayItem item) {
				
				Report.pay.onPaySuccess(orderId);
				// The price is reported and saved as priceRmb divided by 100, so a priceRmb of 600
				// becomes 6.
				Report.item.onPurchaseItem("RMB-"+item.name, 1, item.priceRmb/100);
				PersisitenceHelper.getSingleton().saveRecharge(""+item.priceRmb/100, Integer.valueOf(item.index), "1", null, new Date());
			}
		});
		Fee.getSingleton().setOnPayRequestListener(new Fee.onPayRequestListener()  {

			@Override
			public String onPayRequest(ItemPayInfo.PayItem item) {
				// The order id is built from the item's payId, reported together with the active
				// SDK type, and returned to Fee as the id of this request.
				String orderId = Pay.createOrderId(item.payId);
				PaySdkFactory.PaySdkType type = Fee.getSingleton().getType();
				
				Report.pay.onPayRequest(orderId, item.name, item.priceRmb, "CNY", item.giveGold, ""+type);
				
				return orderId;
			}
		});
		
		// 创建购买赠品的单例
	    GivenForPay.createSingleton(activity);
		
	}
	
	
	/**
	 * These flags can only be switched on here; a false player field leaves whatever value
	 * ReportHelper already holds.
	 */
	private static void initReportParams() {
		if (PlayerInfo.getInstance().mNewPlayerGift) {
			ReportHelper.isNewPlayer = true;
		}

		if (PlayerInfo.getInstance().Guide) {
			ReportHelper.isFirstRace = true;
		}
	}
	
	private static void initReportSystem(Context context) {
		Report.init(context, MarketConfig.REPORT_SDK, "YOUR_REPORT_KEY", "YOUR_PAY_KEY");
		Report.account.register(context);
		initReportParams();
	}
	
	/**
	 * Each sound is added only if it is not already present, so running this again does not load
	 * duplicates.
	 */
	private static void loadMusicRes() {
		if (!SoundPlayer.getSingleton().hasSound(R.raw.scroller_2d)) {
			SoundPlayer.getSingleton().addSound(R.raw.scroller_2d);
		}
		if (!SoundPlayer.getSingleton().hasSound(R.raw.sound_enhance)) {
			SoundPlayer.getSingleton().addSound(R.raw.sound_enhance);
		}
		if (!SoundPlayer.getSingleton().hasSound(R.raw.btn_voice)) {
			SoundPlayer.getSingleton().addSound(R.raw.btn_voice);
		}
		if (!SoundPlayer.getSingleton().hasSound(R.raw.main_begin_voice)) {
			SoundPlayer.getSingleton().addSound(R.raw.main_begin_voice);
		}
		if (!SoundPlayer.getSingleton().hasSound(R.raw.strengh_success)) {
			SoundPlayer.getSingleton().addSound(R.raw.strengh_success);
		}
	}
}
