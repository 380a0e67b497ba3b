/*
 * Runs the race-challenge screen, which shows the online PK list, the revenge list and the
 * daily-task notices. It sends each server request through NetworkHelper under its own request
 * number, and networkCallback routes every reply by that number. List replies are checked by
 * isServerOK, merged with file caches in internal storage, parsed by ChallengeListParser and shown
 * by ChallengeListShower. pkType (0 online, 1 revenge) chooses the request, the cache and the list
 * view, and isProcessing blocks further tab clicks until a reply or failure clears it. Starting a
 * PK goes through getPkInfo, request 3 and processPK to entrySelectCar, which hands both racers to
 * SelectCar.
 */
package com.belletra.jsbc.view2d.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.base.util.StringUtil;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.gui.customview.ImageButton2;
import com.belletra.gui.customview.ListView2;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.save.model.Tasks;
import com.belletra.jsbc.save.util.JsonUtil;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonEditText;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.dialog.MyDialogItemNotice;
import com.belletra.jsbc.view2d.dialog.MydialogNoticeRevenge;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.luck.LuckDrawActivity;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.net.NetworkCallback;
import com.belletra.net.NetworkHelper;
import com.belletra.own.report.db.model.AppAccount;
import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.pay.Fee;
import com.belletra.thirdparty.pay.PayResult;
import com.belletra.thirdparty.report.Report;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 大把竞速主界面，里面主要有两个个功能模块：竞速列表、每日任务
 * 
 * 
 */
public class Challenge extends BaseActivity {

	/**
	 * Forwards the unlock broadcast (ACTION_USER_PRESENT) to the owning activity's onUserPresent.
	 * onCreate registers it with a filter for that one action, and onDestroy unregisters it.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {

		private Challenge mListener;

		public ScreenBroadcastReceiver(Challenge listener) {
			mListener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only adds ACTION_USER_PRESENT, but the action is checked anyway, so any
			// other intent reaching this receiver is ignored.
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				mListener.onUserPresent();
			}
		}
	}

	private static final String LOG_TAG = "Challenge";
	private static final String CHANGE_NAME = "change_name";
	/**
	 * Static, so it is shared by every instance of this screen. initMsgHandler sets it in onCreate
	 * and finish nulls it; buyOil posts its UI updates through it.
	 */
	private static Handler mHandler;
	/**
	 * Static so that getPkInfo, which may be called with another activity, and entrySelectCar, run
	 * later from the PK reply, see the same pair of racers. finish clears both.
	 */
	private static ChallengerInfo mPlayerChallengerInfo;
	private static ChallengerInfo mNpcChallengerInfo;
	/*** 匹配PK时加载等待对话框 */
	private static ProgressDialog mPkLoadingDialog;
	/*** 网络环境是否改变 */
	private static boolean netWorkEnabledRefreshFlag = false;
	private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Two flags set through setNewPlayerNotice and reset to false by updateFlash on every
	 * onResume.
	 */
	private static boolean[] newPlayerNotice = new boolean[2];

	/**
	 * 0 selects the online PK list and 1 the revenge list; it picks the request, cache and list
	 * view, and is sent as "type" in the PK request. Being static, it keeps its value across
	 * instances of this screen.
	 */
	public static int pkType = 0;
	/**
	 * Oil count at or above which clearOliTime resets the refill timer.
	 */
	public static final int MAX_CHARGE = 5;

	private ImageButton2 imgBtnPk;
	private ImageButton2 imgBtnRevenge;
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener mItemClickListener;

	private ListView2 mPkRevLV;
	private View mNoticeRL;
	private RelativeLayout linearLayoutTop;
	/**
	 * Latest parsed list. The item click listener indexes it by list position, so it has to match
	 * what the list view currently shows.
	 */
	private ArrayList<ChallengerInfo> mListData;
	private MyProgressBar mMyProgressBar;

	/*** 是否正在等待服务器返回数据 */
	private boolean isWaitingServer = false;

	private ActivitiesListShower mActivitiesListShower; // 活动公告
	private ChallengeListShower mChallengeListShower;// 竞速列表
	private ChallengeListParser mChallengeListParser;// 竞速列表解析器
	/**
	 * Holds whichever cache was read last: the online "top" array from getDataFromCache or the
	 * revenge array from getRevengeDataFromCache. cache() and cacheRevenge() fall back to it, and
	 * createAnimationData treats it as the list before the race.
	 */
	private JSONArray mCachedTopArray;
	private JSONArray mCachedBeforeArray;
	/**
	 * While true, loadData sends nothing, and connection failures are shown on the activities list
	 * instead of the challenge list.
	 */
	private boolean isNoticeShow = false;
	private int mNewNoticeNum = 0;
	/**
	 * Set by clickListener before it acts. Reply handlers, failure paths and onResume clear it.
	 */
	private boolean isProcessing = false;// 是否处在handle服务器请求信息中
	private MyDialog3ButtonText mAllPartsGotDialog;
	private MyDialog3ButtonText mPkGiftDialog;
	private MyDialogItemNotice mMyDialogItemNotice;
	/*** PK 礼物可用标志,只在竞速中获得第一名提升排名情况下可用 */
	private boolean mPkGiftAvailable = false;
	/*** 在PK获得第一得到碎片之前是否已经拥有6号战车 */
	private boolean mWasCar6Got = false;
	// 碎片掉出几率为百万分之几
	private final int[][] mFragmentChance = {
			// 排名，碎片掉出百万分之几，一、二、三、四、五、六号
			{ 100000, 100000, 50000, 30000, 10000, 10000, 1 },
			{ 10000, 50000, 100000, 70000, 40000, 20000, 10 },
			{ 1000, 100000, 50000, 100000, 70000, 20000, 100 },
			{ 100, 100000, 50000, 50000, 100000, 100000, 1000 },
			{ 5, 100000, 150000, 150000, 150000, 100000, 10000 },
			{ 1, 20000, 20000, 20000, 20000, 20000, 800000 } };

	// 高掉率配置
	private final int[][] mFragmentChanceHigh = {
			// 排名，碎片掉出百万分之几，一、二、三、四、五、六号
			{ 1, 160000, 160000, 160000, 160000, 160000, 160000 } };
	/*** 是否点击事件触发了 */
	private boolean mIsClick = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private ScreenBroadcastReceiver mScreenReceiver;

	/** 调整车的id */
	private void adjustCarId() {
		// If the selected car is no longer owned, the fallback starts from car id 0 and keeps
		// whichever owned car Util.isBetterCar ranks higher. The scan starts at index 1, so the
		// first entry of the car list is never compared.
		int to_use_car_id = PlayerInfo.getInstance().CAR_ID;
		if (!Util.hasCar(to_use_car_id)) {
			to_use_car_id = 0;// 当前车已没有，自动切换为拥有车中最强的一辆
			for (int j = 1; j < PlayerInfo.getInstance().car.size(); j++) {
				int mCarId = PlayerInfo.getInstance().car.get(j);
				if (Util.isBetterCar(mCarId, to_use_car_id)) {
					to_use_car_id = mCarId;
				}
			}
		}
		// Written back so that later screens, calcPower and updateCarImg all read an owned car id.
		PlayerInfo.getInstance().CAR_ID = to_use_car_id;
	}

