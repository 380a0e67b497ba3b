/*
 * Ends a gold race when the shared countdown runs out, first offering a paid time extension. Each
 * update reads the race's left time. On reaching zero it sets mIsFinishing, pauses the game on the
 * GL thread, and queues showFinishDialog, which starts the payment on the main-thread handler. A
 * successful payment applies an item to the player car, resumes play and clears mIsFinishing so a
 * later expiry can prompt again. A failed payment queues doFinish, which reports mission
 * completion, sets the race to FINISH and shows the finish view.
 */
package com.belletra.jsbc.play.goldrace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belletra.base.util.StringUtil;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.components.ComPrize;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;

public class GoldResultSystem extends RaceGameSystem {
	private Race mRace;

	public GoldResultSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		// The mission id comes from the current race name. On a first play a second, prefixed id
		// is also kept, so doFinish reports both.
		mMissionId = ReportHelper.getCurrentRaceName();
		if (race.getRaceData().isFirstPlay()) {
			mFirstMissionId = "第一次" + this.mMissionId;
		}
		mPlayerCar = race.getRaceData().playerCar;
	}

	/**
	 * On success the item is applied and the game resumed before mIsFinishing is cleared, which
	 * re-arms the expiry check in update. On failure the race goes straight to finishing.
	 */
	private void buyItemAddTime() {
		Fee.getSingleton().pay(8, new PayResult() {

			@Override
			public void paySuccess(String orderId) {
				GoldResultSystem.this.continueGame();
				GoldResultSystem.this.mIsFinishing = false;
				GivenForPay.getSingleton().handlePaySuccess(orderId);
			}

			@Override
			public void payFail(Context context, PayResult.PayResultInfo failinfo) {
				doFinishInMainThread();
			}
		});
	}

	private void buyItemDoublePrize() {
		// Both outcomes end the race. Success first increments GoldRace.PRIZE_MULIT, a static
		// multiplier shared beyond this instance, so the raised value carries into whatever reads
		// it next.
		Fee.getSingleton().pay(10, new PayResult() {

			@Override
			public void paySuccess(String orderId) {
				GoldRace.PRIZE_MULIT++;
				doFinishInMainThread();
				GivenForPay.getSingleton().handlePaySuccess(orderId);
			}

			@Override
			public void payFail(Context context, PayResult.PayResultInfo failinfo) {
				doFinishInMainThread();
			}
		});
	}

	/**
	 * The player car is both the user and the target of the item, and the game is resumed only
	 * after the item is applied.
	 */
	private void continueGame() {
		// 延长时间
		ItemUsageInfo i = new ItemUsageInfo();
		i.who = mPlayerCar;
		i.toWho = mPlayerCar;
		i.type = 8;
		Handler3D.useItem(i);
		Handler3D.resumeGame();
	}

	private void doFinish() {
		// mFirstMissionId is nulled after its report, and reset does not restore it, so a replayed
		// race reports only mMissionId.
		if (mFirstMissionId != null) {
			Report.mission.onCompleted(mFirstMissionId);
		}
		Report.mission.onCompleted(mMissionId);
		mFirstMissionId = null;
		mRace.setState(Race.State.FINISH);
		Handler2D.showRaceFinishView();
	}

	/**
	 * Hands doFinish to the game view's event queue rather than running it on the calling thread.
	 */
	private void doFinishInMainThread() {
		getGameContext().getGameView().queueEvent(new Runnable() {

			@Override
			public void run() {
				doFinish();
			}
		});
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		// update dereferences mRace, so it must not run after this.
		mRace = null;
	}

	@Override
	public void reset() {
		super.reset();
		// Re-enabling and clearing the flag lets a fresh race trigger its own expiry prompt.
		enable();
		mIsFinishing = false;
	}

	@Override
	public void update(long arg0) {
		// The flag makes each expiry pause and prompt once, instead of on every frame while the
		// left time stays at zero.
		if (!mIsFinishing) {
			if (mRace.getRaceContext().getRaceLeftTime() <= 0) {
				mIsFinishing = true;
				getGameContext().getGameController().pauseGameInGLThread();
				getGameContext().getGameView().queueEvent(new Runnable() {

					@Override
					public void run() {
						showFinishDialog();
					}
				});
			}
		}
	}

	/**
	 * Set when expiry is detected; cleared by a successful time purchase or by reset.
	 */
	private boolean mIsFinishing;

	private void showDoublePrize() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(RuntimeGameInfo.getInstance()
				.getGameActivity());
		ComPrize prize = (ComPrize) mPlayerCar
				.getComponent(Component.ComponentType.PRIZE);
		// The offer shows the current prize and prize * (PRIZE_MULIT + 1). For example, a prize of
		// 500 with PRIZE_MULIT 1 shows 1000.
		builder.setMessage("当前所得金币" + prize.prize + "，购买翻倍道具，即可翻倍，价值"
				+ prize.prize * (GoldRace.PRIZE_MULIT + 1) + "，机不可失，是否立刻翻倍?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				buyItemDoublePrize();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// This queued runnable only queues doFinish again, so finishing runs after two
				// passes through the game view's queue.
				getGameContext().getGameView().queueEvent(new Runnable() {
					
					@Override
					public void run() {
						doFinishInMainThread();						
					}
				});
				
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Consuming every key, the back key included, together with setCancelable(false),
				// means the dialog closes only through its two buttons.
				return true;
			}
		});
		// The dialog is created and shown on the main-thread handler because Android views must be
		// built there.
		WooUtils.mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				Dialog dialog = builder.create();
				dialog.setCancelable(false);
				dialog.show();
			}
		});
	}

	private void showFinishDialog() {
		// No dialog is built here. The time-extension payment is started directly on the
		// main-thread handler.
		WooUtils.mainThreadHandler.post(new Runnable() {

			@Override
			public void run() {
				buyItemAddTime();
			}
		});

	}
	private String mFirstMissionId = null;
	private String mMissionId;
	/**
	 * Acts only for GOLD races. Equipped items from mRace.query are joined as ";type-num",
	 * skipping null entries; items of type 3 count 2 and type 5 count 1 give ";3-2;5-1". Prop
	 * usage is updated only when that string is non-blank, while race and behaviour records are
	 * saved regardless.
	 */
	private void handleItemUsageRecord() {
		Race.RaceType type = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		String str = "";
		if (type == Race.RaceType.GOLD) {

			EquipItemInfo.EquipItem[] tools = (EquipItemInfo.EquipItem[]) mRace.query(
					140, null);
			if (tools != null && tools.length > 0) {
				for (int i = 0; i < tools.length; i++) {
					if (tools[i] != null) {
						str += ";" + tools[i].type + "-" + tools[i].num + "";
					}
				}
			}
			PersisitenceHelper.getSingleton().updateRace(
					(int) PersisitenceHelper.getSingleton()
							.getUserBehaviorTodayId(), type.ordinal());
			PersisitenceHelper.getSingleton().saveUserBehaviorSingle(
					type.ordinal(), str, null, 0l);
			if (!StringUtil.isBlank(str)) {
				PersisitenceHelper
						.getSingleton()
						.updateUseProp(
								(int) PersisitenceHelper.getSingleton()
										.getUserBehaviorTodayId(), str);
			}
		}
	}
	private GameEntity mPlayerCar;

}
