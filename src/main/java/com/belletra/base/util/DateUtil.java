/*
 * Calendar-based day and hour differences in the default time zone. The day methods compare
 * DAY_OF_YEAR numbers, not elapsed time, so the year is never considered.
 */
package com.belletra.base.util;

import android.annotation.SuppressLint;

import com.belletra.base.info.debug.ZLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 返回date一的年度的第几天和date2 年度的第几天相差多少天。
	 */
	public static int daysOfTwo(Date date1, Date date2) {
		// Only the day of the year is compared. From the last day of one year (day 365) to the
		// first day of the next (day 1), the result is 1 - 365 = -364.
		Calendar aCalendar = Calendar.getInstance();

		aCalendar.setTime(date1);
		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
		aCalendar.setTime(date2);
		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);

		return day2 - day1;
	}

	@SuppressLint("SimpleDateFormat")
	public static int daysOfToday(String date1) {
		// The input must match this pattern exactly, with date and 24-hour time separated by a
		// space.
		final SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Blank and unparseable input both return 0, which cannot be told apart from a same-day
		// date.
		if (StringUtil.isBlank(date1)) {
			return 0;
		}
		Date targetDate = new Date();
		Date oldDate = null;
		try {
			oldDate = f.parse(date1);
		} catch (ParseException e2) {
			e2.printStackTrace();
			return 0;
		}
		Calendar aCalendar = Calendar.getInstance();

		aCalendar.setTime(oldDate);
		int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);

		aCalendar.setTime(targetDate);
		int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
		ZLog.d("ledou", "daysOfToday day1 = " + day1 + "; day2 = " + day2);
		return day2 - day1;
	}

	/**
	 * 
	 * @return 23 减去 date1 的小时数
	 */
	public static int hoursOfTwo(Date date1, Date date2) {
		// The result depends only on date1's hour of day. For example, hour 18 gives 23 - 18 = 5.
		Calendar aCalendar = Calendar.getInstance();

		aCalendar.setTime(date1);
		int hour1 = aCalendar.get(Calendar.HOUR_OF_DAY);
		aCalendar.setTime(date2);
		return 23 - hour1;
	}
}
