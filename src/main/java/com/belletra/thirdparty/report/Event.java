/*
 * Abstract event reporter, plus a helper that wraps one key/value pair as the argument map passed
 * to onEvent.
 */
package com.belletra.thirdparty.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
	
	/** @param args 如果是一对参数，那么只需设置其中的一保存值，另外一个对应填参数名称。如果没有，则填整个参数类型的名称 */
	public abstract void onEvent(Context context, String eventId, Map<String, Object> args);

    /**
     * Returns a new mutable map on every call, holding exactly one entry.
     */
    public static Map<String, Object> create(String argsKey, String argsValue) {
    	Map<String, Object> map = new HashMap<String, Object>(1);
    	map.put(argsKey, argsValue);
    	return map;
    }
	
}
