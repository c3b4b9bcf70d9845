/*
 * Static helpers that measure the distance between coordinates, check phone and email formats,
 * make random and timestamp ids, and format or parse local date-times into Chinese display text.
 * Every method creates its own calendar and formatter on each call, so no state is shared and
 * results use the device's default time zone. Several parsers read fixed character positions and
 * expect zero-padded "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" input.
 */
package com.pelvano.student.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

	/**
	* 地球半径 单位米
	*/
	private static final double EARTH_RADIUS = 6378137;

	/**
	  * 计算弧度
	*/
	private static double toRadians(double d) {
		return d * Math.PI / 180;
	}

	/**
	 * 计算2个经纬度坐标直接的距离
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return 单位：米
	 */
	public static double getDistance(double lng1, double lat1,
			double lng2, double lat2) {
		// Longitude comes first, then latitude, for both points, and each is converted to radians
		// before the haversine terms are built.
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double latDelta = radLat1 - radLat2;
		double lngDelta =toRadians(lng1) - toRadians(lng2);
		// Haversine formula on a sphere of EARTH_RADIUS metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math
				.sin(latDelta / 2), 2)
				+ Math.cos(radLat1)
				* Math.cos(radLat2)
				* Math.pow(Math.sin(lngDelta / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places of a metre: 1234.56789 becomes 12345678.9, rounds to
		// 12345679, then divides back to 1234.5679.
		s = Math.round(s * 10000);
		s = s / 10000;
		return s;
    }
	
	/**
	 * 验证手机号
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Requires exactly 11 digits: "13" with any next digit, "15" with any digit but 4, or "18"
		// with 0 or 5 to 9, then eight more digits. For example, "13812345678" matches.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 验证邮箱地址
	 */
	public static boolean isEmail(String strEmail) {
		// The pattern is anchored at both ends, so find() acts as a whole-string match here. The
		// domain needs at least one dotted label and ends in two or more letters.
		String strPattern = "^[a-z0-9A-Z_]+([-|\\.][a-z0-9A-Z_]+)*[-|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.find();
	}

	public static String generateTimestampId() {
		Date nowtime = new Date();
		// Fourteen digits of local time followed by four random digits give an 18-character id, so
		// two calls in the same second differ only in the random tail.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String result = formatter.format(nowtime);

		result += randomDigits(4);
		return result;
	}

	public static String randomDigits(int length) {

		String result = "";
		for (int i = 0; i < 100000; i++) {

			// Picks an int from 0 to 122 uniformly and keeps it only when it is an ASCII digit
			// code (48 to 57), so about 10 in 123 draws add a character.
			int num = (int) (0 + Math.random() * (122 - 0 + 1));
			// 0-9 48-57
			if (num >= 48 && num <= 57) {
				result += (char) num;
			}

			// Checked after every draw, so the loop stops as soon as enough digits exist, after at
			// most 100000 draws.
			if (result.length() == length) {
				return result;
			}
		}

		// If the draws run out, the counting string is returned instead, e.g. "0123" for length 4.
		// For length 0, both paths return "".
		if (result.length() != length) {
			String sequence = "";
			for (int j = 0; j < length; j++) {
				sequence += j;
			}
			return sequence;
		} else
			return result;
	}

	public static String formatNow(String pattern) {
		GregorianCalendar now = new GregorianCalendar();
		Date date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static long currentTimeMillis() {
		GregorianCalendar now = new GregorianCalendar();
		Date date = now.getTime();
		return date.getTime();
	}

	public static String formatDateAfterDays(int days, String pattern) {
		GregorianCalendar now = new GregorianCalendar();
		// Calendar.add rolls over month and year boundaries, and a negative count moves back in
		// time.
		now.add(Calendar.DAY_OF_MONTH, days);
		Date date = now.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static String formatDateAfterHours(int hours, String pattern) {
		GregorianCalendar now = new GregorianCalendar();
		now.add(Calendar.HOUR_OF_DAY, hours);
		Date date = now.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static String formatDateAfterMinutes(int minutes, String pattern) {
		GregorianCalendar now = new GregorianCalendar();
		now.add(Calendar.MINUTE, minutes);
		Date date = now.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	public static String getTimeThirtyMinutesAgo() {

		GregorianCalendar now = new GregorianCalendar();
		now.add(Calendar.MINUTE, -30);
		Date date = now.getTime();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String getTimeTwentyMinutesLater() {

		GregorianCalendar now = new GregorianCalendar();
		now.add(Calendar.MINUTE, 20);
		Date date = now.getTime();

		// The "HHmm" output, e.g. "0930", is the four-character form that formatTimeHourMinute
		// turns into "09:30".
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		return sdf.format(date);
	}

	public static String getWeekdayName(String date) {
		//Format: yyyy-MM-dd
		int year = Integer.valueOf(date.substring(0, 4));
		// Calendar months are zero-based, so "03" is stored as 2.
		int month = Integer.valueOf(date.substring(5, 7)) - 1;
		int day = Integer.valueOf(date.substring(8, 10));

		Calendar calendar = Calendar.getInstance();
		// Only the date is set; the time of day stays at the current time, which does not change
		// the weekday.
		calendar.set(year, month, day);

		String weekName = "";
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one maps Sunday to
		// case 0 and the "日" suffix.
		switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
		case 0:
			weekName = "日";
			break;
		case 1:
			weekName = "一";
			break;
		case 2:
			weekName = "二";
			break;
		case 3:
			weekName = "三";
			break;
		case 4:
			weekName = "四";
			break;
		case 5:
			weekName = "五";
			break;
		case 6:
			weekName = "六";
			break;
		}
		return "星期" + weekName;
	}

	public static long parseDateTimeToMillis(String dateTime) {
		//Format: yyyy-MM-dd HH:mm:ss
		int year = Integer.valueOf(dateTime.substring(0, 4));
		int month = Integer.valueOf(dateTime.substring(5, 7)) - 1;
		int day = Integer.valueOf(dateTime.substring(8, 10));
		int hour = Integer.valueOf(dateTime.substring(11, 13));
		int minute = Integer.valueOf(dateTime.substring(14, 16));
		int second = Integer.valueOf(dateTime.substring(17, 19));

		GregorianCalendar now = new GregorianCalendar();
		// The fields are read in the device's default time zone, so the same text gives different
		// millis in different zones.
		now.set(year, month, day, hour, minute, second);

		Date date = now.getTime();
		return date.getTime();
	}

	public static String getRelativeTime(long datetimeMs) {
		String relativeTime = "";

		GregorianCalendar now = new GregorianCalendar();
		Long currentTime = now.getTime().getTime();

		now.setTimeInMillis(datetimeMs);

		Date date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);

		// Elapsed time is tested from the largest bucket down, with months counted as 30 days. For
		// example, 9 days (777,600,000 ms) fails the 30-day test, passes the 7-day test, and 9 / 7
		// = 1 gives "1周前".
		Long elapsedTime = currentTime - datetimeMs;
		Long millsecondsOfDay = Long.valueOf("86400000");
		Long millsecondsOfHour = Long.valueOf("3600000");
		Long millsecondsOfMinute = Long.valueOf("60000");

		if (elapsedTime >= millsecondsOfDay * 30) {
			Long elapsedMonth = elapsedTime / (millsecondsOfDay * 30);

			relativeTime += elapsedMonth + "月";

			Long remainMilliseconds = elapsedTime % (millsecondsOfDay * 30);
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfDay * 7) {
			Long elapsedDay = elapsedTime / (millsecondsOfDay * 7);

			relativeTime += elapsedDay + "周";

			Long remainMilliseconds = elapsedTime % (millsecondsOfDay * 7);
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfDay) {
			Long elapsedDay = elapsedTime / millsecondsOfDay;

			relativeTime += elapsedDay + "天";

			Long remainMilliseconds = elapsedTime % millsecondsOfDay;
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfHour) {
			Long elapsedHour = elapsedTime / millsecondsOfHour;

			relativeTime += elapsedHour + "小时";

			Long remainMilliseconds = elapsedTime % millsecondsOfHour;
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfMinute) {
			Long elapsedMinute = elapsedTime
					/ millsecondsOfMinute;

			relativeTime += elapsedMinute + "分钟";

			relativeTime += "前";

		} else {
			// Anything under a minute, including a future time whose difference is negative, shows
			// "当前".
			relativeTime = "当前";
		}

		return relativeTime;
	}
	
	public static String getRelativeTimeFromSeconds(String seconds) {
		String relativeTime = "";

		GregorianCalendar now = new GregorianCalendar();
		Long currentTime = now.getTime().getTime();

		// The argument is epoch seconds as text and is scaled by 1000 before comparing.
		// Long.valueOf throws NumberFormatException on non-numeric input.
		Long datetimeMs = Long.valueOf(seconds);
		now.setTimeInMillis(datetimeMs * 1000);

		Date date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);

		Long elapsedTime = currentTime - datetimeMs * 1000;
		Long millsecondsOfDay = Long.valueOf("86400000");
		Long millsecondsOfHour = Long.valueOf("3600000");
		Long millsecondsOfMinute = Long.valueOf("60000");

		if (elapsedTime >= millsecondsOfDay * 30) {
			Long elapsedMonth = elapsedTime / (millsecondsOfDay * 30);

			relativeTime += elapsedMonth + "月";

			Long remainMilliseconds = elapsedTime % (millsecondsOfDay * 30);
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfDay * 7) {
			Long elapsedDay = elapsedTime / (millsecondsOfDay * 7);

			relativeTime += elapsedDay + "周";

			Long remainMilliseconds = elapsedTime % (millsecondsOfDay * 7);
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfDay) {
			Long elapsedDay = elapsedTime / millsecondsOfDay;

			relativeTime += elapsedDay + "天";

			Long remainMilliseconds = elapsedTime % millsecondsOfDay;
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfHour) {
			Long elapsedHour = elapsedTime / millsecondsOfHour;

			relativeTime += elapsedHour + "小时";

			Long remainMilliseconds = elapsedTime % millsecondsOfHour;
			relativeTime += "前";

		} else if (elapsedTime >= millsecondsOfMinute) {
			Long elapsedMinute = elapsedTime
					/ millsecondsOfMinute;

			relativeTime += elapsedMinute + "分钟";

			relativeTime += "前";

		}

		// This method has no final else branch, so anything under a minute, or any future time,
		// returns an empty string.
		return relativeTime;
	}

	public static String formatTimeHourMinute(String timeString) {

		// Null or empty input returns "" instead of failing; any other input needs at least four
		// characters.
		if (timeString == null || timeString.equals(""))
			return "";

		String hour = timeString.substring(0, 2);
		String minute = timeString.substring(2, 4);

		return hour + ":" + minute;
	}

	public static String formatMonthDay(String dateTimeString) {
		//Format: yyyy-MM-dd HH:mm:ss
		String month = dateTimeString.substring(5, 7);
		String day = dateTimeString.substring(8, 10);
		// Integer.valueOf drops leading zeros, so month "03" and day "05" give "3月5日".
		return Integer.valueOf(month) + "月" + Integer.valueOf(day) + "日";
	}

	public static String getRelativeDayName(String dateString) {
		GregorianCalendar now = new GregorianCalendar();
		Date date = now.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowString = sdf.format(date);

		// Compares exact "yyyy-MM-dd" strings, so the input must be zero-padded. Past dates and
		// anything after the day after tomorrow return null.
		if (nowString.equals(dateString)) {
			return "今天";
		}

		now = new GregorianCalendar();
		now.add(Calendar.DAY_OF_MONTH, 1);
		date = now.getTime();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tomorrowString = sdf.format(date);
		if (tomorrowString.equals(dateString)) {
			return "明天";
		}

		now = new GregorianCalendar();
		now.add(Calendar.DAY_OF_MONTH, 2);
		date = now.getTime();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dayAfterTomorrowString = sdf.format(date);

		if (dayAfterTomorrowString.equals(dateString)) {
			return "后天";
		}

		return null;
	}

	public static String formatCount(int count) {
		String result = "";

		// Up to 9,999,999 the number is shown whole.
		if (count <= 9999999) {
			result = "" + count;
		} else {
			String tmpString = count + "";
			String displayCount = "";
			// Drops the last four digits and keeps the next one as a truncated decimal, so
			// 12345678 gives "1234" + "." + "5" + "万".
			displayCount = tmpString.substring(0, tmpString.length() - 4);

			String decimalString = tmpString.substring(tmpString.length()
					- 4, tmpString.length() - 3);

			displayCount = displayCount + "." + decimalString + "万";

			result = displayCount;
		}

		return result;
	}
}
