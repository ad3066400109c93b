/*
 * Formats instants through one shared SimpleDateFormat, parses fixed string layouts into Calendar
 * objects, shifts calendars by days, weeks, months or years, and measures the gap between two
 * calendars in days, months or years. The day, week and half-month shifts copy the input's instant
 * into a fresh Calendar.getInstance() and then set one field. That leaves the input untouched and
 * lets the default lenient calendar carry any overflow into a neighbouring year. The month and
 * year shifts instead build a new calendar on day 1 or January 1. The parse helpers create a new
 * formatter on each call, so they need no locking.
 */
package com.zentaria.lib.ichat.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * These intervals are computed in long arithmetic because 210 days is 18,144,000,000 ms, well
     * past the int maximum of about 2.1 billion; without the L suffix the product would overflow.
     */
    public static final long HOUR_MILLIS = 60L * 60 * 1000;
    public static final long HALF_DAY_MILLIS = 12L * HOUR_MILLIS;
    public static final long DAY_MILLIS = 24L * HOUR_MILLIS;
    public static final long WEEK_MILLIS = 7L * DAY_MILLIS;
    public static final long DAYS_210_MILLIS = 210L * DAY_MILLIS;
    public static final String DATE_PATTERN_SLASH = "yyyy/MM/dd";
    public static final String DATE_PATTERN_US = "MM/dd/yyyy";
    public static final String YEAR_MONTH_PATTERN = "yyyyMM";
    public static final String MONTH_YEAR_PATTERN = "MM/yyyy";
    public static final String YEAR_PATTERN = "yyyy";
    public static final String DATE_TIME_PATTERN_DASH = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_PATTERN_US = "MM/dd/yyyy HH:mm:ss";
    public static final String DATE_TIME_PATTERN_US_MINUTES = "MM/dd/yyyy HH:mm";
    public static final String DATE_PATTERN_DASH = "yyyy-MM-dd";
    public static final String MONTH_DAY_TIME_DASH = "MM-dd HH:mm:ss";
    public static final String CHINESE_DATE_PATTERN = "yyyy\u5e74MM\u6708dd\u65e5";
    /**
     * Uses hh, the 1 to 12 hour of the day, unlike the HH patterns here, which run from 0 to 23.
     */
    public static final String DAY_MONTH_YEAR_TIME_PATTERN = "dd/MM/yyyy, hh:mm";
    public static final String DATE_TIME_PATTERN_SLASH = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_TIME_PATTERN_SLASH_MINUTES = "yyyy/MM/dd HH:mm";
    public static final String MONTH_DAY_TIME_SLASH = "MM/dd HH:mm";
    public static final String MONTH_DAY_DASH = "MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";

    public static String formatDate(long pTime) {
        return formatDate(new Date(pTime), null);
    }

    public static String formatDate(long pTime, String pPattern) {
        return formatDate(new Date(pTime), pPattern);
    }

    /**
     * A null or empty pattern falls back to DATE_TIME_PATTERN_DASH, and a null date falls back to
     * now. Applying the pattern and formatting happen inside one synchronized call, so no other
     * thread's pattern can slip in between; with TIME_PATTERN, a time of 14:05 comes out as
     * "14:05".
     */
    public static synchronized String formatDate(Date pTime, String pPattern) {
        if (TextUtils.isEmpty(pPattern)) pPattern = DATE_TIME_PATTERN_DASH;
        sharedFormatter.applyPattern(pPattern);
        if (null == pTime) pTime = new Date();
        return sharedFormatter.format(pTime);
    }

    /**
     * All callers share this one formatter, and each call changes its pattern, so the methods
     * that use it are synchronized.
     */
    public static SimpleDateFormat sharedFormatter = (SimpleDateFormat) SimpleDateFormat.getInstance();

    /**
     * Applies the same defaults as formatDate, but the formatted string is discarded. The returned
     * calendar holds the whole instant of pTime, or now when pTime is null, whatever the pattern.
     */
    public static synchronized Calendar toCalendar(Date pTime, String pPattern) {
        if (TextUtils.isEmpty(pPattern)) pPattern = DATE_TIME_PATTERN_DASH;
        sharedFormatter.applyPattern(pPattern);
        if (null == pTime) pTime = new Date();
        sharedFormatter.format(pTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pTime);
        return calendar;
    }

    /**
     * Turns how long ago pTime was, in whole seconds, into one number followed by an escaped unit
     * suffix.
     */
    public static String getRelativeTime(Context pContext, long pTime) {
        long timeSpan = (System.currentTimeMillis() - pTime) / 1000;
        long secondsPerDay = 60 * 60 * 24;
        // Splits the span into whole days, then the leftover hours and the leftover minutes; 5400
        // seconds gives day 0, hour 1 and minute 30, so the hour text with 1 is chosen.
        long day = (timeSpan / secondsPerDay);
        long hour = (timeSpan % secondsPerDay) / 3600;
        long minute = timeSpan % 3600 / 60;
        String relativeTime = "";
        // Below one day, the first non-zero unit wins, hours before minutes, and only a span under
        // a minute shows raw seconds. A pTime in the future gives a negative span, which also
        // lands in the seconds text.
        if (day < 1) {
            if (hour > 0) {
                relativeTime = hour + " \u5c0f\u65f6 \u524d";
            } else if (minute > 0) {
                minute = minute == 0 ? 1 : minute;
                relativeTime = minute + " \u5206\u949f \u524d";
            } else {
                relativeTime = timeSpan + " \u79d2 \u524d";
            }
        } else {
            // Eight days or more all show the same fixed one-week text, while 1 to 7 days show the
            // day count; for example, 200000 seconds is day 2.
            if (day > 7) {
                relativeTime = "1 \u5468 \u524d";
            } else {
                relativeTime = day + " \u5929\u524d";
            }
        }
        return relativeTime;
    }

    /**
     * Moves back by days through DAY_OF_YEAR on a copy and keeps the time of day. The copy uses
     * the default time zone rather than the input's.
     */
    public static Calendar minusDays(Calendar calendar, int days) {
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
        int result = dayOfYear - days;
        // Results below 1 roll into the previous year: day-of-year 3 minus 5 gives -2, which the
        // lenient calendar resolves to three days before the first day of the year.
        targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        return targetCalendar;
    }

    /**
     * Same as minusDays in the other direction; a sum past the year's last day rolls into the next
     * year, so day 360 plus 10 in a 365-day year lands on day 5.
     */
    public static Calendar plusDays(Calendar calendar, int days) {
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
        int result = dayOfYear + days;
        targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        return targetCalendar;
    }

    /**
     * Moves the WEEK_OF_YEAR field on a copy of the input's instant, with the same lenient
     * rollover across years as the day shifts.
     */
    public static Calendar minusWeeks(Calendar calendar, int weeks) {
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
        targetCalendar.set(Calendar.WEEK_OF_YEAR, weekOfYear - weeks);
        return targetCalendar;
    }

    public static Calendar plusWeeks(Calendar calendar, int weeks) {
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
        targetCalendar.set(Calendar.WEEK_OF_YEAR, weekOfYear + weeks);
        return targetCalendar;
    }


    /**
     * Returns the first day of the month that lies months before the input's month. Only year,
     * month and day are set on a fresh calendar, so the time of day is the current time.
     */
    public static Calendar minusMonths(Calendar calendar, int months) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int result = month - months;
        Calendar targetCalendar = Calendar.getInstance();
        if (result < 0) {
            // For a negative result, the year drops by one more than the whole years in result,
            // and the month wraps back into 0 to 11. March (2) minus 5 gives -3, so the year goes
            // back one and the month becomes -3 + 12 = 9, October. At -12 the month becomes 12,
            // which the lenient calendar carries to January of the year after calYear.
            int list = result / 12;
            int calYear = year + list - 1;
            int calMonth = result % 12 + 12;
            targetCalendar.set(calYear, calMonth, 1);
        } else {
            targetCalendar.set(year, result, 1);
        }
        return targetCalendar;
    }

    /**
     * Returns the first day of the month that lies months after the input's, with the current time
     * of day, using the same year-and-month arithmetic as minusMonths in reverse.
     */
    public static Calendar plusMonths(Calendar calendar, int months) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int result = month + months;
        Calendar targetCalendar = Calendar.getInstance();
        // November (10) plus 3 gives 13, so the year rises by 13 / 12 = 1 and the month becomes 13
        // % 12 = 1, February.
        if (result > 11) {
            int list = result / 12;
            int calYear = year + list;
            int calMonth = result % 12;
            targetCalendar.set(calYear, calMonth, 1);
        } else {
            targetCalendar.set(year, result, 1);
        }
        return targetCalendar;
    }

    /**
     * Steps back 20 days when the input falls before the 15th of its month and 35 days otherwise,
     * on a copy that keeps the time of day; day-of-year 100 on the 10th becomes day 80.
     */
    public static Calendar shiftHalfMonthBack(Calendar calendar) {
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfMonth = calendar.get(Calendar.DATE);
        Calendar targetCalendar = Calendar.getInstance();
        if (dayOfMonth < 15) {
            int result = dayOfYear - 15 - 5;
            targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
            targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        } else {
            int result = dayOfYear - 30 - 5;
            targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
            targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        }
        return targetCalendar;
    }

    /**
     * Mirror of shiftHalfMonthBack with the spans swapped: 35 days ahead before the 15th, and 20
     * days ahead from the 15th on.
     */
    public static Calendar shiftHalfMonthForward(Calendar calendar) {
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dayOfMonth = calendar.get(Calendar.DATE);
        Calendar targetCalendar = Calendar.getInstance();
        if (dayOfMonth < 15) {
            int result = dayOfYear + 30 + 5;
            targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
            targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        } else {
            int result = dayOfYear + 15 + 5;
            targetCalendar.setTimeInMillis(calendar.getTimeInMillis());
            targetCalendar.set(Calendar.DAY_OF_YEAR, result);
        }
        return targetCalendar;
    }

    public static Calendar getFirstDayOfPrevYear(Calendar calendar) {
        return firstDayOfYearBefore(calendar, 1);
    }

    public static Calendar getFirstDayOfNextYear(Calendar calendar) {
        return firstDayOfYearAfter(calendar, 1);
    }

    /**
     * Builds January 1 of the input's year minus years on a fresh calendar, so hours, minutes and
     * seconds are those of the moment of the call; getFirstDayOfPrevYear passes 1.
     */
    public static Calendar firstDayOfYearBefore(Calendar calendar, int years) {
        int year = calendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.set(year - years, Calendar.JANUARY, 1);
        return targetCalendar;
    }

    public static Calendar firstDayOfYearAfter(Calendar calendar, int years) {
        int year = calendar.get(Calendar.YEAR);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.set(year + years, Calendar.JANUARY, 1);
        return targetCalendar;
    }

    /**
     * Counts calendar days from pickedCalendar to targetCalendar and ignores the time of day; the
     * result is positive when the target is later. It adds the lengths of the full years from the
     * earlier year up to, but not including, the later one, then adds the difference of the two
     * day-of-year values.
     */
    public static int daysBetween(Calendar pickedCalendar, Calendar targetCalendar) {
        int iDay1 = pickedCalendar.get(Calendar.DAY_OF_YEAR);
        int iDay2 = targetCalendar.get(Calendar.DAY_OF_YEAR);
        int iYear1 = pickedCalendar.get(Calendar.YEAR);
        int iYear2 = targetCalendar.get(Calendar.YEAR);
        int result = 0;
        if (iYear1 != iYear2) {
            int j = iYear1 < iYear2 ? iYear1 : iYear2;
            int maxYear = iYear1 < iYear2 ? iYear2 : iYear1;
            int i = 0;
            // Sum the days of every full year between the two years, counting leap years
            for (int k = j; k < maxYear; k++) {
                if (k % 4 == 0 && k % 100 != 0 || k % 400 == 0) {
                    i += 366;
                } else {
                    i += 365;
                }
            }
            // Worked case: day 365 of a 365-day year against day 1 of the next year gives 365 + (1
            // - 365) = 1; with the arguments swapped it gives -365 + (365 - 1) = -1.
            if (iYear1 > iYear2) {
                result = i * -1 + (iDay2 - iDay1);
            } else {
                result = i + (iDay2 - iDay1);
            }
        } else {
            result = iDay2 - iDay1;
        }
        return result;
    }

    /**
     * Counts calendar months from pickedCalendar to targetCalendar and ignores the day: November
     * (10) of one year to February (1) of the next gives 12 + (1 - 10) = 3.
     */
    public static int monthsBetween(Calendar pickedCalendar, Calendar targetCalendar) {
        int iMonth1 = pickedCalendar.get(Calendar.MONTH);
        int iMonth2 = targetCalendar.get(Calendar.MONTH);
        int iYear1 = pickedCalendar.get(Calendar.YEAR);
        int iYear2 = targetCalendar.get(Calendar.YEAR);
        if (iYear1 == iYear2) {
            return iMonth2 - iMonth1;
        } else {
            return (iYear2 - iYear1) * 12 + (iMonth2 - iMonth1);
        }
    }

    /**
     * Compares only the year fields, so the last day of one year against the first day of the next
     * already counts as 1.
     */
    public static int yearsBetween(Calendar pickedCalendar, Calendar targetCalendar) {
        int iYear1 = pickedCalendar.get(Calendar.YEAR);
        int iYear2 = targetCalendar.get(Calendar.YEAR);
        return iYear2 - iYear1;
    }

    /**
     * Parses month/day/year text. When the text does not match, the stack trace is printed and the
     * returned calendar still holds the current time; the other parse helpers below behave the
     * same way.
     */
    public static Calendar parseUsDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar1;
    }

    public static Calendar parseIsoDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Fields missing from yyyyMM take the formatter's defaults, so the result falls on the first
     * day of the month at midnight.
     */
    public static Calendar parseYearMonth(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM");
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf1.parse(date));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return calendar1;
    }

    /**
     * A null pattern delegates to parseUsDate; any other pattern is used as given.
     */
    public static Calendar parseDate(String date, String pattern) {
        if (null == pattern) return parseUsDate(date);
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf1.parse(date));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return calendar1;
    }

    /**
     * Only hours and minutes are read, so the date fields come from the formatter's defaults, not
     * from today.
     */
    public static Calendar parseTime(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        Calendar calendar1 = Calendar.getInstance();
        try {
            calendar1.setTime(sdf1.parse(date));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return calendar1;
    }


    /**
     * Reports whether selectedTime is at least a full day after midnight of the day in
     * currentTime, that is, on a later calendar day; a parse failure returns false.
     */
    public boolean isOverOneDay(long selectedTime, String currentTime) {
        // Needs a currentTime of at least 11 characters, or substring throws. The first 11 are
        // taken as the yyyy/MM/dd date plus its trailing space, and midnight is appended.
        String nowDay = currentTime.substring(0, 11) + "00:00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            Date nowDayDate = sdf.parse(nowDay);
            long currTimeMillis = nowDayDate.getTime();
            // The millisecond gap is turned into fractional days: 30 hours after midnight gives
            // 1.25 and returns true, while 23 hours gives about 0.96 and returns false.
            double result = ((double) (selectedTime - currTimeMillis) / 24.0 / 60.0 / 60.0 / 1000);
            System.out.println("day  " + result);
            if (result >= 1) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses a fixed date-time string in the default time zone into epoch milliseconds, returning
     * 0 if parsing fails.
     */
    public long getStartTimestamp() {
        String whitelistStartTime = "2015/08/20 00:00:00";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long startTimeMillis = 0;
        try {
            startTimeMillis = sdf1.parse(whitelistStartTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTimeMillis;
    }

    /**
     * Joins year, month, day, hour, minute, second and millisecond with no separators, with the
     * month shifted to 1-based. Month index 2 becomes "03" and millisecond 42 becomes "042",
     * giving 17 digits in all for a four-digit year.
     */
    public static String getNowCompact() {
        Calendar localCalendar = Calendar.getInstance();
        String simpleDateString = localCalendar.get(Calendar.YEAR) + padTwoDigits(1 + localCalendar.get(Calendar.MONTH)) + padTwoDigits(localCalendar.get(Calendar.DAY_OF_MONTH)) + padTwoDigits(localCalendar.get(Calendar.HOUR_OF_DAY)) + padTwoDigits(localCalendar.get(Calendar.MINUTE)) + padTwoDigits(localCalendar.get(Calendar.SECOND)) + padThreeDigits(localCalendar.get(Calendar.MILLISECOND));
        return simpleDateString;
    }

    /**
     * Instance counterpart of getNowCompact, giving the same output.
     */
    public  String getNowCompactText() {
        Calendar localCalendar = Calendar.getInstance();
        String simpleDateString = localCalendar.get(Calendar.YEAR) + padTwoDigits(1 + localCalendar.get(Calendar.MONTH)) + padTwoDigits(localCalendar.get(Calendar.DAY_OF_MONTH)) + padTwoDigits(localCalendar.get(Calendar.HOUR_OF_DAY)) + padTwoDigits(localCalendar.get(Calendar.MINUTE)) + padTwoDigits(localCalendar.get(Calendar.SECOND)) + padThreeDigits(localCalendar.get(Calendar.MILLISECOND));

        return simpleDateString;
    }

    private static String padOneBased(int intToPad) {
        return ((intToPad >= 1) && (intToPad <= 9)) ? "0" + intToPad : intToPad+"";
    }

    /**
     * Adds a leading zero only for 0 to 9: 7 gives "07", while 12 and negative values pass through
     * unchanged.
     */
    private static String padTwoDigits(int intToPad) {
        return ((intToPad >= 0) && (intToPad <= 9)) ? "0" + intToPad : intToPad+"";
    }

    /**
     * Pads to three digits: 5 gives "005", 42 gives "042", and 123 stays "123".
     */
    private static String padThreeDigits(int intToPad) {
        return ((intToPad >= 0) && (intToPad <= 9))
                ? "00" + intToPad
                : ((intToPad >= 10) && (intToPad <= 99) ? "0" + intToPad : intToPad+"");
    }
    public static int getCurrentYear() {
        Calendar localCalendar = Calendar.getInstance();
        return localCalendar.get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        Calendar localCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to return 1 to 12.
        return localCalendar.get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        Calendar localCalendar = Calendar.getInstance();
        return localCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares two HH:mm times on the same default date and returns true only when startTime is
     * strictly later; equal times or a parse failure give false.
     */
    public  static boolean isTimeAfter(String startTime, String endTime){
        DateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = df.parse(startTime);
            Date endDate = df.parse(endTime);
            if (startDate.getTime() > endDate.getTime()) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Builds a new formatter on each call, so unlike formatDate it needs no locking.
     */
    public static String getNowShortTime(){
        Date nowDate = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormatShortTime = new SimpleDateFormat("MM-dd HH:mm:ss");
        return simpleDateFormatShortTime.format(nowDate);
    }
    public static Calendar parseDashDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
    /**
     * Changes the passed calendar. It sets the day to 1, then roll moves back one day within the
     * same month, wrapping to the month's last day without touching month or year, and that day is
     * returned. For April, the calendar is left on the 30th and 30 comes back.
     */
    public static int getMaxDayOfMonth(Calendar calendar) {
        calendar.set(Calendar.DATE,1);
        calendar.roll(Calendar.DATE,-1);
        return calendar.get(Calendar.DATE);
    }

}
