/*
 * Runs HTTP requests one at a time, each keyed by an integer tag, so that a new request replaces
 * any older one with the same tag. sendMessage cancels earlier tasks with that tag and then queues
 * a new SendMessageTask in TaskRunManager. When a task runs, it requests the tag's URL and posts
 * the raw result to the handler with what set to the tag. It then calls runTask to start the next
 * queued task.
 */
package com.belletra.net.service;

import android.os.Handler;
import android.os.Message;

import com.belletra.base.info.debug.ZLog;
import com.belletra.net.http.HttpRequester;
import com.belletra.net.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SendMessageManager {
	private static final String LOG_TAG = "SendMessageManager";
	private TaskRunManager taskRunManager;
	
	public SendMessageManager(){
		ZLog.d(LOG_TAG, "init SendMessageManager....");
		taskRunManager = new TaskRunManager();
	}
	
	/**
	 * 取消发送消息任务
	 * @param tag
	 */
	private void cancelSendMsg(int tag) {		
		ZLog.i(LOG_TAG,"cancelSendMsg tag:" + tag);
		
		// runTask nulls the future once the queue drains but leaves the current runnable set, so a
		// non-null future means a task is submitted and has not yet handed over.
		if(taskRunManager.getCurrentRunnable() != null && taskRunManager.getFutureTask() != null){
			/* 取消正在执行的任务 */
			if(((SendMessageTask)taskRunManager.getCurrentRunnable()).tag == tag)
			{
				ZLog.d(LOG_TAG, "cancel runnable:" + tag);
				// Marked rather than cancelled through its future, so a task that has not started
				// still runs, skips its request and calls runTask() to start the next one.
				((SendMessageTask)taskRunManager.getCurrentRunnable()).cancel();
			}
		}
		
		/* 查找未执行的任务列表中是否有相应的发送消息任务，有则取消 */
		List<Runnable> cancelList = new ArrayList<Runnable>();
		// Under the queue's lock, which TaskRunManager also holds while the worker takes the next task.
		synchronized (taskRunManager.getTaskList()) {
			for (Runnable runnable : taskRunManager.getTaskList()) {
				/* 判断是否是同上条消息相同 */
				if (runnable instanceof SendMessageTask
						&& ((SendMessageTask) runnable).tag == tag) {
					((SendMessageTask) runnable).cancel();
					cancelList.add(runnable);
				}
			}
			
			// Removal happens in a second pass because removing inside the for-each over the same
			// list would throw ConcurrentModificationException.
			for (Runnable runnable : cancelList) {
				taskRunManager.getTaskList().remove(runnable);
			}
		}

	}
	
	public void sendMessage(Handler handler, List<NameValuePair> params, int tag, int mothed) {
		SendMessageTask sendMessageTask = new SendMessageTask(handler, params, tag, mothed);
		// Cancelling before adding matters: if the new task were added first it could be queued or
		// started, then matched by its own tag and cancelled.
		cancelSendMsg(tag);
		taskRunManager.addTask(sendMessageTask);
	}
	
	/**
	 * 请求发送消息任务
	 */
	private class SendMessageTask implements Runnable {
		public int tag;
		private List<NameValuePair> params;
		private Handler handler;
		private int mothed;
		/**
		 * Cleared by cancel(); checked both before the request and before posting the result.
		 */
		private boolean send = true;

		private SendMessageTask(Handler handler, List<NameValuePair> params, int tag, int mothed) {
			this.handler = handler;
			this.params = params;
			this.tag = tag;
			this.mothed = mothed;
		}

		public void cancel() {
			ZLog.d(LOG_TAG, "cancel task:" + tag);
			// 取消请求
			send = false;
		}

		@Override
		public void run() {
			ZLog.d(LOG_TAG, "now run send message task!");
			// Stays "" when the task was cancelled or the request threw before returning.
			String result = "";
			// what carries the tag so the broadcast action can name it; the catch branch sends
			// this same message, with obj possibly unset.
			Message message = Message.obtain();
			message.what = tag;
			try {
				if (send) {
					ZLog.d(LOG_TAG, "begin send data...." + tag);
					/* 发送请求 */
					if (mothed == HttpUtil.POST_METHOD) {
						result = new HttpRequester()
								.requestByPost(HttpUtil.getUrlByTag(tag), params);
					} else {
						result = new HttpRequester()
								.requestByGet(HttpUtil.getUrlByTag(tag), params);
					}
					ZLog.d(LOG_TAG, "读取数据:" + result);

					// 发送信息给主线程
					message.obj = result;
					message.arg1 = 0;
					// Checked again so a cancel that arrives during the network call still drops
					// the result.
					if (handler != null && send) {
						ZLog.d(LOG_TAG, "send message");
						handler.sendMessage(message);
					}
				} else {
					ZLog.d(LOG_TAG, "send message task has been cancel!");
				}
			} catch (Exception e) {
				// A failure is still posted, so the requester hears back for its tag.
				if (handler != null) {
					handler.sendMessage(message);
				}
				ZLog.e(LOG_TAG, "send messge thread error:" + e);
			}

			// Called after the try/catch so the queue advances after a success, a cancel or an
			// exception; without it running stays true and later tasks would only queue.
			taskRunManager.runTask();
		}
	}
}