	/***
	 * 缓存挑战列表的top和before数据，服务器没有返回数据时使用旧缓存
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	private JSONObject cache(JSONObject json) throws JSONException, IOException {
		// optString gives "" for a missing key, and new JSONArray("") throws JSONException, so a
		// reply without "top" or "before" fails here and proccessData's caller handles it.
		JSONArray topArray = new JSONArray(json.optString("top"));
		JSONArray beforeArray = new JSONArray(json.optString("before"));
		// 服务器没有返回数据时使用旧缓存
		if (topArray.length() == 0) {
			if (mCachedTopArray != null) {
				ZLog.d(LOG_TAG, "put old  topArray size:" + mCachedTopArray.length());
			}
			// An empty server array is replaced by the array read from the file cache before the
			// request. If no cache was read, putting null removes the key (org.json behaviour).
			json.put("top", mCachedTopArray);
		} else {
			// Only non-empty arrays are stored, so the file keeps the last real list. This method
			// does not update mCachedTopArray; the field still holds the list from before the
			// request, which createAnimationData relies on.
			writeFile("top", json.optString("top"));
		}

		if (beforeArray.length() == 0) {
			if (mCachedBeforeArray != null) {
				ZLog.d(LOG_TAG, "put old  beforeArray size:" + mCachedBeforeArray.length());
			}
			// Same fallback as "top": an empty "before" array is replaced by the previously read
			// cache.
			json.put("before", mCachedBeforeArray);
		} else {
			writeFile("before", json.optString("before"));
		}
		return json;
	}

	/***
	 * 缓存复仇列表数据
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	private JSONObject cacheRevenge(JSONObject json) throws JSONException, IOException {
		// Revenge replies carry only "top". It is cached in the separate "revenge" file, and
		// mCachedTopArray (filled by getRevengeDataFromCache) is the fallback when the array is
		// empty.
		JSONArray topArray = new JSONArray(json.optString("top"));

		// 服务器没有返回数据时使用旧缓存
		if (topArray.length() == 0) {
			if (mCachedTopArray != null) {
				ZLog.d(LOG_TAG, "put old  topArray size:" + mCachedTopArray.length());
			}
			json.put("top", mCachedTopArray);
		} else {
			writeFile("revenge", json.optString("top"));
		}
		return json;
	}

	/**
	 * 计算自己当前的威力综合值(基础属性值+技能带来的威力)
	 * 
	 * @return 当前的威力综合值
	 */
	private int calcPower() {
		// 自己的威力(经过强化的要加上强化的威力)
		int mPower;
		// Base power comes from the selected car, using the enhanced value when Util.checkStreng
		// reports the car as strengthened. Every skill in the tree then adds its mPower at its
		// current level. Example: car power 100 and two skills giving 5 and 8 show 113.
		int carId = PlayerInfo.getInstance().CAR_ID;
		if (Util.checkStreng(carId)) {
			mPower = Init.ALL_CAR.get(carId).getPowerEnchanced();
		} else {
			mPower = Init.ALL_CAR.get(carId).getPower();
		}
		SkillTree mTree = PlayerInfo.getInstance().skillTree;
		int[] allSkillIndex = mTree.getAllSkillIndex();
		for (int i = 0; i < allSkillIndex.length; i++) {
			int curIndex = allSkillIndex[i];
			int mLV = mTree.getSkillLV(curIndex);
			mPower += Skill.getSkillInfo(curIndex, mLV).mPower;
		}
		return mPower;
	}

	/**
	 * Nulling the static reference after dismissing means a second call, for example from both
	 * reply paths, does nothing.
	 */
	private static void cancelPKLoading() {
		if (mPkLoadingDialog != null) {
			mPkLoadingDialog.dismiss();
			mPkLoadingDialog = null;
		}
	}

