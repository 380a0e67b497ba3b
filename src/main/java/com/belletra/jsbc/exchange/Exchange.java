/*
 * Runs a prize-code dialog that grants 5,000,000 gold for a valid code. show() builds an input
 * limited to letters and digits, and its redeem button applies a try limit stored in
 * SharedPreferences before starting getExchangeThread. That task asks ExchangeService in the
 * background and passes the result to handleResult on the UI thread. mIsShowing stops a second
 * dialog from opening, and isLoading blocks clicks while a request is pending.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.lang.reflect.Field;

/**
 * 奖品兑换类
 */
public class Exchange {
	// 连续输入错误后间隔时间为30分钟
	private static final long RETRY_INTERVAL = 1000 * 60 * 30;
	// 连续输入错误3次后需要等待30分钟
	private static final int MAX_RETRY = 3;
	/**
	 * Holds TryTimes (failed attempts) and LastTryTime (a millisecond timestamp, -1 when unset),
	 * so both survive an app restart.
	 */
	private static final String PREF_NAME = "tries";
	// 奖品金额(500万)
	private static final int AWARD_GOLD = 5000000;
	/**
	 * These are compared with the integer from the server's "re" field. Any other value, including
	 * the -1 that ExchangeService returns on failure, is reported as a network error.
	 */
	private static int CODE_NOT_FOUND = 0;
	private static int CODE_OK = 1;
	private static int CODE_USED = 2;

	private boolean mIsShowing;
	private Activity mActivity;
	/**
	 * The last segment of the package name, so "x.y.z" gives "z". It stays null when the name has
	 * no dot, and it is sent with each request.
	 */
	private String APP_TYPE = null;
	private String currCode = null;
	protected boolean isLoading = false;
	private final int CODE_LENGTH = 5;
	protected AlertDialog inputDialog;
	protected AlertDialog progressDialog;

	public Exchange(Activity activity) {
		mActivity = activity;
		String pkgName = mActivity.getPackageName();
		int lastDotPos = pkgName.lastIndexOf(".");
		if (lastDotPos >= 0)
			APP_TYPE = pkgName.substring(lastDotPos + 1);
	}

	private long getLastTryTime() {
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
		return pref.getLong("LastTryTime", -1);
	}

	private int getTryTimes() {
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
		return pref.getInt("TryTimes", 0);
	}

	/** 给予奖励 */
	private void giveAward() {
		PlayerInfo.getInstance().setMoney(
				PlayerInfo.getInstance().getMoney() + AWARD_GOLD);
		Init.save(mActivity);
	}

	/** 累计尝试错误次数 */
	private void increaseTryTimes() {
		setTryTimes(getTryTimes() + 1);
	}

	/** 设置输入框是否可关闭 */
	private void setDialogClosable(DialogInterface dialog, boolean isClosable) {
		// Writes the private mShowing field declared on the dialog's superclass. The redeem
		// handler sets it false to keep the dialog up after a click, and the other paths set it
		// true before the dialog may close. A missing or inaccessible field is only logged.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isClosable);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void setLastTryTime(long time) {
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
		pref.edit().putLong("LastTryTime", time).commit();
	}

	private void setTryTimes(int times) {
		SharedPreferences pref = mActivity.getSharedPreferences(PREF_NAME, 0);
		pref.edit().putInt("TryTimes", times).commit();
	}

