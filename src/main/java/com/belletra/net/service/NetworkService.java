/*
 * Receives request intents and sends their results back out as broadcasts. A "list" intent's
 * serialized name-value pairs and "tag" go to SendMessageManager as a GET request. NetworkHandler,
 * created in onCreate on the main thread, gets each reply with the tag in msg.what and
 * rebroadcasts it. Other types are accepted and ignored.
 */
package com.belletra.net.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belletra.base.util.ParcelableJson;
import com.belletra.base.util.StringUtil;
import com.belletra.net.http.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class NetworkService extends Service {
	private NetworkHandler mHandler;
	private SendMessageManager sendMessageManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new NetworkHandler();
		sendMessageManager = new SendMessageManager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String type;
		// The type is assigned inside the condition, so a null intent, as START_STICKY can deliver
		// after a restart, or a blank type is skipped before any extra is read.
		if (intent != null && !StringUtil.isBlank(type = intent.getStringExtra("type"))) {
			if ("create".equals(type) || "stop".equals(type)) {

			} else {
				// A missing "tag" extra gives -1.
				int tag = intent.getIntExtra("tag", -1);
				if ("claz".equals(type)) {

				} else if ("list".equals(type)) {
					// Unchecked cast: the sender must have put a Serializable list of
					// NameValuePair under "list".
					List<NameValuePair> list = (List<NameValuePair>) intent.getSerializableExtra("list");
					sendMessageManager.sendMessage(mHandler, list, tag, HttpUtil.GET_METHOD);
				}
			}
		}

		return Service.START_STICKY;
	}

	@SuppressLint("HandlerLeak")
	class NetworkHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// On a failed request the message can arrive without a body, so obj may be null here.
			String obj = (String) msg.obj;
			ParcelableJson json = new ParcelableJson(obj);

			Intent mIntent = new Intent();
			// The action ends with the request tag, so tag 5 is broadcast as
			// "com.belletra.jsbc.network.5" and each receiver can filter for its own request.
			mIntent.setAction("com.belletra.jsbc.network." + msg.what);
			mIntent.putExtra("msg",json);
			
			sendBroadcast(mIntent);
		}
	}
}
