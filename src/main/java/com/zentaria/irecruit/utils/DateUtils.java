/*
 * Static helpers that format dates, parse slash-separated dates, and read today's year, month and
 * day. They also shift a Calendar by a period whose length depends on the day of the month.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String formatTime(long time, String newPattern) {
		return formatDate(new Date(time), newPattern);
	}

	public static String formatDate(Date date, String newPattern) {
		// An empty or null pattern falls back to yyyy-MM-dd HH:mm:ss, and a null date means now.
		if(TextUtils.isEmpty(newPattern)){
			newPattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(newPattern);
		if(date == null){
			date = new Date();
		}
		return formatter.format(date);
	}
	

	public static int daysBetween(Calendar now, Calendar returnDate) {
		return DateUtil.daysBetween(now, returnDate);
	}
	
	public static Calendar parseDate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Calendar cal = Calendar.getInstance();
		try {
			// On a parse failure the stack trace is printed and the current time is returned.
			cal.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}
	
	public static Calendar subtractPeriod(Calendar date){
		int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
		int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
		Calendar cal = Calendar.getInstance();
		// Before the 15th the date goes back 20 days, otherwise 35, and the time of day is kept. A
		// lenient Calendar rolls a negative day of year into the previous year. Example: March 20
		// of a non-leap year is day 79, and 79 - 35 = 44 gives February 13.
		if(dayOfMonth < 15){
			cal.setTimeInMillis(date.getTimeInMillis());
			cal.set(Calendar.DAY_OF_YEAR, dayOfYear - 20);

		} else {
			cal.setTimeInMillis(date.getTimeInMillis());
			cal.set(Calendar.DAY_OF_YEAR, dayOfYear - 35);
		}
		return cal;
	}
	
	public static Calendar addPeriod(Calendar date){
		int dayOfYear = date.get(Calendar.DAY_OF_YEAR);
		int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
		Calendar cal = Calendar.getInstance();
		// Mirrors subtractPeriod: 35 days forward before the 15th, otherwise 20. Example: January
		// 10 is day 10, and 10 + 35 = 45 gives February 14.
		if(dayOfMonth < 15){
			cal.setTimeInMillis(date.getTimeInMillis());
			cal.set(Calendar.DAY_OF_YEAR, dayOfYear + 35);
		} else {
			cal.setTimeInMillis(date.getTimeInMillis());
			cal.set(Calendar.DAY_OF_YEAR, dayOfYear + 20);
		}
		return cal;
	}
	
	public String getTimestamp(){
		Calendar cal = Calendar.getInstance();
		// Fields are joined without separators, with the month made 1-based. Milliseconds also
		// pass through padTwoDigits, so 5 ms becomes 05 but 123 ms stays 123, giving 16 or 17
		// digits in all.
		String timestamp = cal.get(Calendar.YEAR) + padTwoDigits(cal.get(Calendar.MONTH)+1) + padTwoDigits(cal.get(Calendar.DAY_OF_MONTH)) + 
				padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + padTwoDigits(cal.get(Calendar.MINUTE)) + padTwoDigits(cal.get(Calendar.SECOND)) + 
				padTwoDigits(cal.get(Calendar.MILLISECOND));
		return timestamp;
	}
	
	private String padTwoDigits(int num){
		if(num>=0 && num<=9){
			return "0"+num;
		} else {
			return num + "";
		}
		
	}
	
	public static int getCurrentYear(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	public static int getCurrentMonth(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	public static int getCurrentDay(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