	private void showNotify(String tip) {
		Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only CODE_NOT_FOUND counts toward the try limit. An already-used code or a network failure
	 * leaves both the count and the open dialog as they are.
	 */
	public void handleResult(int mResult) {
		if (mResult == CODE_NOT_FOUND) {
			showNotify("兑换码错误, 请重新输入!");
			increaseTryTimes();
		} else if (mResult == CODE_USED) {
			showNotify("兑换码已经兑换过了, 请重新输入!");
		} else if (mResult == CODE_OK) {
			showNotify("兑换成功, 您已经兑换到500万金币");
			setDialogClosable(inputDialog, true);
			inputDialog.dismiss();
			// 给予奖励
			giveAward();
			setTryTimes(0);
			mIsShowing = false;

			// Marking the code used is a network call, so it runs on its own thread. Its outcome
			// is not checked, and the award has already been given.
			new Thread(new Runnable() {

				@Override
				public void run() {
					new ExchangeService().setExchangeCodeUsed(APP_TYPE,
							currCode);
				}
			}).start();

		} else {
			showNotify("网络异常, 请稍候再试");
		}
	}

	public void show() {
		if (mIsShowing)
			return;

		mIsShowing = true;
		final EditText input = new EditText(mActivity);
		input.setSingleLine();
		input.setKeyListener(new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				// 62 characters: indices 0-25 hold 'a'-'z', 26-51 hold 'A'-'Z', and 52-61 hold
				// '0'-'9'.
				char[] numberChars = new char[62];
				int i = 0;
				for (i = 0; i < 26; i++) {
					numberChars[i] = (char) ('a' + i);
				}

				for (i = 26; i < 52; i++) {
					numberChars[i] = (char) ('A' + (i - 26));
				}

				for (i = 52; i < 62; i++) {
					numberChars[i] = (char) ('0' + (i - 52));
				}
				return numberChars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			}
		});
		OnClickListener confirmLsn = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean isNext = false;
				if (!isLoading) {
					if (getTryTimes() < MAX_RETRY) {
						// 第1、2、3次直接放行
						isNext = true;
					} else {
						// LastTryTime is stamped only on the first blocked click, so the wait of
						// 1000*60*30 = 1,800,000 ms counts from that click, not from later ones.
						// Once it has passed, both stored values are reset.
						long lastTryTime = getLastTryTime();
						long curTime = System.currentTimeMillis();
						// 若没有记录到上次尝试时间则记录当前时间
						if (lastTryTime < 0) {
							lastTryTime = System.currentTimeMillis();
							setLastTryTime(lastTryTime);
						}
						if (curTime - lastTryTime > RETRY_INTERVAL) {
							// 若与上次尝试时间相隔30分钟以上则放行
							setTryTimes(0);
							setLastTryTime(-1);
							isNext = true;
						} else {
							showNotify("连续输入错误" + MAX_RETRY + "次, "
									+ (RETRY_INTERVAL / 60 / 1000) + "分钟后再试!");
							// Lets the click close the dialog and clears mIsShowing, so show() can
							// open it again after the wait.
							setDialogClosable(dialog, true);
							mIsShowing = false;
						}
					}

					if (isNext) {
						setDialogClosable(dialog, false);
						String code = input.getText().toString();
						// A code of the wrong length counts as a failed try without contacting the
						// server.
						if (code.length() != CODE_LENGTH) {
							showNotify("兑换码无效, 请重新输入兑换码.");
							increaseTryTimes();
						} else {
							currCode = code;
							new getExchangeThread().execute(APP_TYPE, code);
						}
					}
				}
			}
		};

		String title = "奖品兑换";
		String content = "请输入您获得的"
				+ mActivity.getResources().getString(R.string.app_name)
				+ "游戏兑换码, 兑换奖品";
		inputDialog = new AlertDialog.Builder(mActivity).setTitle(title)
				.setMessage(content).setIcon(android.R.drawable.ic_dialog_info)
				.setView(input)
				.setPositiveButton("兑换", confirmLsn)
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setDialogClosable(dialog, true);
						mIsShowing = false;
					}
				}).create();
		// The back key and outside touches cannot close the dialog, so the buttons are the only
		// way to close it.
		inputDialog.setCanceledOnTouchOutside(false);
		inputDialog.setCancelable(false);
		inputDialog.show();
	}

	/**
	 * 验证用户输入兑换码是否正确有效线程
	 * 
	 */
	class getExchangeThread extends AsyncTask<String, Void, Integer> {
		public getExchangeThread() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			ExchangeService exchangeService = new ExchangeService();
			return exchangeService.getExchangeResult(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			System.out.println("result:" + result);
			// Dismissed before handleResult so its toasts show over the input dialog. isLoading is
			// cleared last, so no new request starts before the result is handled.
			progressDialog.dismiss();
			handleResult(result);
			isLoading = false;
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setTitle("请稍候…");
			progressDialog.setMessage("正在获取兑换信息……");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}
	}
}
