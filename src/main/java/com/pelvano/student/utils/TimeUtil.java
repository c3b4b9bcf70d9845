/*
 * Formats the current time with a given SimpleDateFormat pattern.
 */
package com.pelvano.student.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	private static SimpleDateFormat formatter;
//	年份：yyyy，月份：MM，日期：dd
//	时（24小时）：HH，时（12小时）：hh，分：mm，秒：ss，毫秒：SSS
//	am or pm : aa
	public static String formatTime(String pattern) {
		formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date());
	}

	/**
	 * 当前时间 MM-dd hh:mm:ss
	 */
	public static String currentTime() {
		// hh is the 12-hour clock with no am/pm marker; two spaces separate date and time.
		return formatTime("MM-dd  hh:mm:ss");
	}
}
