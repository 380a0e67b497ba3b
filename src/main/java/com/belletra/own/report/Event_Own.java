/*
 * Forwards each event id and its attributes to OwnReportHelper, then logs every attribute key and
 * value. Null attributes are still forwarded but are not logged.
 */
package com.belletra.own.report;

import android.content.Context;

import com.belletra.own.report.http.OwnReportHelper;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.debug.ZLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class Event_Own extends Event {

	@Override
	public void onEvent(Context ctxt, String eventId,
			Map<String, Object> attributes) {
		ZLog.d("report", "发生事件：" + eventId);
		OwnReportHelper.getSingleton().onEvent(eventId, attributes);
		// The null check guards only the logging loop, not the forwarding call above.
		if(attributes != null){
			Iterator<Entry<String, Object>> iterator = attributes.entrySet().iterator();
			while(iterator.hasNext()){
				Entry<String, Object> entry = iterator.next();
				ZLog.d("report", "key：" + entry.getKey());
				ZLog.d("report", "value：" + entry.getValue());
			}
		}
	}

}
