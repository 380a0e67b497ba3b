/*
 * Builds and sends one analytics event describing a game crash. A cause category is picked from
 * the throwable's type. The current memory figures come from the MemoryHelper singleton, the Java
 * runtime and the native heap. Session details are read from ReportHelper's static state, then
 * everything goes out through Report.event.onEvent.
 */
package com.belletra.jsbc.report;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.belletra.f3d.debug.MemoryHelper;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class GameCrashReporter {
	
	public static void reportGameCrash(Context context, Throwable t)
	{
		
		Map<String, Object> params = null;
		
		// OutOfMemoryError is tested first, and any throwable matching neither check falls into
		// the catch-all category.
		if(t instanceof OutOfMemoryError)
		{
			params = Event.create("原因", "内存不足");
		}
		else if( t instanceof NullPointerException )
		{
			params = Event.create("原因", "NullPointer");
		}
		else
		{
			params = Event.create("原因", "其它");
		}
        
 		// The singleton must exist and be refreshed before memProcessLimit and memSystemAvail are
 		// read below.
 		MemoryHelper.createSingleton(context);
        MemoryHelper.getSingleton().updateMemState();
		
        // The pattern has no fraction digits, so values round to whole megabytes with HALF_UP,
        // e.g. 37.5 becomes "38".
        DecimalFormat dcmFormat = new DecimalFormat("####0");
        dcmFormat.setRoundingMode(RoundingMode.HALF_UP);
        
        String strTemp = String.valueOf( MemoryHelper.getSingleton().memProcessLimit );
        String sysMemLimit      = new StringBuilder(strTemp).append("M").toString();
        
        int    sysFreeMem       =  (int) MemoryHelper.getSingleton().memSystemAvail;
        // The int cast truncates before bucketing, so 10.9 becomes 10 and lands in "<10M", while
        // 60 lands in "50 - 100M".
        String sysFreeMemLevel  =  sysFreeMem>100?">100M":((sysFreeMem>50&&sysFreeMem<=100)?"50 - 100M": ((sysFreeMem>25&&sysFreeMem<=50)?"25 - 50M":((sysFreeMem>10&&sysFreeMem<=25)?"10 - 25M" : "<10M")));
        
        // Used VM memory is the runtime's total heap minus its free part, converted from bytes to
        // megabytes.
        float  appVMMem     =  Runtime.getRuntime().totalMemory()/(1024*1024f);
        float  appVMMemFree =  Runtime.getRuntime().freeMemory()/(1024*1024f);
        strTemp = String.valueOf( dcmFormat.format(appVMMem - appVMMemFree) );
        String appVMMemUsed =  new StringBuilder(strTemp).append("M").toString(); 
        
        float appNativeMemAlloc = (float)Debug.getNativeHeapAllocatedSize()/(1024*1024f);
        strTemp = String.valueOf( dcmFormat.format(appNativeMemAlloc) );
        String appNativeMemUsed =  new StringBuilder(strTemp).append("M").toString();
        
		// Total is VM used plus native allocated, e.g. 40.2 + 12.4 = 52.6, which is reported as
		// "53M".
		float  appMemUsed = appVMMem - appVMMemFree + 0.0f + appNativeMemAlloc;
		strTemp = String.valueOf( dcmFormat.format(appMemUsed) );
        String appMemUsedStr =  new StringBuilder(strTemp).append("M").toString();
        
        params.put("系统",    Build.VERSION.RELEASE);
        params.put("内存上限",sysMemLimit);
        params.put("系统空闲内存",sysFreeMemLevel);
        
        params.put("app已用VM内存",   appVMMemUsed);
        params.put("app已用native内存", appNativeMemUsed);
        params.put("app已用总内存",  appMemUsedStr);
        
        params.put("是否为新玩家", ReportHelper.isNewPlayer);
        params.put("是否为第一场比赛", ReportHelper.isFirstRace);
        params.put("崩溃时所在界面", ReportHelper.getCurrentActivityName());
        
        // Seconds are truncated to an int before bucketing, and each lower bound is exclusive:
        // exactly 600 s falls in the 5 to 10 minute bucket, 45 s in the 30 s to 1 minute bucket.
        float  playTime    = (int)ReportHelper.getPlayingTime();
        params.put("本次游戏时长",  playTime>1800 ? ">30分钟" : (playTime>600?"10 - 30分钟":(playTime>300?"5 - 10分钟":(playTime>60?"1 - 5分钟":(playTime>30?"30秒 - 1分钟":(playTime>10?"10 - 30秒 ":"<10秒"))))));
        
		Report.event.onEvent(context, "游戏崩溃", params);
	}

}
