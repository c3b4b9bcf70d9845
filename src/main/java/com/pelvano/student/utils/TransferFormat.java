/*
 * Turns byte counts and elapsed milliseconds into display strings for speed, remaining time,
 * duration and size. formatSpeed and formatSize pick a unit by threshold and cut decimals through
 * truncateDecimal, while formatEstimatedSize passes its seconds estimate to formatDuration.
 */
package com.pelvano.student.utils;

// 文件格式化
public class TransferFormat {

	/**
	 * Speed comes from computeSpeed in kB/s; at 1024 or more it is divided again and shown as
	 * MB/s, e.g. 2048 gives "2.0MB/s". Both inputs zero give an empty string.
	 */
	public static String formatSpeed(long completedSize, long during) {
		double speed = computeSpeed(completedSize, during);
		if (completedSize == 0 && during == 0) {
			return "";
		}
		if (speed < 1024) {
			return truncateDecimal(Double.toString(speed), 1) + "kB/s";
		}
		else {
			return truncateDecimal(Double.toString(speed / 1024), 1) + "MB/s";
		}
	}

	public static double computeSpeed(long completedSize, long during) {
		double speed = 0;
		if (during == 0) {
			during = 1;
		}
		// Scaled in doubles, so the fraction is kept: 2500 bytes over 1000 ms gives 2.44.
		speed = completedSize * 1000.0 / during / 1024.0;
		return speed;
	}

	public static String formatEstimatedSize(long currentSize, long totalSize, long startTime, long currentTime) {
		// Remaining seconds are elapsed ms times remaining bytes over done bytes, over 1000: 10000
		// ms with 250 of 1000 bytes done gives 30, shown as "(0:0:30)". With no bytes done the
		// divisor is 1.
		int time = Math.round((currentTime - startTime) * (totalSize - currentSize)
				/ ((currentSize == 0) ? 1 : currentSize) / 1000);
		return formatDuration(time);
	}

	public static String formatDuration(int totalSecond) {
		// Fields are not zero-padded: 3725 seconds gives "(1:2:5)".
		int hour = Math.round(totalSecond / 3600);
		int minute = Math.round(totalSecond / 60 % 60);
		int second = Math.round(totalSecond % 60);
		String hs = hour + "";
		String ms = minute + "";
		String ss = second + "";
		return ("(" + hs + ":" + ms + ":" + ss + ")");
	}

	public static String formatSize(long size) {
		// Division is in doubles and truncateDecimal keeps two decimals: 1536 bytes shows "1.5 KB".
		if (size >= 1099511627776l)// TB
			return truncateDecimal(size / 1099511627776.0 + "", 2) + " TB";
		else if (size >= 1073741824)// GB
			return truncateDecimal(size / 1073741824.0 + "", 2) + " GB";
		else if (size >= 1048576)// MB
			return truncateDecimal(size / 1048576.0 + "", 2) + " MB";
		else if (size >= 1024)// KB
			return truncateDecimal(size / 1024.0 + "", 2) + " KB";
		else
			return size + " B";
	}

	/**
	 * Cuts, without rounding, to at most num digits after the point: "2.4414" with 1 becomes
	 * "2.4"; shorter fractions and strings without a point come back unchanged.
	 */
	private static String truncateDecimal(String doubleNumber, int num) {
		if (doubleNumber.contains(".")) {
			String decimal = doubleNumber.replace(".", "T").split("T")[1];
			if (decimal.length() >= num) {
				doubleNumber = doubleNumber.substring(0, doubleNumber.indexOf(".") + 1 + num);
			}
			else {
				int decimalStart = doubleNumber.indexOf(".") + 1;
				doubleNumber = doubleNumber.substring(0, decimal.length() + decimalStart);
			}
		}
		return doubleNumber;
	}
}
