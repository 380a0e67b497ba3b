/*
 * Times two waits, PK entry and challenge-list loading, using static begin and end timestamps.
 * Each one is reported through Report.event under a single shared event name, labelled with a
 * seconds bucket. A begin call must come before its matching end call. If no begin call was made,
 * the start is 0 and the wait lands in the top bucket.
 */
package com.belletra.jsbc.view2d.challenge;

import android.content.Context;

import com.belletra.f3d.debug.ZLog;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ChallengeEventRecord {
	/**
	 * Shared by every caller and used only to format the log line.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static long beginLoadTime;
	private static long endLoadTime;
	private static final String LOG_TAG = "ChallengeEventRecord";
	
	private static void addLoadDataEvent(Context context,long beginTime,long endTime,String eventName){
		ZLog.d(LOG_TAG,"key:" + eventName + " endTime :" + formatter.format(new Date(endTime)) +
				"  beginTime:"+ formatter.format(new Date(beginTime)));
		// Integer division truncates toward zero. For example, 2999 ms becomes 2, which picks
		// "2-3秒". A negative difference matches no branch, so desc stays null and is passed on as
		// null.
		int time= (int)((endTime - beginTime)/1000);
		Map desc = null;
		if(time >=0 && time < 2){
			desc = Event.create(eventName, "0-2秒");
		}else if(time>=2 && time < 3){
			desc = Event.create(eventName, "2-3秒");
		}else if(time>=3 && time < 4){
			desc = Event.create(eventName, "3-4秒");
		}else if(time>=4 && time < 5){
			desc = Event.create(eventName, "4-5秒");
		}else if(time>=5 && time < 6){
			desc = Event.create(eventName, "5-6秒");
		}else if(time>=6 && time < 7){
			desc = Event.create(eventName, "6-7秒");
		}else if(time>=7 && time < 8){
			desc = Event.create(eventName, "7-8秒");
		}else if(time>=8 && time < 9){
			desc = Event.create(eventName, "8-9秒");
		}else if(time>=9 && time < 10){
			desc = Event.create(eventName, "9-10秒");
		}else if(time>=10 && time < 15){
			desc = Event.create(eventName, "10-15秒");
		}else if(time>=15 && time < 20){
			desc = Event.create(eventName, "15-20秒");
		}else if(time>=20){
			desc = Event.create(eventName, "大于20秒");
		}
		
		ZLog.d(LOG_TAG," and loaddata event....desc:"+desc);
		// The wait kind is the key inside desc, so both timings share this one event name.
		Report.event.onEvent(context,"联网时间统计",desc);
	}
	
	private static long entryPKBeginTime;
	private static long entryPKEndTime;
	
	public static void beginPK(){
		entryPKBeginTime = new Date().getTime();
	}
	
	public static void endPK(Context context){
		entryPKEndTime = new Date().getTime();		
		// Uses the last beginPK() time. Calling endPK twice reports the growing interval from that
		// same start.
		addLoadDataEvent(context, entryPKBeginTime, entryPKEndTime,"PK等待时间");
	}
	
	public static void beginLoadData(){
		beginLoadTime = new Date().getTime();
	}
	
	public static void endLoadData(Context context){
		endLoadTime = new Date().getTime();
		
		addLoadDataEvent(context, beginLoadTime, endLoadTime,"加载挑战列表时间");
	}
	
}
