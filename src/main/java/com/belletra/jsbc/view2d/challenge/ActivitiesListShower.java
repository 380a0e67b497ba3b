/*
 * Fills the notice list on the Challenge screen with Tasks rows from PersisitenceHelper and
 * handles taps on them. The isNoticeBtn flag picks one of two modes: notice mode lists
 * findTasks(), and mailbox mode lists findCompleteTasks() and lets a row grant its reward. The two
 * tab buttons and every row tap end in showNoticeList(). That method runs the completion check,
 * may report a ranking task to the server, re-queries storage, updates the envelope badge and
 * rebinds the adapter through loadView(). The constructor looks up its views in the Challenge
 * activity, so that activity's layout must already be set.
 */
package com.belletra.jsbc.view2d.challenge;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imohoo.KXCar.R;
import com.belletra.base.util.StringUtil;
import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.save.model.Tasks;
import com.belletra.jsbc.view2d.dialog.MyDialogItemActivity;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.net.NetworkCallback;
import com.belletra.net.NetworkHelper;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ActivitiesListShower extends BaseAdapter {

	private static final String LOG_TAG = "MyAdapter";
	private LayoutInflater layoutInflater;
	private ListView mMyListView; // 在显示活动公告中显示公告列表
	private View mailboxTipsRL; // 在显示活动公告中，信封顶有新消息的标志
	private View mailboxTextTV;// 在显示活动公告中，信封顶上有新消息的提示文字
	private RelativeLayout mAcivityView; // 在显示活动公告中，显示公告列表的布局对象
	private View noticeBtn; // 在显示活动公告中，显示公告的按钮
	private View noticeIV; // 在显示活动公告中，显示公告按钮上面的标志
	private View mailboxBtn; // 在显示活动公告中，查看邮箱按钮
	/**
	 * Result of the latest query in showNoticeList(). Row taps index into it, and
	 * showServerError() tests it.
	 */
	private List<Tasks> mListData;
	/**
	 * Rows the adapter draws. Only loadView() sets it, and only with a non-empty list, so an empty
	 * query keeps the old list here.
	 */
	private List<Tasks> mCurrentListData;
	private View btnOnLinePk;
	private Challenge mChallengeActivity;
	private View.OnClickListener mClickListener;
	private android.widget.AdapterView.OnItemClickListener mItemClickListener;
	private boolean isNoticeBtn = true; // isNoticeBtn:
										// 在显示活动公告中，显示地是活动还是邮箱
	private int mCompleteTasks = 0; // 已经完成任务的个数
	/**
	 * Row passed to setSelection() on the next loadView().
	 */
	private int mListPosition;
	/**
	 * Row drawn with the highlighted background. -1 means none, and a tab switch resets it.
	 */
	private int mSelectedPos = -1;
	private View mailboxIV;
	private ProgressBar mProgerss;

	public ActivitiesListShower(final Challenge challenge,
			final View.OnClickListener onClickListener,
			AdapterView.OnItemClickListener itemClickListener) {
		mClickListener = onClickListener;
		// Indexes mListData. After showNoticeList() this is the same list the adapter shows
		// whenever it was non-empty.
		mItemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Tasks tasks = mListData.get(position);
				if (isNoticeBtn) {
					MyDialogItemActivity.Builder builder = new MyDialogItemActivity.Builder(
							challenge);
					// The negative button only shows a toast, and only for status "1".
					builder.setNegativeButton(new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// 任务是新任务（提示）
							if (tasks.getStatus().equals("1")) {
								Toast.makeText(
										challenge,
										"领取任务！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					// Status "1" is stored as 2 the first time its dialog opens. getView shows the
					// item_new marker only for status "1".
					if (tasks.getStatus().equals("1")) {
						PersisitenceHelper.getSingleton()
								.updateTasksStatus(tasks.getId(), 2);
					}
					builder.create(
							tasks.getTitle(),
							tasks.getTaskDesc() + tasks.getRewardDesc()).show();
					// Keeps the list near the tapped row. Tapping position 4 selects 3 on reload,
					// and position 0 stays 0.
					mListPosition = (position > 0) ? position - 1 : 0;
				} else {
					// 判断是否领取了奖品
					if (tasks.getStatus().equals("3")) {
						giveGift(tasks);
						// Here the money and oil displays are refreshed through the Challenge
						// activity. The 3xx branch below uses the local updateMoney() instead and
						// does not refresh oil.
						challenge.updateMoney();
						challenge.updateOil();
						PersisitenceHelper.getSingleton().updateTasksStatus(
								tasks.getId(), 5);
						Toast.makeText(
								challenge,
								"领取成功！",
								Toast.LENGTH_SHORT)
								.show();
					} else if (StringUtil.stringToInt(tasks.getStatus()) / 100 == 3) {
						giveGift(tasks);
						updateMoney(challenge);
						int taskId = StringUtil.stringToInt(tasks.getStatus()) - 300;
						PersisitenceHelper.getSingleton().updateTasksStatus(
								tasks.getId(), taskId + 200);
						Toast.makeText(
								challenge,
								"领取成功！",
								Toast.LENGTH_SHORT)
								.show();
					} else {
						// Every other status, including 5 and the 2xx codes written above, ends
						// here with no reward.
						Toast.makeText(
								challenge,
								"不能重复领取！",
								Toast.LENGTH_SHORT)
								.show();
					}
					mListPosition = 0;
				}

				// Clears the highlight from all visible rows before marking the tapped one.
				// mSelectedPos keeps the choice, so getView can restore it when rows are rebuilt.
				for (int i = 0; i < mMyListView.getChildCount(); i++) {
					mMyListView.getChildAt(i).setBackgroundResource(
							R.drawable.activity_item_bg);
				}
				view.setBackgroundResource(R.drawable.activity_item_bg2);
				mSelectedPos = position;

				// Reloads so the new statuses and the badge count show at once.
				showNoticeList();
			}
		};
		layoutInflater = LayoutInflater.from(challenge);
		mChallengeActivity = challenge;
		init(challenge);
	}

	/**
	 * Parses the reward type and amount strings and passes both to PlayerInfo, which credits the
	 * reward for that item id.
	 */
	private void giveGift(Tasks tasks) {
		int mRewardType = StringUtil.stringToInt(tasks.getRewardType());
		int mRewardNum = StringUtil.stringToInt(tasks.getRewardNum());
		// 按奖励类型发放奖励
		PlayerInfo.setPlayerInfoByItemId(mChallengeActivity, mRewardType,
				mRewardNum);

	}
	
	public void cancleLoading()
	{
		mProgerss.setVisibility(View.GONE);
	}

	public void destroy() {
		// Drops the command-11 receiver that resultOfRanking() registers.
		NetworkHelper.getSingleton().dynamicUnregisterBroadcast(11);
	}

	/**
	 * Returns 0 when storage gives back null or an empty list.
	 */
	public int findTasksNum() {
		int result = 0;
		List<Tasks> list = PersisitenceHelper.getSingleton().findTasks();
		if (list != null && list.size() > 0) {
			result = list.size();
		}
		return result;
	}

	/**
	 * The list view gets this adapter only after loadView() has set mCurrentListData, so the list
	 * is non-null whenever the view asks.
	 */
	public int getCount() {
		return mCurrentListData.size();
	}

	public Object getItem(int position) {
		Tasks task = null;
		if (mCurrentListData.get(position) != null) {
			task = mCurrentListData.get(position);
		}
		return task;
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Tasks task = mCurrentListData.get(position);
		ZLog.d(LOG_TAG, "-----------------------");
		ZLog.d(LOG_TAG, "get view: " + position);
		// Inflates a fresh row on every call and ignores convertView. Visibility changes made for
		// one row therefore never carry over to another.
		convertView = layoutInflater.inflate(R.layout.activities_list_item,
				null);
		TextView name = (TextView) convertView.findViewById(R.id.title);
		TextView desc = (TextView) convertView.findViewById(R.id.desc);
		TextView startTime = (TextView) convertView.findViewById(R.id.startTime);
		TextView sysTips = (TextView) convertView.findViewById(R.id.sys_tips);
		ImageView item_get = (ImageView) convertView
				.findViewById(R.id.item_get);
		name.setText(task.getTitle());
		ZLog.d(LOG_TAG, "name: " + name.getText());
		desc.setText(task.getRewardDesc());
		if (!task.getStatus().equals("1")) {
			convertView.findViewById(R.id.item_new).setVisibility(View.INVISIBLE);
		}
		// The start time must have at least ten characters, or substring throws.
		startTime.setText(task.getStartTime().substring(0, 10));

		// A num of 0 labels the row as a system notice, and any other value labels it as a task
		// notice.
		if (StringUtil.stringToInt(task.getNum()) == 0) {
			sysTips.setText("系统公告");
		} else {
			sysTips.setText("任务公告");
		}
		ZLog.d("PersisitenceHelper", "position: " + position + "; Status: "
				+ task.getStatus());

		// Notice mode shows the title and date. Mailbox mode hides both and shows the reward
		// description and the claim icon.
		if (isNoticeBtn) {// 公告
			item_get.setVisibility(View.GONE);
			startTime.setVisibility(View.VISIBLE);
			desc.setVisibility(View.GONE);
		} else {// 信箱
			item_get.setVisibility(View.VISIBLE);
			startTime.setVisibility(View.GONE);
			name.setVisibility(View.GONE);
			desc.setVisibility(View.VISIBLE);
		}
		
		// No else branch is needed, because a newly inflated row already has the default
		// background.
		if (mSelectedPos == position) {
			convertView.setBackgroundResource(R.drawable.activity_item_bg2);
		}

		return convertView;
	}

	/**
	 * Shows the list area and the spinner, and hides the retry button. cancleLoading() hides the
	 * spinner again.
	 */
	public void showLoading() {
		System.out.println("showLoading");
		mMyListView.setVisibility(View.VISIBLE);
		btnOnLinePk.setVisibility(View.GONE);
		mProgerss.setVisibility(View.VISIBLE);
	}

	public void showNoticeList() {
		ZLog.d(LOG_TAG, "showChallengeList.......");
		// Reset first so the badge counts only this pass. In mailbox mode it stays 0.
		mCompleteTasks = 0;

		// Runs before the queries below, so they read storage after the completion check.
		PersisitenceHelper.getSingleton().checkTasksCompleted();
		// 排名任务的 ID
		int rankingTasksId = PersisitenceHelper.getSingleton().getRankingTasksId();
		// 上报排名PK任务
		if (rankingTasksId > 0) {
			try {
				resultOfRanking(rankingTasksId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Notice mode counts completed tasks for the badge and then replaces mListData with the
		// full task list.
		if (isNoticeBtn) {// 显示的是公告
			mListData = PersisitenceHelper.getSingleton()
					.findCompleteTasks();
			if (mListData != null && mListData.size() > 0) {
				mCompleteTasks = mListData.size();
			}
			mListData = PersisitenceHelper.getSingleton().findTasks();

		} else { // 显示的是邮箱

			mListData = PersisitenceHelper.getSingleton()
					.findCompleteTasks();

		}
		// Always called with true. In mailbox mode mCompleteTasks is 0 here, so the badge is
		// hidden.
		setNoticeTips(true);
		loadView(mListData, mListPosition);
		
		// When the stored today date falls on a Wednesday, single behaviour records are merged
		// into the cycle record and then deleted. This repeats on every call made that day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(PersisitenceHelper.mMarkTodayDate);
		if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
		{
			PersisitenceHelper.getSingleton().mergeUserBehaviorCycle(PersisitenceHelper.mMarkTodayDate);
			PersisitenceHelper.getSingleton().deleteUserBehaviorSingle(PersisitenceHelper.mMarkTodayDate);
		}
		
	}
	

	public void showServerError() {
		// The error view appears only when nothing was loaded, so an existing list stays on
		// screen.
		if (mListData == null || mListData.size() <= 0) { // 如果为空显示错误
			cancleLoading();
			mChallengeActivity.findViewById(R.id.challenge_text_error)
					.setVisibility(View.VISIBLE);
			mMyListView.setVisibility(View.INVISIBLE);
			mAcivityView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * All views come from the activity by id, so the tab buttons and the list must exist in its
	 * current layout.
	 */
	private void init(Activity activity) {
		mProgerss = (ProgressBar) activity.findViewById(R.id.challenge_progress);

		View.OnClickListener listener = mClickListener;
		btnOnLinePk = activity.findViewById(R.id.click_challenge_no_net);
		btnOnLinePk.setOnClickListener(listener);

		noticeIV = activity.findViewById(R.id.notice_top);
		mailboxIV = activity.findViewById(R.id.mailbox_top);

		mailboxTipsRL = activity.findViewById(R.id.mailbox_tips);
		mailboxTextTV = activity.findViewById(R.id.mailbox_txt);

		noticeBtn = activity.findViewById(R.id.notice_btn);
		// Each tab sets the mode and marker icons, clears the scroll target and highlight, then
		// reloads.
		noticeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isNoticeBtn = true;
				noticeIV.setVisibility(View.VISIBLE);
				mailboxIV.setVisibility(View.INVISIBLE);
				setNoticeTips(true);
				mListPosition = 0;
				mSelectedPos = -1;
				showNoticeList();
			}
		});
		mailboxBtn = activity.findViewById(R.id.mailbox_btn);
		mailboxBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isNoticeBtn = false;
				noticeIV.setVisibility(View.INVISIBLE);
				mailboxIV.setVisibility(View.VISIBLE);
				setNoticeTips(false);
				mListPosition = 0;
				mSelectedPos = -1;
				showNoticeList();
			}
		});
		initList(activity);
	}

	/**
	 * Attaches the item listener that the constructor built before calling init().
	 */
	private void initList(Activity activity) {
		mMyListView = (ListView) activity.findViewById(R.id.notice_list);
		mAcivityView = (RelativeLayout) activity.findViewById(R.id.activity_rl);

		mMyListView.setDividerHeight(5);
		mMyListView.setVerticalScrollBarEnabled(false);
		mMyListView.setOnItemClickListener(mItemClickListener);
	}

	private void loadView(List<Tasks> data, int ListPosition) {
		ZLog.d(LOG_TAG, "load view....");
		// With no data the adapter is detached, and mCurrentListData keeps its previous list.
		if (data == null || data.size() == 0) {
			mMyListView.setAdapter(null);
			notifyDataSetChanged();

		} else {
			mCurrentListData = data;
			// Re-attaching this adapter makes the list ask getCount and getView again for the new
			// data.
			mMyListView.setAdapter(this);
			mMyListView.setSelection(ListPosition);
			notifyDataSetInvalidated();
			notifyDataSetChanged();

		}
	}

	private void resultOfRanking(int taskId) throws JSONException, IOException {
		ZLog.d(LOG_TAG, "resultOfRanking..");
		// Sends only when connected. Otherwise the report is skipped without notice, and
		// showNoticeList tries again on its next call.
		if (Util.checkConnState(mChallengeActivity)) {
			JSONObject obj = new JSONObject();
			// Command 11 goes out as a GET with the user name and the ranking task id. The same
			// code is used to register the receiver below.
			obj.put("cmd", 11);
			obj.put("username", Constant.getUserName());
			obj.put("tskRst", taskId);
			ZLog.d(LOG_TAG, "getTasksInfo..." + obj);

			NetworkHelper.getSingleton().requestByGet(obj, 11);
			NetworkHelper.getSingleton().dynamicRegisterBroadcast(11,
					new NetworkCallback() {
						// The reply is accepted but not used.
						public void onCallback(int cmd, JSONObject result) {

						}
					});
		}
	}

	// 设置信封上面的标志
	private void setNoticeTips(boolean show) {
		// Passing false, or having a count of 0, hides both the badge and its number. Otherwise
		// the number shows mCompleteTasks.
		if (show) {
			if (mCompleteTasks == 0) {
				mailboxTipsRL.setVisibility(View.INVISIBLE);
				mailboxTextTV.setVisibility(View.INVISIBLE);
			} else {
				mailboxTipsRL.setVisibility(View.VISIBLE);
				mailboxTextTV.setVisibility(View.VISIBLE);
				((TextView) mailboxTextTV).setText(mCompleteTasks + "");
			}
		} else {
			mailboxTipsRL.setVisibility(View.INVISIBLE);
			mailboxTextTV.setVisibility(View.INVISIBLE);
		}
	}

	// 更新金币数量
	private void updateMoney(Challenge challenge) {
		// Redraws the money digits in the Challenge screen's money container from PlayerInfo's
		// current total.
		LinearLayout money_container = (LinearLayout) challenge
				.findViewById(R.id.money);

		Util.showNum(money_container, challenge.getApplicationContext(),
				PlayerInfo.getInstance().getMoney(), Util.PUBLIC_NUM_IMG, null);
	}

}
