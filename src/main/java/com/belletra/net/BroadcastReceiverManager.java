/*
 * Keeps broadcast receivers in a map keyed by an int tag, so a caller can later check for one,
 * fetch it or drop it by that tag. The class only stores references; registering and unregistering
 * with the system is left to the caller, such as NetworkHelper.
 */
package com.belletra.net;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.belletra.base.info.debug.ZLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 广播管理，用于服务周期和广播生命周期的维护
 * 
 */
@SuppressLint("UseSparseArrays")
public class BroadcastReceiverManager {

    // 日志TAG
    protected static final String LOG_TAG = "BroadcastReceiverManager";
    // 广播接收器最大数量
    private static final int MAX_RECEIVER = 128;
    // 广播映射对象
    protected Map<Integer, BroadcastReceiver> mMap = new HashMap<Integer, BroadcastReceiver>(MAX_RECEIVER);
    // 上下文对象
    protected final Context mContext;

    /**
     * 广播接收器管理器构造器,用于服务周期和广播生命周期的维护
     * 
     * @param context
     */
    public BroadcastReceiverManager(Context context) {
        // The map starts with a capacity of 128, which is only an initial size; more entries still
        // fit.
        this.mContext = context;
    }

    /**
     * 添加
     * 
     * @param key
     * @param receiver
     */
    public final void add(int key, BroadcastReceiver receiver) {
        // A second add with the same key replaces the earlier receiver, and the old one is not
        // returned.
        mMap.put(key, receiver);
    }

    /**
     * 是否含有该接收器
     * 
     * @param key
     * @return
     */
    public boolean contain(int key) {
        return mMap.containsKey(key);
    }

    /**
     * 获取接收器
     * 
     * @param key
     * @return
     */
    public BroadcastReceiver get(int key) {
        return mMap.get(key);
    }

    /**
     * 打印所有名称
     */
    public void printAllObjInfo() {
        for (Map.Entry<Integer, BroadcastReceiver> entity : mMap.entrySet()) {
            ZLog.d(LOG_TAG, "name: " + entity.getKey());
        }
    }

    /**
     * 删除
     * 
     * @param key
     */
    protected final void remove(int key) {
        // Protected, so NetworkHelper in the same package can call it after unregistering the
        // receiver from the context.
        mMap.remove(key);
    }

    /**
     * 卸载全部
     */
    public void unloadAll() {
        // Drops every stored reference; nothing is unregistered from a context here.
        mMap.clear();
    }
}
