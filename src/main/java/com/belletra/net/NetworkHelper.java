/*
 * Front end to a background network service: requests are packed into Intents and sent with
 * startService, and results come back as broadcasts whose action is a fixed prefix plus the
 * request's int tag. A single instance is made by createSingleton, which also starts the service
 * with the "create" type and builds the static receiver manager; getSingleton throws until then.
 * Callers register a NetworkCallback for a tag with dynamicRegisterBroadcast before sending a
 * request with that tag, so the reply has a receiver waiting. desdroy stops the service and
 * empties the receiver map.
 */
package com.belletra.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.belletra.base.info.debug.ZLog;
import com.belletra.base.util.JsonUtil;
import com.belletra.base.util.ParcelableJson;
import com.belletra.base.util.SerializableNVP;
import com.belletra.base.util.StringUtil;
import com.belletra.net.http.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络组对象
 * 
 * 
 */
public class NetworkHelper {
    // 日志TAG
    protected static final String LOG_TAG = "NetworkHelper";

    // 管理器对象
    public static BroadcastReceiverManager broadcastReceiverManager;
    // 上下文对象
    protected Context mContext;

    // 唯一实例
    private static NetworkHelper mInstance;

    /**
     * 网络组
     * 
     * @param context
     */
    private NetworkHelper(Context context) {
        // Each service Intent names the service action and is limited to this app's package with
        // setPackage, which newer Android requires for implicit service Intents.
        mContext = context;
        Intent i = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        i.setPackage(mContext.getPackageName());
        i.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_CREATE);
        mContext.startService(i);
    }

    /**
     * 创建该单体
     * 
     * @param context
     */
    public static void createSingleton(Context context) {
        ZLog.d(LOG_TAG, "NetworkHelper createSingleton");
        // Only the first call builds anything; later calls, even with another context, are
        // ignored.
        if (mInstance == null) {
            mInstance = new NetworkHelper(context);
            // The receiver manager is static and public, set only here; it stays null until the
            // first call.
            broadcastReceiverManager = new BroadcastReceiverManager(context);
        }
    }

    /**
     * 获取单体对象
     * 
     * @return
     */
    public static NetworkHelper getSingleton() {
        if (mInstance == null) {
            throw new RuntimeException("should call NetworkHelper.createSingleton() first!");
        }
        return mInstance;
    }

    /**
     * Builds a receiver for one tag, stores it in the manager and registers it on the application
     * context; dynamicRegisterBroadcast calls this after removing any older receiver for the same
     * tag.
     */
    public void createdynamicUnregisterBroadcast(int tag, final NetworkCallback cb) {
        IntentFilter intentFilter = new IntentFilter();
        // Example: tag 1201 listens only for the action made of the prefix followed by "1201".
        intentFilter.addAction(HttpUtil.BROADCAST_ACTION_FILTER_PUBLIC_PREFIX + tag);
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().contains(HttpUtil.BROADCAST_ACTION_FILTER_PUBLIC_PREFIX)) {
                    // The tag is recovered by cutting the prefix off the action, so the callback
                    // gets the same int the receiver was registered for. The payload is the
                    // ParcelableJson extra under "msg" and must be present, since it is used
                    // without a null check.
                    String action = intent.getAction().substring(HttpUtil.BROADCAST_ACTION_FILTER_PUBLIC_PREFIX.length());
                    ParcelableJson parcelableJson = intent
                            .getParcelableExtra(HttpUtil.INTENT_BROADCAST_PARAMETERS_MESSAGE);
                    cb.onCallback(StringUtil.stringToInt(action), parcelableJson.getParcelableJson());
                    ZLog.d(LOG_TAG, "parcelableJson = " + parcelableJson.toString());
                }
            }
        };
        // The receiver is stored under its tag before registering, so dynamicUnregisterBroadcast
        // can find it later.
        broadcastReceiverManager.add(tag, receiver);
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts away from this receiver. The application context is used so the registration
        // is not tied to a single activity.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.getApplicationContext().registerReceiver(receiver, intentFilter);
        }
    }

    public void desdroy() {
        Intent i = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        i.setPackage(mContext.getPackageName());
        i.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_STOP);
        mContext.stopService(i);
        broadcastReceiverManager.unloadAll();
    }

    public void dynamicRegisterBroadcast(int id, NetworkCallback cb) {
        // Registering a tag again first unregisters the old receiver and then builds a new one, so
        // each tag has at most one live receiver and the newest callback wins.
        if (!broadcastReceiverManager.contain(id)) {
            createdynamicUnregisterBroadcast(id, cb);
        } else {
            dynamicUnregisterBroadcast(id);
            createdynamicUnregisterBroadcast(id, cb);
        }
    }

    public void dynamicUnregisterBroadcast(int tag) {
        // Unknown tags are ignored, so a second call for the same tag does nothing.
        if (broadcastReceiverManager.contain(tag)) {
            mContext.getApplicationContext().unregisterReceiver(broadcastReceiverManager.get(tag));
            broadcastReceiverManager.remove(tag);
        }
    }

    public void requestByGet(Serializable claz, int tag) {
        Intent intent = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        // This variant sends the object itself with the type "claz"; the other variants send a
        // name-value list with the type "list".
        bundle.putSerializable(HttpUtil.INTENT_SERVICE_PARAMETERS_CLASS, claz);
        intent.putExtras(bundle);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_CLASS);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TAG, tag);
        mContext.startService(intent);
    }

    public void requestByGet(ArrayList<SerializableNVP> nvps, int tag) {
        Intent intent = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_LIST);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TAG, tag);
        intent.putExtra(HttpUtil.NET_SERVICE_PARAMETERS_LIST, nvps);
        mContext.startService(intent);
    }

    public void requestByGet(List<SerializableNVP> nvps, int tag) {
        Intent intent = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        intent.setPackage(mContext.getPackageName());
        // The list goes under the key "list", the same string as the type value; the cast relies
        // on the list's runtime class being Serializable.
        intent.putExtra(HttpUtil.NET_SERVICE_PARAMETERS_LIST, (Serializable) nvps);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_LIST);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TAG, tag);
        mContext.startService(intent);
    }

    public void requestByGet(JSONObject joRequest, int tag) {
        Intent intent = new Intent(HttpUtil.NETWORK_SERVICE_INTENT_NAME);
        intent.setPackage(mContext.getPackageName());
        // The JSON object is converted to a name-value list first, so the service receives the
        // same shape as from the list variants.
        intent.putExtra(HttpUtil.NET_SERVICE_PARAMETERS_LIST, (Serializable) JsonUtil.jsonObjectToList(joRequest));
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TYPE, HttpUtil.NET_SERVICE_PARAMETERS_LIST);
        intent.putExtra(HttpUtil.INTENT_SERVICE_PARAMETERS_TAG, tag);
        mContext.startService(intent);
    }
}
