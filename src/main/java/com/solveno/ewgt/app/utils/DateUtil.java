package com.solveno.ewgt.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting and parsing helpers.
 */
public class DateUtil {

	/** Date format of the server ("2015-04-24 10:12:45"); a bare date "2015-04-24" is read too. */
	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Parses date with pattern; returns null when the text does not fit.
	 */
	public static Date stringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Turns a server date into list text: "刚刚", "N分钟前", "N小时前" for today, "昨天", "前天",
	 * otherwise the day ("yyyy-MM-dd"). Text that is no date comes back unchanged, null as "".
	 */
	public static String getFormatTime(String time) {
		if (time == null)
			return "";
		Date date = stringToDate(time, SERVER_PATTERN);
		if (date == null)
			date = stringToDate(time, DATE_PATTERN);
		if (date == null)
			return time;

		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		int days = dayNumber(now) - dayNumber(then);
		if (days == 0 && time.length() > DATE_PATTERN.length()) {
			long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000;
			if (minutes < 1)
				return "刚刚";
			if (minutes < 60)
				return minutes + "分钟前";
			return (minutes / 60) + "小时前";
		}
		if (days == 0)
			return "今天";
		if (days == 1)
			return "昨天";
		if (days == 2)
			return "前天";
		return dateToString(date, DATE_PATTERN);
	}

	/** Days since the epoch in local time, so two dates can be compared by calendar day. */
	private static int dayNumber(Calendar c) {
		long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		return (int) (local / (24L * 60 * 60 * 1000));
	}
}
