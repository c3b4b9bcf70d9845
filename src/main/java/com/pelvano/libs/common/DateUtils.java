/*
 * Static helpers, mostly built on the current clock: they format now, or now shifted by days,
 * hours or minutes; parse fixed-position date strings into fields; turn a past instant into a
 * Chinese relative-time phrase; and name today, tomorrow or the day after. There is also a
 * great-circle distance, mobile-number and email pattern checks, and random-digit ids. Each call
 * builds its own GregorianCalendar and SimpleDateFormat in the default time zone and locale, so
 * calls share no state. The parsers read digits at fixed offsets and throw on input that is too
 * short or not numeric.
 */
package com.pelvano.libs.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

	/**
	 * The radius is in meters (the WGS84 equatorial radius), so getDistance returns meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    public static double getDistance(double lat1, double lng1, double lat2,
            double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);

        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);

        // Haversine formula: it combines the latitude difference a and the longitude difference b
        // in radians into the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(
                Math.pow(Math.sin(a / 2), 2) + 
        		Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;
        // Rounds to four decimal places: 1234.56789 becomes 12345678.9 after scaling, then
        // 12345679, then 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        
        return s;
    }
    
    // 验证手机号码合法性  
    public static boolean isMobile(String mobile) {  
        Pattern p = null;  
        Matcher m = null;  
        boolean b = false;  
        // Matches exactly 11 digits: a three-digit prefix such as 13x, 15x other than 154, 180 or
        // 185 to 189, followed by eight more digits.
        p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"); // 验证手机号  
        m = p.matcher(mobile);  
        b = m.matches();  
        return b;  
    }  
    
    // 验证邮箱合法性  
    public static boolean isEmail(String value) {  
        Pattern p = null;  
        Matcher m = null;  
        boolean b = false;  
        // The pattern is anchored with ^ and $, so find() succeeds only if the whole string
        // matches.
        p = Pattern.compile("^[a-z0-9A-Z_]+([-|\\.][a-z0-9A-Z_]+)*[-|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
        m = p.matcher(value);  
        b = m.find();  
        return b;  
    }
	
	public static String createTimestampId() {
		Date now = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = simpleDateFormat.format(now);
		// Fourteen timestamp digits plus four random digits gives an 18-character id.
		return timeStamp + randomDigits(4);
	}

	public static String randomDigits(int len) {
		String value = "";
	    for (int i = 0; i < 100000; i++) {
	    	// Draws from 0 to 122, and only 48 to 57 (the characters '0' to '9') are kept, about
	    	// 10 draws in 123; the loop is capped at 100000 draws.
	    	int c = (int)(Math.random()*123);
	    	if (c >= 48 && c <= 57) {
	    		value = value + (char)c;
	    	}
	    	if (value.length() == len) {
	    		break;
	    	}
	    }
	    if (value.length() != len) {
	    	// The fallback joins the loop indices, so len 4 gives "0123".
	    	value = "";
	    	for (int i = 0; i < len; i++) {
	    		value = value + i;
	    	}
	    }
	    return value;
	}
	
	public static String formatNow(String formatStr) {
		GregorianCalendar calendar = new GregorianCalendar();
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		return simpleDateFormat.format(date);
	}
	
	public static long currentTimeMillis() {
		GregorianCalendar calendar = new GregorianCalendar();
		return calendar.getTime().getTime();
	}
	
	public static String formatDateAfterDays(int days, String formatStr) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DATE, days);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		return simpleDateFormat.format(date);
	}
	
	public static String formatDateAfterHours(int hours, String formatStr) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		return simpleDateFormat.format(date);
	}
	
	public static String formatDateAfterMinutes(int minutes, String formatStr) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.MINUTE, minutes);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
		return simpleDateFormat.format(date);
	}
	
	public static String getTimeThirtyMinutesAgo() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.MINUTE, -30);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	
	public static String getTimeAfterTwentyMinutes() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.MINUTE, 20);
		Date date = calendar.getTime();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
		return simpleDateFormat.format(date);
	}

	/**
	 * return 星期一，二，三，四，五，六，日
	 */
	public static String getWeekday(String dateStr) {
		int year = Integer.valueOf(dateStr.substring(0, 4)).intValue();
		// Calendar months are 0-based, so "05" becomes 4.
		int month = Integer.valueOf(dateStr.substring(5, 7)).intValue() - 1;
		int day = Integer.valueOf(dateStr.substring(8, 10)).intValue();
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		String[] weekdays = new String[] { "日", "一", "二", "三", "四", "五",
				"六" };
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 indexes the array
		// whose first entry is "日".
		String s = weekdays[(calendar.get(Calendar.DAY_OF_WEEK) - 1)];
		return "星期" + s;
	}
	
	/**
	 * '2015-11-15 12:33:31'格式转换为毫秒
	 */
	public static long parseToMillis(String dateStr) {
		// The string is read at fixed offsets for year, month, day, hour, minute and second, and
		// the separators are never checked; the result is in the local time zone.
		int year = Integer.valueOf(dateStr.substring(0, 4)).intValue();
		int month = Integer.valueOf(dateStr.substring(5, 7)).intValue() - 1;
		int day = Integer.valueOf(dateStr.substring(8, 10)).intValue();
		int hourOfDay = Integer.valueOf(dateStr.substring(11, 13)).intValue();
		int minute = Integer.valueOf(dateStr.substring(14, 16)).intValue();
		int second = Integer.valueOf(dateStr.substring(17, 19)).intValue();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(year, month, day, hourOfDay, minute, second);
		// set() leaves the millisecond field from when the calendar was created, so zeroing it
		// makes the same string always give the same millis.
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime().getTime();
	}
	
	/**
	 * 毫秒转换为相对当前时间
	 * 17分钟前
	 * 2小时前
	 * 10天前
	 * 5周前
	 * 1月前
	 */
	public static String toRelativeTime(long timestamp) {
		
    	String relativeTime = "";
		GregorianCalendar calendar = new GregorianCalendar();
		Long nowTimestamp = calendar.getTime().getTime();
		//用给定的毫秒数 timestamp 来设置此 Calendar 的当前时间值
		calendar.setTimeInMillis(timestamp);
		//根据 Calendar 的当前（设置好的）时间创建一个 Date 对象
		Date date = calendar.getTime();
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	final String dateStr = simpleDateFormat.format(date);
    	//计算与现在的时间间隔
    	Long between = nowTimestamp - timestamp;
    	
    	final Long day = Long.valueOf("86400000");
    	final Long hour = Long.valueOf("3600000");
    	final Long min = Long.valueOf("60000");
		// The largest unit is tested first, a month counts as 30 days, and the remainder is
		// dropped. Example: 90,000,000 ms is below 7 days but at least 86,400,000, giving "1天前";
		// 10 days gives "1周前". A negative gap (a future time) gives "当前".
		if (between >= day*30) {
			long month = between / (day*30);
			relativeTime = relativeTime + month + "月";
			between = between % (day*30);
			relativeTime = relativeTime + "前";
		} else if (between >= day*7) {
			long week = between / (day*7);
			relativeTime = relativeTime + week + "周";
			between = between % (day*7);
			relativeTime = relativeTime + "前";
		} else if (between >= day) {
			long d = between / day;
			relativeTime = relativeTime + d + "天";
			between = between % day;
			relativeTime = relativeTime + "前";
		} else if (between >= hour) {
			long h = between / hour;
			relativeTime = relativeTime + h + "小时";
			between = between % hour;
			relativeTime = relativeTime + "前";
		} else if (between >= min) {
			long m = between / min;
			relativeTime = relativeTime + m + "分钟";
			relativeTime = relativeTime + "前";
		} else {
			relativeTime = relativeTime + "当前";
		}
		return relativeTime;
	}
	
	/**
	 * 秒转换为相对当前时间
	 * 17分钟前
	 * 2小时前
	 * 10天前
	 * 5周前
	 * 1月前
	 */
	public static String toRelativeTimeFromSeconds(String secondsStr) {
    	String relativeTime = "";
		GregorianCalendar calendar = new GregorianCalendar();
		Long nowTimestamp = calendar.getTime().getTime();
		//用给定的毫秒数 timestamp 来设置此 Calendar 的当前时间值
		Long seconds = Long.valueOf(secondsStr);
		// The input is epoch seconds and is scaled to millis; a non-numeric string throws
		// NumberFormatException.
		calendar.setTimeInMillis(seconds*1000);
		//根据 Calendar 的当前（设置好的）时间创建一个 Date 对象
		Date date = calendar.getTime();
		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	final String dateStr = simpleDateFormat.format(date);
    	//计算与现在的时间间隔
    	Long between = nowTimestamp - seconds*1000;
    	
    	final Long day = Long.valueOf("86400000");
    	final Long hour = Long.valueOf("3600000");
    	final Long min = Long.valueOf("60000");
		// Same thresholds as toRelativeTime; a gap under one minute, or a future time, gives "当前".
		if (between >= day*30) {
			long month = between / (day*30);
			relativeTime = relativeTime + month + "月";
			between = between % (day*30);
			relativeTime = relativeTime + "前";
		} else if (between >= day*7) {
			long week = between / (day*7);
			relativeTime = relativeTime + week + "周";
			between = between % (day*7);
			relativeTime = relativeTime + "前";
		} else if (between >= day) {
			long d = between / day;
			relativeTime = relativeTime + d + "天";
			between = between % day;
			relativeTime = relativeTime + "前";
		} else if (between >= hour) {
			long h = between / hour;
			relativeTime = relativeTime + h + "小时";
			between = between % hour;
			relativeTime = relativeTime + "前";
		} else if (between >= min) {
			long m = between / min;
			relativeTime = relativeTime + m + "分钟";
			relativeTime = relativeTime + "前";
		} else {
			relativeTime = relativeTime + "当前";
		}
		
		return relativeTime;
	}
	
	public static String formatHourMinute(String hourMinuteStr) {
		if (hourMinuteStr != null && hourMinuteStr.equals("") == false) {
			// "0930" becomes "09:30"; a non-empty input shorter than four characters throws.
			hourMinuteStr = hourMinuteStr.substring(0, 2) + ":" + hourMinuteStr.substring(2, 4);
		} else {
			hourMinuteStr = "";
		}
		return hourMinuteStr;
	}
	
	public static String formatMonthDay(String date) {
		String monthDay = "";
		
		// Integer.valueOf drops leading zeros, so month "03" and day "07" give "3月7日".
		monthDay = monthDay + Integer.valueOf(date.substring(5, 7)) + "月";
		monthDay = monthDay + Integer.valueOf(date.substring(8, 10)) + "日";
		
		return monthDay;
	}
	
	public static String getRelativeDayName(String date) {
		String dayName = null;
		
		// date must be in yyyy-MM-dd form to match; it is compared with today, today +1 and today
		// +2, and null is returned when none of them match.
		Date nowDate = new GregorianCalendar().getTime();
		String nowDateStr = new SimpleDateFormat("yyyy-MM-dd").format(nowDate);
		if (nowDateStr.equals(date) == true) {
			dayName = "今天";
		} else {
			Calendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DATE, 1);
			Date tomorrow = calendar.getTime();
			String tomorrowStr = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
			if (tomorrowStr.equals(date) == true) {
				dayName = "明天";
			} else {
				Calendar calendar2 = new GregorianCalendar();
				calendar2.add(Calendar.DATE, 2);
				Date dayAfterTomorrow = calendar2.getTime();
				String dayAfterTomorrowStr = new SimpleDateFormat("yyyy-MM-dd").format(dayAfterTomorrow);
				if (dayAfterTomorrowStr.equals(date) == true) {
					dayName = "后天";
				}
			}
		}
		
		return dayName;
	}
	
	public static String formatCount(int count) {
		String formatCount;
		
		// Up to 9,999,999 the count is shown plainly, and negative counts also fall here. Above
		// that it is shown in units of 万 (10,000) with one truncated decimal: 12,345,678 gives
		// "1234" plus "5", which is "1234.5万".
		if (count <= 9999999) {
			formatCount = count + "";
		} else {
			String countStr = count + "";
			//取小数位
			String dotStr = countStr.substring(countStr.length()-4, countStr.length()-3);
			formatCount = countStr.substring(0, countStr.length()-4);
			formatCount += ".";
			formatCount += dotStr;
			formatCount += "万";
		}
		return formatCount;
	}
	
}
