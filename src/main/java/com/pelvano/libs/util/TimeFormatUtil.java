/*
 * Formats a millisecond timestamp relative to the current date: the full date in another year, a
 * yesterday prefix, the time alone for today, or month and day otherwise.
 */
package com.pelvano.libs.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil
{

	public static String formatTime(long time)
	{
		Calendar curCalendar = Calendar.getInstance();
		int curYear = curCalendar.get(Calendar.YEAR);
		int curDay = curCalendar.get(Calendar.DAY_OF_YEAR);

		Date date = new Date(time);
		Calendar sCalendar = Calendar.getInstance();
		sCalendar.setTime(date);
		int year = sCalendar.get(Calendar.YEAR);
		int day = sCalendar.get(Calendar.DAY_OF_YEAR);

		SimpleDateFormat format = null;
		if (year != curYear)
		{
			format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
			return format.format(date);
		} else
		{
			// The test works only inside one year, so December 31 viewed on January 1 takes the
			// full-date branch instead, and future days fall to the month-day format.
			if (day + 1 == curDay)
			{
				format = new SimpleDateFormat("昨天" + " HH:mm:ss");
				return format.format(date);
			} else if (day == curDay)
			{
				format = new SimpleDateFormat("HH:mm:ss");
				return format.format(date);
			} else
			{
				format = new SimpleDateFormat("MM月dd日HH:mm:ss");
				return format.format(date);
			}
		}
	}

}
