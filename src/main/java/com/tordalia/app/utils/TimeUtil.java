package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them. Shown dates use English month and day names
 * (getEnFormat); sent dates are "yyyy-MM-dd" or "yyyy-MM".
 */
public class TimeUtil {

	public static SimpleDateFormat getEnFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH);
	}

	public static String getNowTime(String pattern) {
		return formatTime(new Date(), pattern);
	}

	public static String getToday() {
		return getNowTime("yyyy-MM-dd");
	}

	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Zero-based, like Calendar.MONTH. */
	public static int getNowMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static String formatTime(Date date, String pattern) {
		return getEnFormat(pattern).format(date);
	}

	/** Null when the text does not match the pattern. */
	public static Date formatTimeToDate(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	/** Rewrites time from one pattern to another; text that does not parse is returned unchanged. */
	public static String parseTime(String time, String fromPattern, String toPattern) {
		Date date = formatTimeToDate(time, fromPattern);
		return date == null ? time : formatTime(date, toPattern);
	}

	/** A "yyyy-MM-dd" date shown as "dd MMM yyyy". */
	public static String formatDate(String date) {
		return parseTime(date, "yyyy-MM-dd", "dd MMM yyyy");
	}

	/** A "yyyy-MM-dd" date shown with the given pattern. */
	public static String formatDate(String date, String pattern) {
		return parseTime(date, "yyyy-MM-dd", pattern);
	}

	/** "yyyy-MM-dd" of a zero-based month. */
	public static String formatDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		return formatTime(cal.getTime(), "yyyy-MM-dd");
	}

	/** "yyyy-MM" of a zero-based month. */
	public static String formatMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		return formatTime(cal.getTime(), "yyyy-MM");
	}

	/** "yyyy-MM-dd" of the day that many days from today. */
	public static String afterFormatDate(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return formatTime(cal.getTime(), "yyyy-MM-dd");
	}

	/** The first day of the seven that end today. */
	public static String preWeeks(String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -6);
		return formatTime(cal.getTime(), pattern);
	}

	/** English weekday of a "yyyy-MM-dd" date, "" when it does not parse. */
	public static String getDayOfWeekByDate(String date) {
		Date d = formatTimeToDate(date, "yyyy-MM-dd");
		return d == null ? "" : formatTime(d, "EEEE");
	}

	/** True when first is later than second; type 0 compares "yyyy-MM-dd" days, 1 "yyyy-MM" months. */
	public static boolean compareTime(String first, String second, int type) {
		return compareTime(first, second, type == 1 ? "yyyy-MM" : "yyyy-MM-dd");
	}

	/** True when first is later than second; false when either does not match the pattern. */
	public static boolean compareTime(String first, String second, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(first).after(format.parse(second));
		} catch (ParseException e) {
			return false;
		}
	}
}
