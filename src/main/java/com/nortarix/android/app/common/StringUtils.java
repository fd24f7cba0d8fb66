package com.nortarix.android.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: emptiness, digits only, and a time told as how long ago it was.
 */
public class StringUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** True for null and for text of blanks only. */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/** True for a non-empty text of digits only. */
	public static boolean isNumeric(String input) {
		if (input == null || input.length() == 0) {
			return false;
		}
		for (int i = 0; i < input.length(); i++) {
			if (!Character.isDigit(input.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time as 刚刚, N分钟前, N小时前, 昨天, 前天, N天前, or the date itself
	 * when older than ten days; "" when it cannot be read.
	 */
	public static String friendly_time(String sdate) {
		// A new format is made on every call, since SimpleDateFormat keeps state while it parses.
		Date time;
		try {
			time = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(sdate);
		} catch (ParseException | NullPointerException e) {
			return "";
		}
		// A time in the future gives a negative difference and so "刚刚".
		long diff = System.currentTimeMillis() - time.getTime();
		long minutes = diff / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		// Days are whole 24-hour spans, not calendar days: 1500 minutes is one day and gives "昨天",
		// even within the same date.
		long days = minutes / (24 * 60);
		if (days == 1) {
			return "昨天";
		}
		if (days == 2) {
			return "前天";
		}
		if (days <= 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}
}
