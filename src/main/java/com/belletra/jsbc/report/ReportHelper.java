/*
 * Keeps session state for analytics in static fields: the new-player and first-race flags, the
 * current screen name and the accumulated play time. playBegin and playPause must bracket each
 * foreground span. Pause adds the elapsed nanoseconds to the total and stamps when the app left
 * the foreground. A later begin after an hour or more away refreshes the login record. The class
 * also derives a player level and reports the device's memory class.
 */
package com.belletra.jsbc.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Event;
import com.belletra.thirdparty.report.Report;

import java.util.Map;

public class ReportHelper 
{
	    static public boolean isNewPlayer  = false;
		/**
		 * Accumulated nanoseconds of finished foreground spans.
		 */
		private static long playingTime    = 0; 
		/**
		 * Zero means no span is running; otherwise the System.nanoTime value when the current one
		 * began.
		 */
		private static long playingStartTime = 0;
		private static long appRunningInBackGroundTime = 0;
		static public boolean isFirstRace  = false;
		private static String whichActivity = "none";
		
		/**
		 * Maps known simple class names to display labels; any other name, including an already
		 * converted label, is returned unchanged.
		 */
		static private String convertActivityName(String s)
		{
			String s2 = s;
			
			if(s.equals("MainActivity"))
			{
				s2 = "主菜单";
			}
			else if(s.equals("RaceActivity"))
			{
				s2 = "比赛中";
			}
			else if(s.equals("SelectCar"))
			{
				s2 = "选车";
			}
			else if(s.equals("SelectMap"))
			{
				s2 = "选赛道";
			}
			else if(s.equals("TasksAndTools"))
			{
				s2 = "选装备";
			}
				
			return s2;
		}
		
		static public String getCurrentActivityName()
		{
			//有些窗口名字不好看,进行转化
			whichActivity = convertActivityName(whichActivity);
			
			return whichActivity;
		}
		
		static public String getCurrentRaceName()
		{
			return getRaceName(RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor());
		}
		
		/**
		 * 获取玩家当前等级
		 * 
		 * 等级从1级算起.  
		 * 
		 * @return
		 */
		public static int getPlayerLV(){
		    if (RuntimeGameInfo.isOK()){
			return getPlayerLvWhenRacing();
		    }else{
			return getPlayerLvNormal();
		    }
		}
		/**
		 * Each passing check overwrites level, so the last passing check in this order wins. For
		 * example, hasCar(2) true and all later checks false gives 3 even if checkStreng(0)
		 * failed.
		 */
		private static int getPlayerLvNormal(){
		        int level = 1;
	                if (Util.checkStreng(0)) {
	                    level = 2;
	                }
	
	                if (Util.hasCar(2)) {
	                    level = 3;
	                }
	
	                if (Util.checkStreng(2)) {
	                    level = 4;
	                }
	
	                if (Util.hasCar(1)) {
	                    level = 5;
	                }
	
	                if (Util.checkStreng(1)) {
	                    level = 6;
	                }
	
	                if (Util.hasCar(3)) {
	                    level = 7;
	                }
	
	                if (Util.checkStreng(3)) {
	                    level = 8;
	                }
	
	                return level;
		}
		private static int getPlayerLvWhenRacing(){
	                int level = 0;
	                
	                // Adds 1 on top of the car's base value, e.g. CAR_ID 2 with a passing check
	                // gives 1 + 5 = 6.
	                if (Util.checkStreng(PlayerInfo.getInstance().CAR_ID)) {
	                    ++level;
	                }
	                
	                switch(PlayerInfo.getInstance().CAR_ID){
	        		    case 1 : level += 3; break;
	        		    case 2 : level += 5; break;
	        		    case 3 : level += 7; break;
	        		    case 4 : level += 9; break;
	        		    case 5 : level += 11; break;
	        		    case 6 : level += 13; break;
	        		    case 7 : level += 15; break;
	        		    default: level += 1; 
	                }
	
	                return level;
		}
		static public float getPlayingTime()
		{
			float nSec = playingTime;
			// Includes the span still in progress, so the value is current even before playPause;
			// e.g. 90e9 ns total returns 90.0.
			if( playingStartTime>0 )
			{
				nSec  += (System.nanoTime()-playingStartTime);
			}
			
			return nSec/(1000*1000*1000f);
		}
		
		static private String getRaceName(RaceDescriptor race)
		{
			return race.toString();
		}
		
		public static void playBegin()
		{
			playingStartTime = System.nanoTime();
			
			//如果应用程序在后台呆了一个小时以上,那么更新用户的登陆记录
			if(appRunningInBackGroundTime!=0 )
			{
				// Converts the nanosecond gap to whole seconds and compares it with 3600.
				int iTimeInBackground = (int)((System.nanoTime()-appRunningInBackGroundTime)/(1000*1000*1000));
			    if(iTimeInBackground>=60*60)//1小时
			    {
			    	PersisitenceHelper.getSingleton().updateLogin((int)PersisitenceHelper.getSingleton().getUserBehaviorTodayId());
			    }
			}
			
			// Cleared so a second playBegin without an intervening pause does not repeat the
			// background check.
			appRunningInBackGroundTime = 0;
		}
		
		public static void playPause()
		{
			// The guard and the reset to zero keep a repeated pause from adding the same span
			// twice.
			if( playingStartTime>0 )
			{
				playingTime += (System.nanoTime()-playingStartTime); 
				playingStartTime = 0;
			}
		    
			appRunningInBackGroundTime = System.nanoTime();
		}
		
		/**
		 * 报告APP内存上限
		 * 
		 *  ActivityManager.getMemoryClass() 可以获取不设置大堆的情况下,APP允许申请的内存值
		 */
		public static void reportMemoryLimit(Context context)
		{
		    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
			
			// getMemoryClass is in megabytes; it is sent as a string value of the event.
			Map<String, Object> params = Event.create("分布", new StringBuilder().append(activityManager.getMemoryClass()).toString());
			Report.event.onEvent(context.getApplicationContext(), "APP内存上限", params);
		}
		
		public static void setActivityName(Activity activity)
		{
			String activityName = activity.getClass().getName();
			// The greedy regex removes everything up to the last dot, e.g. "a.b.MainActivity"
			// becomes "MainActivity".
			activityName = activityName.replaceAll(".*\\.", "");
			whichActivity = activityName;
		}
		
		/**
		 * Stores the name as given; conversion to a display label only happens in
		 * getCurrentActivityName.
		 */
		public static void setActivityName( String activityName)
		{
		    whichActivity = activityName;
		}
}