	/***
	 * 发送改名命令
	 * 
	 * @param name
	 *            输入的用户名
	 * @return 是否发送请求成功
	 * @throws JSONException
	 */
	private boolean changeName(String name) throws JSONException {
		boolean result = false;
		ZLog.d(LOG_TAG, "change name...");
		// Length is counted in Java chars. A name over 32 only shows a toast and returns false,
		// and no request is sent.
		int max = 32;
		if (name.length() > max) {
			Toast.makeText(this, "你输入的名字太长了！", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject json = new JSONObject();
			json.put("cmd", "4");
			json.put("username", Constant.getUserName());
			json.put("name", name);
			// Keeps onResume reloading until the reply arrives and networkCallback clears the
			// flag.
			isWaitingServer = true;
			ZLog.d(LOG_TAG, "change name,isWaitingServer:" + isWaitingServer);
			System.out.println("更改名字json:" + json.toString() + "URL 标记:4");
			// The request is sent before the callback is registered under the same id 4. The reply
			// is handled in networkCallback case 4, which reparses it as a list using the current
			// pkType.
			NetworkHelper.getSingleton().requestByGet(json, 4);
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(4, networkCallback);
			result = true;
		}
		return result;
	}

	/** 清除掉所有当前界面注册的广播 */
	private void clearAllBroadcastReceiver() {
		// Unregisters every request id this screen registers (2, 3, 4, 6, 10, 12, 1302), plus 11,
		// so no reply reaches networkCallback after onDestroy.
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(4);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(2);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(3);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(6);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(10);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(11);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(12);
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(1302);
	}

	/***
	 * 油量已满时，油量计时器清零
	 */
	public static void clearOliTime(Context context) {
		// The timer is zeroed and saved only when oil is at or above MAX_CHARGE; a partial tank
		// keeps its timer running.
		if (PlayerInfo.getInstance().getOil() >= MAX_CHARGE) {
			PlayerInfo.getInstance().setOilDate(0L);
			Init.save(context);
		}
	}

	/***
	 * DISCRIPTION: 首次点击自己名字的监听
	 * 
	 * @param name
	 * @param bFirstTime
	 */
	private void clickChangeName(final String name, final boolean bFirstTime) {
		// The name parameter becomes the hint text of the input box, not a prefilled value.
		// bFirstTime decides whether a successful send grants the missile reward.
		final MyDialog3ButtonEditText dialog = new MyDialog3ButtonEditText(this);
		dialog.closeTitleResouce();
		EditText name_et = (EditText) dialog.findViewById(R.id.challenge_name);
		name_et.setHint(name);

		dialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace alone counts as empty. An empty name only shows
				// a toast and leaves the dialog open.
				String name = dialog.getName().trim();
				if (name.equals("")) {
					Toast.makeText(Challenge.this, "请输入昵称", Toast.LENGTH_SHORT).show();
				} else {
					try {
						boolean bSucc = changeName(name);
						if (bSucc) {
							// The reward depends only on the request being sent, not on the
							// server's reply. Init.save persists the new missile count right away.
							if (bFirstTime) {
								PlayerInfo.getInstance().setItemMissile(PlayerInfo.getInstance().getItemMissile() + 5);
								Init.save(Challenge.this);
								Toast.makeText(Challenge.this, "获得飞弹5个", Toast.LENGTH_SHORT).show();
							}

						}
					} catch (JSONException e) {
						Toast.makeText(Challenge.this, "改名失败。。。", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					// The dialog closes after any non-empty attempt, including a name rejected for
					// length or a JSON failure.
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/** 连接服务器 */
	private void connServer() {
		// Offline: loading is cancelled, the no-network view is shown, and isProcessing is cleared
		// so the tabs respond again. Online: isProcessing stays set until a reply or failure
		// clears it, and loadData exceptions are only printed.
		if (!Util.checkConnState(Challenge.this)) {
			mChallengeListShower.cancleLoading();
			mChallengeListShower.showNoNetwork();
			isProcessing = false;

		} else {
			try {
				loadData();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 创建动画数据
	 * 
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	private AnimationData createAnimationData() throws JSONException, IOException {
		// Reads the "pkresult" file and builds the data for the rank-change animation. Any
		// non-empty result is overwritten with "{}" afterwards, so the animation is built only
		// once per result. For revenge (pkType 1) the file is still cleared, but no old list or
		// npc id is set.
		ZLog.d(LOG_TAG, "createAnimationData...");
		AnimationData mAnimationData = new AnimationData();
		String pkDataBuffer = readFile("pkresult");
		ZLog.d(LOG_TAG, "pkDataBuffer:" + pkDataBuffer);
		if (!StringUtil.isBlank(pkDataBuffer)) {
			JSONObject json = new JSONObject(pkDataBuffer);
			if (json.length() > 0) {
				if (pkType == 0) {
					ZLog.d(LOG_TAG, "pkresult:" + pkDataBuffer);
					ArrayList<ChallengerInfo> mOldListData = new ArrayList<ChallengerInfo>();
					ZLog.d(LOG_TAG, " analysisJson old json topArray:" + mCachedTopArray);
					ZLog.d(LOG_TAG, " analysisJson old json beforeArray:" + mCachedBeforeArray);
					// Both cached arrays go into one list, "top" entries first, to rebuild the
					// ranking as it stood before the race.
					mChallengeListParser.parseArray(mCachedTopArray, mOldListData);
					mChallengeListParser.parseArray(mCachedBeforeArray, mOldListData);
					mAnimationData.setOldListData(mOldListData);
					// getInt throws JSONException if the result lacks "target"; the exception
					// propagates to proccessData's caller.
					int npcId = json.getInt("target");
					mAnimationData.setNpcId(npcId);
				}
				writeFile("pkresult", new JSONObject().toString());
			}
		}
		return mAnimationData;
	}

	/**
	 * Single callback registered for every request id. It first checks the reply with isServerOK,
	 * then branches on the id. The badge refresh and isWaitingServer reset at the end run for
	 * failed replies too.
	 */
	private NetworkCallback networkCallback = new NetworkCallback() {

		@SuppressLint("SimpleDateFormat")
		@Override
		public void onCallback(int what, JSONObject json) {
			// A null or empty reply also triggers processConnectionFail inside isServerOK. Code 19
			// yields false, and the switch is then skipped.
			boolean isServerOK = false;
			try {
				isServerOK = isServerOK(json);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				isServerOK = false;
			} catch (JSONException e) {
				e.printStackTrace();
				isServerOK = false;
			}
			if (isServerOK) {
				SimpleDateFormat df = null;
				String tskTim = null;
				switch (what) {
				// Online list reply. isProcessing is cleared before parsing, so the tabs work
				// again even if parsing throws.
				case 2:
					isProcessing = false;
					try {
						isServerOK = proccessData(json);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						isServerOK = false;
					} catch (JSONException e) {
						e.printStackTrace();
						isServerOK = false;
					} catch (IOException e) {
						e.printStackTrace();
						isServerOK = false;
					}
					// Records the end of the load whether or not parsing succeeded.
					ChallengeEventRecord.endLoadData(getApplicationContext());
					if (isServerOK) {
						// The rename prompt is considered only after a good list, because it needs
						// the player's own entry from mListData.
						letPlayerChangeName();
					}
					List<Tasks> tasksList = PersisitenceHelper.getSingleton().findTasks();
					if (tasksList != null) {
						tasksList.size();
					}
					break;
				// PK reply. The loading spinner is dismissed first because processPK may open
				// SelectCar and finish this activity.
				case 3:
					cancelPKLoading();
					try {
						processPK(json);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
						// Catches the RuntimeException processPK throws for an unexpected code and
						// shows the server error on the list.
						mChallengeListShower.showServerError();
					}
					break;
				// Rename reply. It is parsed as a list with the current pkType, so a successful
				// rename refreshes the visible list; isProcessing is not changed here.
				case 4:
					try {
						proccessData(json);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				// Revenge list reply, handled by the same list path with pkType 1.
				case 6:
					isProcessing = false;
					try {
						proccessData(json);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				// Task notice reply. The server's date and task list update the local task store.
				case 10:
					isProcessing = false;
					JSONObject mJsonObject = null;
					try {
						mJsonObject = getJson(json);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (mJsonObject == null) {
						// Returning here skips showNeededRevenge and leaves isWaitingServer
						// unchanged.
						return;
					}
					tskTim = mJsonObject.optString("tskTim");
					// The date is expected as yyyy-MM-dd. A failed parse is only printed, and
					// mServerTodayDate keeps its earlier value.
					df = new SimpleDateFormat("yyyy-MM-dd");
					try {
						PersisitenceHelper.mServerTodayDate = df.parse(tskTim);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (PersisitenceHelper.mServerTodayDate != null) {
						// mMarkTodayDate follows the server date only when a server date is known.
						PersisitenceHelper.mMarkTodayDate = PersisitenceHelper.mServerTodayDate;
					}
					JSONArray array = mJsonObject.optJSONArray("tskLst");
					if (array != null && array.length() > 0) {
						boolean isExist = false;
						List<Tasks> list = PersisitenceHelper.getSingleton().findTasks();
						// Each server task is matched to a stored task by comparing the server id
						// with the stored taskId. Example: server task id 7 and a stored row with
						// id 3 and taskId 7 give taskId 7, id 3 and the stored status, which keeps
						// progress, and the row is updated. With no match, taskId becomes 7 and
						// the task is saved as a new row.
						for (int i = 0; i < array.length(); i++) {
							try {
								ZLog.d(LOG_TAG, "processMessage array = " + array.get(i).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JsonUtil<Tasks> mJsonUtil = null;
							try {
								mJsonUtil = new JsonUtil<Tasks>(Tasks.class, array.get(i).toString());
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
							Tasks tasks = mJsonUtil.parseJsontoT();
							isExist = false;
							if (list != null && list.size() > 0) {
								for (int j = 0; j < list.size(); j++) {
									if (tasks.getId() == list.get(j).getTaskId()) {
										tasks.setTaskId(tasks.getId());
										tasks.setId(list.get(j).getId());
										tasks.setStatus(list.get(j).getStatus());
										isExist = true;
										break;
									}
								}
							}
							if (isExist) {
								PersisitenceHelper.getSingleton().updateTasks(tasks);
							} else {
								tasks.setTaskId(tasks.getId());
								PersisitenceHelper.getSingleton().saveTasks(tasks);
							}
						}
					} else {
						ZLog.d(LOG_TAG, "processMessage, emptyTasks()");
					}
					// Loading is hidden and the notice list redrawn whether or not the reply had
					// tasks.
					mActivitiesListShower.cancleLoading();
					mActivitiesListShower.showNoticeList();
					break;
				// Item notice reply. If a notice dialog is already open, the method returns early,
				// which also skips the final badge update.
				case 1302:
					if (mMyDialogItemNotice != null && mMyDialogItemNotice.isShowing()) {
						return;
					}
					if (json != null && json.length() > 0) {
						String content = json.optString("content");
						MyDialogItemNotice.Builder builder = new MyDialogItemNotice.Builder(Challenge.this);
						builder.setNegativeButton(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mMyDialogItemNotice.dismiss();
							}
						});
						// Built from the reply's "content" with an empty title. The negative
						// button dismisses the dialog through the field, which holds this new
						// dialog by the time it is clicked.
						mMyDialogItemNotice = builder.create("", content, "20xx-xx-xx~20xx-xx-xx");
						mMyDialogItemNotice.show();
					}
					break;
				// Task count reply; nothing is done with it beyond the null check.
				case 12:
					if (json == null) {
						return;
					}
					break;
				}
			}
			// Runs after every reply that did not return early, so onResume stops reloading and
			// the revenge badge shows the latest neededrevenge.
			showNeededRevenge();
			isWaitingServer = false;
			ZLog.d(LOG_TAG, "processMessage,isWaitingServer:" + isWaitingServer);
		}
	};

	/***
	 * 发送进入选车界面的消息
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void entrySelectCar(JSONObject json) throws JSONException {
		// Needs mPlayerChallengerInfo set by getPkInfo; if it is null, the method only logs and
		// the user stays on this screen. Otherwise the opponent is filled with AI data from the
		// reply and passed with the player and pkid to SelectCar.
		ZLog.d(LOG_TAG, "entrySelectCar...:json:" + json);
		if (mPlayerChallengerInfo == null) {
			ZLog.e(LOG_TAG, "mPlayerChallengerInfo is null...");
		} else {
			long pkid = json.getLong("pkid");
			mChallengeListParser.parseAIData(mNpcChallengerInfo, json);
			Intent intent = new Intent(this, SelectCar.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putLong("pkid", pkid);
			bundle.putString("from", "challenge");
			bundle.putSerializable("npc", mNpcChallengerInfo);
			bundle.putSerializable("player", mPlayerChallengerInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing runs this class's finish, which nulls the static racer fields; by then
			// they are already in the bundle.
			this.finish();
		}
	}

	/** 进入选赛道界面 */
	private void entrySelectMap() {
		// CLEAR_TOP with a fade transition, then this screen finishes.
		Intent intent = new Intent(getApplicationContext(), SelectMap.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	/**
	 * Sends cmd 0 for the online list. "check" is 1 when both file caches hold non-empty arrays,
	 * otherwise 0. The reply comes back under id 2.
	 */
	private void getData() throws JSONException, IOException {
		ZLog.d(LOG_TAG, "get data...");
		JSONObject json = new JSONObject();
		json.put("cmd", "0");
		json.put("username", Constant.getUserName());

		boolean isHasCache = getDataFromCache(json);
		if (!isHasCache) {
			ZLog.d(LOG_TAG, "客户端没有缓存，从服务器上获取!");
			json.put("check", 0);
		}
		isWaitingServer = true;
		ZLog.d(LOG_TAG, "getData,isWaitingServer:" + isWaitingServer);
		NetworkHelper.getSingleton().requestByGet(json, 2);
		NetworkHelper.getSingleton().dynamicRegisterBroadcast(2, networkCallback);

	}

	/**
	 * Counts as cached only when both the "top" and "before" files are non-blank and parse to
	 * non-empty arrays. Parsing also loads mCachedTopArray and mCachedBeforeArray, even when one
	 * turns out empty. A file holding invalid JSON throws JSONException.
	 */
	private boolean getDataFromCache(JSONObject json) throws IOException, JSONException {
		boolean isHasCache = true;
		String topBuffer = readFile("top");
		String beforeBuffer = readFile("before");
		ZLog.d(LOG_TAG, "beforeBuffer:" + beforeBuffer);
		ZLog.d(LOG_TAG, "topBuffer:" + topBuffer);
		if (!StringUtil.isBlank(topBuffer) && !StringUtil.isBlank(beforeBuffer)) {
			mCachedTopArray = new JSONArray(topBuffer);
			mCachedBeforeArray = new JSONArray(beforeBuffer);
			if (mCachedTopArray.length() > 0 && mCachedBeforeArray.length() > 0) {
				ZLog.d(LOG_TAG, "客户端有缓存!");
				isHasCache = true;
				json.put("check", 1);
			} else {
				isHasCache = false;
			}
		} else {
			isHasCache = false;
		}
		return isHasCache;
	}

	/**
	 * 将对象转换为json类型，对象为null时返回null
	 */
	private JSONObject getJson(Object obj) throws JSONException {
		// Rebuilds the object from its string form, so a JSONObject argument is reparsed, and any
		// other object must print as JSON text or JSONException is thrown.
		JSONObject mJsonObject = null;
		if (obj == null) {
			return mJsonObject;
		} else {
			String jsonstr = obj.toString();
			mJsonObject = new JSONObject(jsonstr);
			return mJsonObject;
		}
	}

	/**
	 * 获取公告内容
	 */
	private void getNoticeContent() {

		// Does nothing while a notice dialog is open. Offline, an empty notice dialog opens at
		// once. Online, request 1302 is sent with the report account's fields and flg "1", or as
		// an empty object when no account exists.
		if (mMyDialogItemNotice == null || !mMyDialogItemNotice.isShowing()) {
			if (!Util.checkConnState(Challenge.this)) {
				MyDialogItemNotice.Builder builder = new MyDialogItemNotice.Builder(Challenge.this);
				builder.setNegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mMyDialogItemNotice.dismiss();
					}
				});
				mMyDialogItemNotice = builder.create("", "", "20xx-xx-xx~20xx-xx-xx");
				mMyDialogItemNotice.show();
			} else {
				AppAccount account = OwnReportHelper.getSingleton().getAccount();
				JSONObject obj = new JSONObject();
				if (account != null) {
					try {
						obj.put("app", account.getAppId());
						obj.put("mkt", account.getMarketId());
						obj.put("usr", account.getUserId());
						obj.put("lv", account.getUserLv());
						obj.put("yys", account.getYys());
						obj.put("net", account.getNetType());
						obj.put("tim", account.getRegTime());
						obj.put("flg", "1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				NetworkHelper.getSingleton().requestByGet(obj, 1302);
				NetworkHelper.getSingleton().dynamicRegisterBroadcast(1302, networkCallback);
			}
		}
	}

	/*** 从列表中得到用户信息 */
	private ChallengerInfo getPlayerInfo(List<ChallengerInfo> list) {
		// Returns the first entry with mType 1, the player's own row, or null when the list has
		// none; callers must handle null.
		ChallengerInfo mChallengerInfo = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).mType == 1) {
				mChallengerInfo = list.get(i);
				ZLog.d(LOG_TAG, "获取到玩家.... name:" + mChallengerInfo.mName);
				break;
			}
		}
		if (mChallengerInfo == null) {
			ZLog.e(LOG_TAG, "获取不到玩家...");
		}
		return mChallengerInfo;
	}

	/**
	 * 通过排名{@code rank}返回一个抽取到的碎片，抽取碎片是按照随机概率生成的，其返回值依据不同排名，掉落的碎片也不一样。
	 * 详见{@link #mFragmentChance}
	 * 
	 * @param rank
	 *            玩家排名，必须大于0.
	 * @return 抽取到的碎片对应的数字，一到六号碎片，如果没有抽到返回0。
	 */
	private int getRandomFragment(int rank) {
		// Rows are scanned in order and the first row whose first column is at most rank is used.
		// Thresholds run 100000, 10000, 1000, 100, 5, 1, so rank 250 uses the 100 row and rank 3
		// uses the 1 row. The high-rate table has a single row that matches every rank from 1. A
		// rank below 1 matches nothing and returns 0.
		int[] chances = null;
		if (!Console.getInstance().isPkGiftHighRate()) {
			for (int i = 0; i < mFragmentChance.length; i++) {
				if (rank >= mFragmentChance[i][0]) {
					chances = mFragmentChance[i];
					break;
				}
			}
		} else {
			for (int i = 0; i < mFragmentChanceHigh.length; i++) {
				if (rank >= mFragmentChanceHigh[i][0]) {
					chances = mFragmentChanceHigh[i];
					break;
				}
			}

		}

		if (chances != null) {
			// The dice covers 0 to 999999, and each column is a weight in parts per million.
			// Weights are subtracted in turn until the dice falls inside one. Example for rank 3
			// (weights 20000 five times, then 800000): dice 50000 passes fragment 1 (leaving
			// 30000), passes 2 (leaving 10000) and lands on 3. Dice of 900000 or more exceeds the
			// row total and returns 0.
			int dice = new Random().nextInt(1000000);
			for (int i = 1; i < chances.length; i++) {
				if (dice < chances[i]) {
					return i;
				} else {
					dice -= chances[i];
				}
			}
		}

		return 0;
	}

	/***
	 * 从缓存从读取复仇列表
	 * 
	 * @param json
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	private boolean getRevengeDataFromCache(JSONObject json) throws IOException, JSONException {
		// Reads the "revenge" file into mCachedTopArray, replacing any online "top" cache held
		// there, and sets check to 1 when it is non-empty.
		boolean isHasCache = true;
		String topBuffer = readFile("revenge");
		ZLog.d(LOG_TAG, "topBuffer:" + topBuffer);
		if (!StringUtil.isBlank(topBuffer)) {
			mCachedTopArray = new JSONArray(topBuffer);
			if (mCachedTopArray.length() > 0) {
				ZLog.d(LOG_TAG, "客户端有缓存!");
				isHasCache = true;
				json.put("check", 1);
			} else {
				isHasCache = false;
			}
		} else {
			isHasCache = false;
		}
		return isHasCache;
	}

	/**
	 * 获取任务数量
	 */
	private void getTasksNum() throws JSONException, IOException {
		// Offline, nothing is sent. Online, the locally stored task count goes out as cmd 12 under
		// id 12, whose reply is only checked for null.
		ZLog.d(LOG_TAG, "getTasksNum..");
		if (!Util.checkConnState(Challenge.this)) {
			return;
		} else {
			int tasksNum = mActivitiesListShower.findTasksNum();
			JSONObject obj = new JSONObject();
			obj.put("cmd", 12);
			obj.put("tskNum", tasksNum);
			ZLog.d(LOG_TAG, "getTasksNum..." + obj.toString());
			NetworkHelper.getSingleton().requestByGet(obj, 12);
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(12, networkCallback);
		}

	}

	/**
	 * 根据玩家排名随机赠送碎片礼物。
	 */
	private void givePkGift() {

		// Uses the rank of the player's own entry (mType 1). A rank of 0 means the player is not
		// in the list, and no gift is drawn.
		if (mListData != null) {
			int itemFragment = 0;
			int rank = 0; // 玩家排名
			// 找到列表中的玩家
			for (int i = 0; i < mListData.size(); i++) {
				if (mListData.get(i).mType == 1) {
					rank = mListData.get(i).mRanking;
					break;
				}
			}
			if (rank > 0) { // 玩家排名在列表中找到
				itemFragment = getRandomFragment(rank);

				// Guarantee after misses: each miss raises pkGiftLostCount until it reaches 3, and
				// the next miss gives fragment 1 instead. Example: misses take the count 0→1→2→3,
				// the fourth miss awards fragment 1, and the count resets to 0 below.
				if (itemFragment == 0) {
					if (PlayerInfo.getInstance().pkGiftLostCount >= 3) {
						itemFragment = 1;
					} else {
						PlayerInfo.getInstance().pkGiftLostCount++;
					}
				}

				// 只有抽到了碎片才增加得到的碎片数量，没有抽中不赠送礼品
				if (itemFragment > 0) {
					PlayerInfo.getInstance().pkGiftLostCount = 0;
					// Checked before the new fragment is granted. The flag stays true only if the
					// player already held every fragment car 6 needs, so showPkGiftDialog
					// announces completion only when this fragment finishes the set.
					mWasCar6Got = true;
					boolean[] partsbool = PlayerInfo.getInstance().getFragments();
					boolean[] car6 = Init.ALL_CAR.get(6).getFragments();
					for (int i = 0; i < partsbool.length; i++) {
						if (car6[i] && !partsbool[i]) {
							mWasCar6Got = false;
							break;
						}
					}
					// Maps fragment numbers 1 to 6 to their item ids. Index 0 is never used
					// because itemFragment is positive here.
					int[] fragmentItems = { 0, 309, 310, 311, 312, 313, 314 };
					PlayerInfo.setPlayerInfoByItemId(this, fragmentItems[itemFragment], 1);
					showPkGiftDialog(itemFragment);
				}
			}

		}
	}

	/**
	 * DontPauseBGMusic keeps music playing across the switch. This screen is not finished, so the
	 * store returns here.
	 */
	private void goToStore() {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), StoreBuyGold.class));
	}

	/**
	 * clickListener serves the tab buttons and the showers' views. The isProcessing guard drops
	 * clicks until the current request finishes.
	 */
	private void initClickListener() {
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isProcessing) {
					isProcessing = true;
					isNoticeShow = false;
					mChallengeListShower.cancelAnimation();
					try {
						switch (v.getId()) {
						case R.id.imgBtnPk:
							// Online tab: resets selection and hides the progress bar's fail tag
							// before loading the PK list.
							pkType = 0;
							System.out.println("默认 在线PK");
							updateTopView();
							mChallengeListShower.setSelectedPos(-1);
							mMyProgressBar.setCanShowFailTag(false);
							connServer();
							break;
						// Revenge tab: same steps with pkType 1 and the fail tag enabled.
						case R.id.imgBtnRevenge:
							pkType = 1;
							updateTopView();
							mChallengeListShower.setSelectedPos(-1);
							mMyProgressBar.setCanShowFailTag(true);
							connServer();
							break;
						// Notice tab: isNoticeShow keeps loadData idle while the list is hidden.
						// notice() loads tasks and getNoticeContent the item notice.
						case R.id.btnNotice:
							isNoticeShow = true;
							mPkRevLV.setVisibility(View.GONE);
							mNoticeRL.setVisibility(View.VISIBLE);
							notice();
							getNoticeContent();
							break;
						// No-network placeholder: opens the settings prompt and clears
						// isProcessing at once, since no request is pending.
						case R.id.click_challenge_no_net:
							showNewWorkSetup(Challenge.this);
							isProcessing = false;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure is rethrown unchecked, so it surfaces on the main thread
						// instead of being swallowed.
						throw new RuntimeException(e);
					}
				}

			}
		};
		mItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Only the player's own row opens the rename dialog. A name still equal to the
				// account username means the player has not renamed yet, so the first-time hint
				// and missile reward apply.
				ChallengerInfo mChallengerInfo = mListData.get(position);
				if (mChallengerInfo.mType == 1) {
					if (mChallengerInfo.mName.equals(Constant.getUserName())) {
						clickChangeName("请输入昵称，首次改名得飞弹*5", true);
					} else {
						clickChangeName("请输入昵称", false);
					}
				}
			}
		};
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entrySelectMap();
			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});

		findViewById(R.id.money_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToStore();
			}
		});

	}

	@SuppressLint("HandlerLeak")
	private void initMsgHandler() {
		// Every message goes to processMessage. The handler is created on the thread running
		// onCreate and stored statically, so buyOil can post to it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				processMessage(msg);
			}
		};
	}

	/** 初始化新手礼物 */
	private void initNewPlayerGift() {
		// Background is chosen by updateNewPlayerGift; tapping opens the store through
		// NavigatorUtil.
		updateNewPlayerGift();
		View giftView = findViewById(R.id.obtain_gold);
		giftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigatorUtil.goToStore(Challenge.this);
			}
		});
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_reword);
		giftView.setAnimation(anim);
	}

	/**
	 * 初始化油桶及油量显示
	 */
	private void initYouTong() {
		// The progress bar is sized to the oil-can background's intrinsic size. start() begins it
		// here, and onDestroy calls end().
		mMyProgressBar = (MyProgressBar) findViewById(R.id.youtong);
		ViewGroup.LayoutParams params = mMyProgressBar.getLayoutParams();
		Drawable mDrawable = getResources().getDrawable(R.drawable.challenge_youtong_bg);
		int width = mDrawable.getIntrinsicWidth();
		int height = mDrawable.getIntrinsicHeight();
		params.width = width;
		params.height = height;
		mMyProgressBar.setLayoutParams(params);
		mMyProgressBar.start();
		LinearLayout layout = (LinearLayout) findViewById(R.id.youtongLayout);
		Util.showNum(layout, this.getApplicationContext(), PlayerInfo.getInstance().getOil(), Util.PUBLIC_NUM_IMG, null);
		// Tapping the oil background opens the store without finishing this screen.
		findViewById(R.id.challenge_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
				startActivity(intent);
			}
		});

	}

	/***
	 * 判断服务器的返回值
	 * 
	 * @param json
	 * @return
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private boolean isServerOK(JSONObject json) throws NumberFormatException, JSONException {
		// An empty or null reply counts as a connection failure and triggers
		// processConnectionFail. Otherwise the "code" field is converted with
		// StringUtil.stringToInt, and only 19 means failure; any other value, including a missing
		// code, passes.
		boolean isServerOK = false;
		if (json == null || json.length() == 0) {
			ZLog.d(LOG_TAG, "无法从服务器获取数据");
			processConnectionFail();
		} else {
			int mCode = StringUtil.stringToInt(json.optString("code"));
			if (mCode == 19) {
				ZLog.d(LOG_TAG, "服务器处理数据失败");
			} else {
				isServerOK = true;
			}
		}
		return isServerOK;
	}

	/***
	 * 首次进入一次游戏之后提示用户改名
	 */
	private void letPlayerChangeName() {
		// Prompts only when returning from a race, the player's row still carries the account
		// username, and the "change_name" preference is absent. The preference is written right
		// after the dialog opens, so the prompt appears once even if it is dismissed.
		ChallengerInfo mChallengerInfo = getPlayerInfo(mListData);

		boolean backFromRace = getIntent().getBooleanExtra("backFromRace", false);
		if (mChallengerInfo != null && mChallengerInfo.mName.equals(Constant.getUserName()) && backFromRace) {
			SharedPreferences preferences = getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
			if (preferences != null && !preferences.contains(CHANGE_NAME)) {
				clickChangeName("请输入昵称，首次改名得飞弹*5", true);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(CHANGE_NAME, "1");
				ZLog.d(LOG_TAG, "user have change name...");
				editor.commit();
			}
		}
	}

	/***
	 * 加载数据，主要是加载大把竞速
	 * 
	 * @throws JSONException
	 * @throws IOException
	 */
	private void loadChallenge() throws JSONException, IOException {
		// Requests the online list and then the task count; both replies arrive through
		// networkCallback.
		getData();
		getTasksNum();

	}

	private void loadData() throws JSONException, IOException {
		// Nothing is loaded while the notice panel is shown; otherwise pkType chooses the list.
		if (!isNoticeShow) {
			if (pkType == 0) {
				loadChallenge();
			} else {
				loadRevenge();
			}
		}
	}

	/**
	 * 加载复仇列表
	 */
	private void loadRevenge() {
		// Any failure is logged and rethrown unchecked.
		try {
			revenge();
			getTasksNum();
		} catch (Exception e) {
			e.printStackTrace();
			ZLog.e(LOG_TAG, "loadRevenge failed:" + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 加载活动公告列表
	 */
	private void notice() throws JSONException, IOException {
		// Hides the challenge loading and error views and redraws the stored notice list. Offline,
		// the panel is hidden. Online, cmd 10 is sent with the last task date, or "" when none is
		// stored, and loading is shown only in that second case.
		ZLog.d(LOG_TAG, "notice..");
		mChallengeListShower.cancleLoading();
		findViewById(R.id.challenge_text_error).setVisibility(View.GONE);
		mActivitiesListShower.showNoticeList();
		if (!Util.checkConnState(Challenge.this)) {
			findViewById(R.id.activity_rl).setVisibility(View.INVISIBLE);
		} else {
			String tasksDate = PersisitenceHelper.getSingleton().getLastTaskDate();
			ZLog.d(LOG_TAG, "getTasksInfo last_task_date = " + tasksDate);
			if (StringUtil.isBlank(tasksDate)) {
				System.out.println("_-----------notice--------------------向服务器查询新活动公告:");
				mActivitiesListShower.showLoading();
			}
			JSONObject obj = new JSONObject();
			obj.put("cmd", 10);
			if (StringUtil.isBlank(tasksDate)) {
				obj.put("tskTim", "");
			} else {
				obj.put("tskTim", tasksDate);
			}
			ZLog.d(LOG_TAG, "getTasksInfo..." + obj);
			NetworkHelper.getSingleton().requestByGet(obj, 10);
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(10, networkCallback);
		}
	}

	/***
	 * 处理服务器返回的列表数据并显示
	 * 
	 * @param json
	 * @return 服务器返回是否正常
	 * @throws NumberFormatException
	 * @throws JSONException
	 * @throws IOException
	 */
	private boolean proccessData(JSONObject json) throws NumberFormatException, JSONException, IOException {
		// Order matters: the reply is checked, merged with the cache for pkType, parsed, and used
		// for the gift draw. The animation data is built before the list is shown, and the revenge
		// dialog comes last.
		ZLog.d(LOG_TAG, "proccess data...pkType:" + pkType);
		boolean isServerOK = isServerOK(json);
		if (isServerOK) {
			JSONObject jsonObject = null;
			if (pkType == 0) {
				jsonObject = cache(json);
			} else {
				jsonObject = cacheRevenge(json);
			}
			System.out.println("解析挑战列表:" + jsonObject);
			mListData = mChallengeListParser.parseList(jsonObject);
			// The gift is drawn at most once per first-place return. The flag is cleared after the
			// first good list, even when the list is null.
			if (mPkGiftAvailable && mListData != null) {
				givePkGift();
			}
			mPkGiftAvailable = false;
			if (pkType == 0) {
				AnimationData animationData = createAnimationData();
				mChallengeListShower.showChallengeList(mListData, animationData);
			} else {
				AnimationData animationData = createAnimationData();
				mChallengeListShower.showRenvengeList(mListData, animationData);
			}

			mChallengeListShower.cancleLoading();
			// A reply with "revenge" must also carry "rankdown", or getInt throws JSONException.
			if (jsonObject.has("revenge")) {
				showRevenge(this, jsonObject.getInt("revenge"), jsonObject.getInt("rankdown"));
			}
		} else {
			// For an empty reply, isServerOK has already called processConnectionFail, so the
			// error view is set twice.
			mChallengeListShower.showServerError();
		}
		return isServerOK;
	}

	/***
	 * 服务器连接信息的处理，-1为断网情况
	 * 
	 * @param msg
	 *            接收的消息
	 * @throws JSONException
	 * @throws IOException
	 */
	private void processConnection(Message msg) throws JSONException, IOException {
		// arg1 of -1 means the connection failed and 1 means it is up and the list should load.
		// Any other value throws, which processMessage's catch turns into the server error view.
		int mConnState = msg.arg1;
		switch (mConnState) {
		case -1:
			isProcessing = false;
			if (isNoticeShow)
				mActivitiesListShower.showServerError();
			else
				mChallengeListShower.showServerError();
			break;
		case 1:
			loadData();
			break;
		default:
			throw new RuntimeException("错误的联网状态码：" + msg.arg1);
		}
	}

	/**
	 * 数据访问失败处理
	 */
	private void processConnectionFail() {
		// Clears isProcessing so the tabs respond again, and shows the error on whichever panel is
		// visible.
		isProcessing = false;
		if (isNoticeShow) {
			mActivitiesListShower.showServerError();
		} else {
			mChallengeListShower.showServerError();
		}
	}

	/***
	 * 处理网络通讯的所有事件
	 * 
	 * @param msg
	 */
	@SuppressLint("SimpleDateFormat")
	private void processMessage(Message msg) {
		// Handles Handler messages with the same request numbers as networkCallback. Any exception
		// in a case lands in the catch below, which shows the challenge list's server error. Early
		// returns skip the final badge and flag update.
		ZLog.d(LOG_TAG, "processMessage msg.what = " + msg.what);
		SimpleDateFormat df = null;
		String tskTim = null;
		try {
			switch (msg.what) {
			/*** 连接服务器 */
			case 1: {
				System.out.println("连接服务器1");
				processConnection(msg);
				break;
			}
			/*** 获取挑战列表 */
			case 2: {
				System.out.println("获取挑战列表" + msg.what);
				isProcessing = false;
				// proccessData runs the full check, cache merge, parse and display.
				JSONObject json = getJson(msg.obj);
				boolean iServerOK = proccessData(json);
				ChallengeEventRecord.endLoadData(getApplicationContext());
				if (iServerOK) {
					letPlayerChangeName();
				}
				List<Tasks> tasksList = PersisitenceHelper.getSingleton().findTasks();
				if (tasksList != null) {
					tasksList.size();
				}
				break;
			}
			/*** PK */
			case 3: {
				cancelPKLoading();
				processPK(getJson(msg.obj));
				break;
			}
			/*** 改名 */
			case 4: {
				System.out.println("改名" + msg.what);
				proccessData(getJson(msg.obj));
				break;
			}
			/*** 获取活动 */
			case 10: {
				isProcessing = false;
				JSONObject mJsonObject = getJson(msg.obj);
				// Returns without updating the badge or isWaitingServer, the same as the callback
				// path.
				if (mJsonObject == null) {
					return;
				}
				tskTim = mJsonObject.optString("tskTim");
				df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					PersisitenceHelper.mServerTodayDate = df.parse(tskTim);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (PersisitenceHelper.mServerTodayDate != null) {
					PersisitenceHelper.mMarkTodayDate = PersisitenceHelper.mServerTodayDate;
				}
				JSONArray array = mJsonObject.optJSONArray("tskLst");
				if (array != null && array.length() > 0) {
					boolean isExist = false;
					List<Tasks> list = PersisitenceHelper.getSingleton().findTasks();
					for (int i = 0; i < array.length(); i++) {
						ZLog.d(LOG_TAG, "processMessage array = " + array.get(i).toString());
						JsonUtil<Tasks> mJsonUtil = new JsonUtil<Tasks>(Tasks.class, array.get(i).toString());
						Tasks tasks = mJsonUtil.parseJsontoT();
						isExist = false;
						if (list != null && list.size() > 0) {
							for (int j = 0; j < list.size(); j++) {
								if (tasks.getId() == list.get(j).getTaskId()) {
									tasks.setTaskId(tasks.getId());
									tasks.setId(list.get(j).getId());
									tasks.setStatus(list.get(j).getStatus());
									isExist = true;
									break;
								}
							}
						}
						/*** 是否已经存在该任务 */
						if (isExist) {
							PersisitenceHelper.getSingleton().updateTasks(tasks);
						} else {
							tasks.setTaskId(tasks.getId());
							PersisitenceHelper.getSingleton().saveTasks(tasks);
						}
					}
				} else {
					ZLog.d(LOG_TAG, "processMessage, emptyTasks()");
				}
				mActivitiesListShower.cancleLoading();
				mActivitiesListShower.showNoticeList();
				break;
			}
			// Id 11 is accepted and ignored.
			case 11:
				break;
			/*** 发送请求获取任务数量 */
			case 12: {
				JSONObject mJSONObject = getJson(msg.obj);
				if (mJSONObject == null) {
					return;
				}
				break;
			}
			/*** 复仇 */
			case 6: {
				isProcessing = false;
				proccessData(getJson(msg.obj));
				break;
			}
			default:
				// Unknown ids throw, so the catch below shows the server error.
				throw new RuntimeException("错误的消息ID：" + msg.what);
			}
		} catch (Exception e) {
			mChallengeListShower.showServerError();
			e.printStackTrace();
		}
		showNeededRevenge();
		isWaitingServer = false;
		ZLog.d(LOG_TAG, "processMessage,isWaitingServer:" + isWaitingServer);
	}

	/***
	 * 处理对战信息
	 * 
	 * @param json
	 * @throws NumberFormatException
	 * @throws JSONException
	 */
	private void processPK(JSONObject json) throws NumberFormatException, JSONException {
		ZLog.d(LOG_TAG, "processPK...");
		boolean bServerOk = isServerOK(json);
		if (bServerOk) {
			// Parsed with Integer.parseInt, so a non-numeric code throws NumberFormatException
			// here. Code 0 opens car selection, and 12 to 14 show the can't-PK notice and reload
			// the list. Any other code throws a RuntimeException. processMessage's catch-all turns
			// that into the server-error view, and networkCallback's RuntimeException catch does
			// the same.
			int mCode = Integer.parseInt(json.optString("code"));
			switch (mCode) {
			default:
				throw new RuntimeException("错误的返回码： " + mCode);
			case 0:
				entrySelectCar(json);
				ChallengeEventRecord.endPK(getApplicationContext());
				break;
			case 13:
			case 12:
			case 14:
				ZLog.d(LOG_TAG, "pk 中");
				mChallengeListShower.showCantPk(ChallengeListShower.RefusePK.CANT_PK);
				updateTopView();
				connServer();
				break;
			}
		} else {
			mChallengeListShower.showServerError();
		}
	}

	/***
	 * 读取文件
	 * 
	 * @param filename
	 * @return
	 * @throws IOException
	 */
	private String readFile(String filename) throws IOException {
		// Reads the whole file in one call sized by available() and decodes it as UTF-8. A missing
		// file or any error is logged and yields "", which callers treat as no cache.
		String res = "";
		try {
			FileInputStream fin = openFileInput(filename);
			int length = fin.available();
			byte[] buffer = new byte[length];
			try {
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}
		} catch (Exception e) {
			ZLog.d(LOG_TAG, "读取文件失败： " + filename);
		}
		return res;
	}

	/**
	 * Priority 1000 with only the connectivity action. onDestroy unregisters mReceiver.
	 */
	private void registerDateTransReceiver() {
		ZLog.d(LOG_TAG, "register receiver " + CONNECTIVITY_CHANGE_ACTION);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.setPriority(1000);
		registerReceiver(mReceiver, filter);
	}

	/*** 上报点击强化道具按钮事件 */
	private void reportSkillEnhance() {
		Report.event.onEvent(this, "点击强化道具按钮", null);
	}

	/***
	 * 从服务器获取复仇数据
	 * 
	 * @throws JSONException
	 * @throws IOException
	 */
	private void revenge() throws JSONException, IOException {
		// Zeroes neededrevenge before asking, so opening the revenge list clears the badge count.
		// Sends cmd 6, with check 1 when a non-empty revenge cache exists, and the reply arrives
		// under id 6.
		ZLog.d(LOG_TAG, "revenge..");
		PlayerInfo.getInstance().neededrevenge = 0;
		JSONObject json = new JSONObject();
		json.put("cmd", 6);
		json.put("username", Constant.getUserName());
		boolean isHasCache = getRevengeDataFromCache(json);
		if (!isHasCache) {
			ZLog.d(LOG_TAG, "客户端没有缓存，从服务器上获取!");
			json.put("check", 0);
		}
		isWaitingServer = true;
		ZLog.d(LOG_TAG, "getData,isWaitingServer:" + isWaitingServer);
		NetworkHelper.getSingleton().requestByGet(json, 6);
		NetworkHelper.getSingleton().dynamicRegisterBroadcast(6, networkCallback);
	}

	/** 设置界面布局 */
	private void screenMatching() {
		// Inflates the layout before any findViewById in onCreate and sets the start button's
		// image.
		setContentView(R.layout.challenge);
		findViewById(R.id.next).setBackgroundResource(R.drawable.challenge_begin);
	}

	/**
	 * Sends the same cmd 10 task request as notice without touching the panel's visibility. All
	 * exceptions are swallowed.
	 */
	private void sendGetTasksMsg() {
		try {
			if (Util.checkConnState(Challenge.this)) {
				String tasksDate = PersisitenceHelper.getSingleton().getLastTaskDate();
				ZLog.d(LOG_TAG, "getTasksInfo last_task_date = " + tasksDate);
				if (StringUtil.isBlank(tasksDate)) {
					System.out.println("_--------------sendGetTasksMsg-----------------向服务器查询新活动公告:");
					mActivitiesListShower.showLoading();
				}
				JSONObject obj = new JSONObject();
				obj.put("cmd", 10);
				if (StringUtil.isBlank(tasksDate)) {
					obj.put("tskTim", "");
				} else {
					obj.put("tskTim", tasksDate);
				}
				ZLog.d(LOG_TAG, "getTasksInfo..." + obj);
				NetworkHelper.getSingleton().requestByGet(obj, 10);
				NetworkHelper.getSingleton().dynamicRegisterBroadcast(10, networkCallback);
			}
		} catch (Exception e) {
		}
	}

	private void setItemFlash(boolean[] parts) {
	}

	/**
	 * Only indexes 0 and 1 are set; any other index is ignored.
	 */
	public static void setNewPlayerNotice(int index) {
		if (index >= 0 && index < newPlayerNotice.length) {
			newPlayerNotice[index] = true;
		}
	}

	/**
	 * Right button selects car 6 and opens SelectCar, finishing this screen; left button only
	 * closes the dialog.
	 */
	private void showAllPartsGotDialog() {
		mAllPartsGotDialog = new MyDialog3ButtonText(this);
		mAllPartsGotDialog.showAllPartsGotDialog();
		mAllPartsGotDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAllPartsGotDialog.dismiss();
				// 选中6号车
				PlayerInfo.getInstance().CAR_ID = 6;
				Intent intent = new Intent(Challenge.this, SelectCar.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Challenge.this.finish();
			}
		});

		mAllPartsGotDialog.setOnClickListener(MyDialog3Button.Button.LEFT, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAllPartsGotDialog.dismiss();
			}
		});
		mAllPartsGotDialog.show();
	}

	private void showEnhanceAni() {
	}

	/**
	 * 更新主界面的提示
	 */
	private void showNeededRevenge() {
		// The red badge shows neededrevenge when it is positive and is hidden, while keeping its
		// space, otherwise.
		View rlrevenge = findViewById(R.id.layout_red_notice);
		TextView revengeCount = (TextView) findViewById(R.id.txtRevengeNumNotice);
		if (PlayerInfo.getInstance().neededrevenge > 0) {
			rlrevenge.setVisibility(View.VISIBLE);
			revengeCount.setText("" + PlayerInfo.getInstance().neededrevenge);
		} else {
			rlrevenge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 打开网络设置界面
	 * <p>
	 * <p>
	 * 3.0以上打开设置界面，也可以直接用ACTION_WIRELESS_SETTINGS打开到wifi界面
	 * <p>
	 * 3.0以下打开设置界面
	 */
	private static void showNewWorkSetup(final Activity activity) {
		// Arms mReceiver, so the next connectivity change with an available network reloads the
		// list. The method is static and works with any activity passed in.
		netWorkEnabledRefreshFlag = true;
		new AlertDialog.Builder(activity).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// 版本大于10即3.0以上
				if (android.os.Build.VERSION.SDK_INT > 10) {
					intent = new Intent("android.settings.WIRELESS_SETTINGS");
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				activity.startActivity(intent);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Replaces the static reference, so cancelPKLoading dismisses the newest dialog. The user can
	 * cancel it, which leaves the reference set until the reply arrives.
	 */
	private static void showPKLoading(Activity activity) {
		mPkLoadingDialog = new ProgressDialog(activity);
		mPkLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPkLoadingDialog.setMessage("正在获取对手信息.....");
		mPkLoadingDialog.setIndeterminate(false);
		mPkLoadingDialog.setCancelable(true);
		mPkLoadingDialog.show();
	}

	private void showPkGiftDialog(int fragmentId) {
		// Only fragment numbers 1 to 6 have a gift layout; anything else shows nothing.
		if (fragmentId <= 0 || fragmentId > 6)
			return;
		mPkGiftDialog = new MyDialog3ButtonText(this);
		mPkGiftDialog.setLayoutVisiblePKGift(fragmentId);
		mPkGiftDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPkGiftDialog.dismiss();

				// Rechecks car 6 after the gift. The completion dialog opens only when the set is
				// complete now and was not before the draw. Example: a player missing only
				// fragment 4 draws 4, so mWasCar6Got is false, the set is now complete, and the
				// dialog opens.
				boolean isCar6PartsGot = true;
				boolean partsbool[] = PlayerInfo.getInstance().getFragments();
				boolean car6[] = Init.ALL_CAR.get(6).getFragments();
				for (int i = 0; i < partsbool.length; i++) {
					if (car6[i] && !partsbool[i]) {
						isCar6PartsGot = false;
						break;
					}
				}
				if (isCar6PartsGot && !mWasCar6Got) {
					showAllPartsGotDialog();

				}
			}
		});
		mPkGiftDialog.show();

	}

	private void showPower() {
		TextView tv = (TextView) findViewById(R.id.power);
		// Recomputed on every onResume so it reflects car or skill changes made on other screens.
		int power = calcPower();
		tv.setText("" + power);
	}

	private void showRevenge(Activity activity, int revengerCount, int rankDown) {
		ZLog.d(LOG_TAG, "showRevenge.....");
		// Adds this reply's revenger count to the stored total and saves it. The revenge button
		// switches to pkType 1 and reloads; continue only closes the dialog.
		PlayerInfo.getInstance().neededrevenge += revengerCount;
		Init.save(this);
		MydialogNoticeRevenge.Builder builder = new MydialogNoticeRevenge.Builder(activity);
		builder.setContinueButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setRevengeButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				pkType = 1;
				updateTopView();
				connServer();
			}
		});

		builder.create(revengerCount, rankDown).show();
	}

	/** 展示战车图片 */
	private void updateCarImg() {
		// Same owned-car fallback as adjustCarId, computed locally; CAR_ID is not written here.
		int to_use_car_id = PlayerInfo.getInstance().CAR_ID;
		if (!Util.hasCar(to_use_car_id)) {
			to_use_car_id = 0;// 当前车已没有，自动切换为拥有车中最强的一辆
			for (int j = 1; j < PlayerInfo.getInstance().car.size(); j++) {
				int mCarId = PlayerInfo.getInstance().car.get(j);
				if (Util.isBetterCar(mCarId, to_use_car_id)) {
					to_use_car_id = mCarId;
				}
			}
		}

		final ImageView img = (ImageView) findViewById(R.id.challenge_car_img);
		int id = Util.challengeIndexToResImgId(to_use_car_id);
		img.setBackgroundResource(id);
		final Animation anim = Util.getBtnAnimation(this);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mIsClick stops a second tap from starting another navigation; singleGame resets
				// it.
				if (!mIsClick) {
					mIsClick = true;
					img.startAnimation(anim);
					// The listener is attached after the animation starts, and its end opens car
					// selection.
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							singleGame();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
				}
			}
		});
		final ImageView imgView = (ImageView) findViewById(R.id.more_btn);
		// The frame animation set as background is started right away.
		imgView.setBackgroundResource(R.anim.more_car_animlist);
		((AnimationDrawable) imgView.getBackground()).start();
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mIsClick) {
					mIsClick = true;
					singleGame();
				}
			}
		});
	}

	/**
	 * 重置新玩家提示标志
	 */
	private void updateFlash() {
		// Clears both new-player flags; onResume calls this each time the screen returns.
		for (int i = 0; i < newPlayerNotice.length; i++) {
			newPlayerNotice[i] = false;
		}
	}

	private void updateLuckDrawEntry() {
	}

	private void updateNewPlayerGift() {
		View giftView = findViewById(R.id.obtain_gold);
		// Players who have bought the new-player gift see the gold-store image; others see the
		// gift offer.
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			giftView.setBackgroundResource(R.drawable.obtain_gold);
		} else {
			giftView.setBackgroundResource(R.drawable.obtain_new_player_gift);
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_reword);
		giftView.setAnimation(anim);

	}

	private void updateTopView() {
		// Shows loading, brings the list forward over the notice panel, and sets the header to
		// match pkType. A value other than 0 or 1 leaves the header unchanged.
		mChallengeListShower.showLoading();
		mPkRevLV.setVisibility(View.VISIBLE);
		mNoticeRL.setVisibility(View.GONE);
		switch (pkType) {
		case 0:// 在线PK
			linearLayoutTop.setBackgroundResource(R.drawable.pk);
			break;
		case 1:// 复仇列表
			linearLayoutTop.setBackgroundResource(R.drawable.revenge_bg);
			break;
		default:
			break;
		}
	}

	/***
	 * 写入内部存储文件
	 * 
	 * @param filename
	 * @param buffer
	 * @throws IOException
	 */
	private void writeFile(String filename, String buffer) throws IOException {
		// MODE_PRIVATE replaces the file's content on each write. Errors are printed, not thrown,
		// so a failed write only leaves the older cache.
		try {
			FileOutputStream fout = openFileOutput(filename, MODE_PRIVATE);
			byte[] bytes = buffer.getBytes();
			try {
				fout.write(bytes);
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns to MainActivity with CLEAR_TOP and a fade, keeping background music playing.
	 */
	public void back(View v) {
		Init.DontPauseBGMusic = true;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	/*** 购买大把油 */
	void buyOil() {
		// Pay item 15 adds its buyNum of oil and then clears the oil timer if the tank is now
		// full. The toast and display refresh are posted through mHandler so they run on the
		// thread that created it in onCreate.
		Fee.getSingleton().pay(15, new PayResult() {
			@Override
			public void paySuccess(String money) {
				int oilCount = PlayerInfo.getInstance().getOil() + Item.getInstance()
						.getPayItem(15).buyNum;
				PlayerInfo.getInstance().setOil(oilCount);
				clearOliTime(Challenge.this);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Challenge.this, "购买成功！", Toast.LENGTH_SHORT).show();
						updateOil();// 购买成功 展示油量
					}
				});
				GivenForPay.getSingleton().handlePaySuccess(money);
			}
		});
	}

	@Override
	/*** 结束静态属性引用，减少内存占用 */
	public void finish() {
		// Drops the static references so this instance's dialog and racers are not held after it
		// closes.
		super.finish();
		mPkLoadingDialog = null;
		mPlayerChallengerInfo = null;
		mNpcChallengerInfo = null;
		mHandler = null;
	}

	/**
	 * The activity argument hosts the dialogs. Offline, the settings prompt appears. Online, the
	 * racers are stored statically for entrySelectCar, and cmd "2" is sent with both ids, the
	 * target rank and pkType; the reply comes back under id 3.
	 */
	public void getPkInfo(Activity activity, ChallengerInfo playerInfo, ChallengerInfo npcInfo) throws JSONException {
		ZLog.d(LOG_TAG, "get pk info...");
		if (!Util.checkConnState(activity)) {
			showNewWorkSetup(activity);
		} else {
			showPKLoading(activity);
			Challenge.mPlayerChallengerInfo = playerInfo;
			Challenge.mNpcChallengerInfo = npcInfo;
			JSONObject json = new JSONObject();
			json.put("cmd", "2");
			json.put("who", playerInfo.mId);
			json.put("target", npcInfo.mId);
			json.put("targetrank", npcInfo.mRanking);
			json.put("type", pkType);
			NetworkHelper.getSingleton().requestByGet(json, 3);
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(3, networkCallback);
		}
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: listeners exist before the showers receive them, initYouTong finds the
		// oil views before updateOil fills them, and adjustCarId fixes CAR_ID before updateCarImg
		// reads it.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/** 设置界面布局 */
		screenMatching();
		initClickListener();
		initMsgHandler();
		mChallengeListParser = new ChallengeListParser();
		mChallengeListShower = new ChallengeListShower(this, clickListener, mItemClickListener);
		mActivitiesListShower = new ActivitiesListShower(this, clickListener, null);
		initYouTong();
		updateOil();
		adjustCarId();
		updateCarImg();
		registerDateTransReceiver();
		ChallengeEventRecord.beginLoadData();
		imgBtnPk = (ImageButton2) findViewById(R.id.imgBtnPk);
		imgBtnRevenge = (ImageButton2) findViewById(R.id.imgBtnRevenge);
		imgBtnPk.setOnClickListener(clickListener);
		imgBtnRevenge.setOnClickListener(clickListener);
		findViewById(R.id.btnNotice).setOnClickListener(clickListener);
		mPkRevLV = (ListView2) findViewById(R.id.challenge_list);
		mNoticeRL = findViewById(R.id.activity_rl);
		linearLayoutTop = (RelativeLayout) findViewById(R.id.linearLayoutTop);
		// Makes the first onResume load the list.
		isWaitingServer = true;
		mNewNoticeNum = 0;
		initNewPlayerGift();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mScreenReceiver = new ScreenBroadcastReceiver(this);
		registerReceiver(mScreenReceiver, filter);
		System.out.println("----------------:"+this.getIntent().getBooleanExtra("backFromRace", false)+":----------:"+getIntent().getIntExtra("ranking", 0));

		// The PK gift is armed only when returning from a race finished in first place;
		// proccessData draws it on the next good list.
		if (getIntent().getBooleanExtra("backFromRace", false) && getIntent().getIntExtra("ranking", 0) == 1) {
			mPkGiftAvailable = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are removed, and the network registrations are
		// cleared so replies stop reaching this instance.
		unregisterReceiver(mReceiver);
		unregisterReceiver(mScreenReceiver);
		mMyProgressBar.end();
		clearAllBroadcastReceiver();
		if (mActivitiesListShower != null) {
			mActivitiesListShower.destroy();
		}
	}

	/**
	 * Opens the lucky-draw screen and finishes this one, keeping music playing.
	 */
	public void onLuckDrawPressed(View v) {
		Intent intent = new Intent(getApplicationContext(), LuckDrawActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "challenge page");
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		Init.DontPauseBGMusic = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateOil();
		updateMoney();
		updateFlash();
		showEnhanceAni();
		showPower();

		// Reloads only while no reply has arrived since the last request; networkCallback clears
		// the flag.
		if (isWaitingServer) {
			updateTopView();
			connServer();
		}
		if (mChallengeListShower != null) {
			mChallengeListShower.setSelectedPos(-1);
		}
		updateMoney();
		updateNewPlayerGift();
		updateLuckDrawEntry();
		// Cleared so the tabs respond after returning from another screen, even if a request was
		// pending.
		isProcessing = false;

		if (pkType == 1) {
			mMyProgressBar.setCanShowFailTag(true);
		}
		if (mMyProgressBar != null)
			mMyProgressBar.updateRevengeTag();
	}

	public void onUserPresent() {
	}

	/***
	 * 进入选车界面
	 */
	public void singleGame() {
		// Opens car selection with CLEAR_TOP, finishes this screen, and resets mIsClick.
		Intent localIntent = new Intent(this, SelectCar.class);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(localIntent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
		mIsClick = false;
	}

	public void startEnhanceAni(View v) {
	}

	/***
	 * STATE:显示增加后的游戏币
	 */
	public void updateMoney() {
		// Redraws the coin count from PlayerInfo with image digits.
		LinearLayout layout = (LinearLayout) findViewById(R.id.money);
		Util.showNum(layout, this.getApplicationContext(), PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
	}

	/***
	 * STATE:显示增加后的油量
	 */
	public void updateOil() {
		// Redraws the oil count from PlayerInfo with image digits.
		LinearLayout layout = (LinearLayout) findViewById(R.id.youtongLayout);
		int oil = PlayerInfo.getInstance().getOil();
		Util.showNum(layout, this.getApplicationContext(), oil, Util.PUBLIC_NUM_IMG, null);
	}

	/*** 监听网络的改变 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only after showNewWorkSetup set the flag. The flag is cleared once a usable
			// network triggers a reload, so later changes are ignored until the prompt is shown
			// again.
			if (netWorkEnabledRefreshFlag) {
				if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
					ZLog.i(LOG_TAG, "网络状态已经改变");
					ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connectivityManager.getActiveNetworkInfo();
					if (info != null && info.isAvailable()) {
						ZLog.i(LOG_TAG, "当前网络名称：" + info.getTypeName());
						updateTopView();
						connServer();
						netWorkEnabledRefreshFlag = false;
					} else {
						ZLog.i(LOG_TAG, "没有可用网络");
					}
				}
			}
		}
	};

}
