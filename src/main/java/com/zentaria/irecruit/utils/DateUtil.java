/*
 * Formats and parses dates, builds relative "time ago" labels, and shifts or compares Calendars by
 * day of year. Formatting through format2 reuses one shared SimpleDateFormat under a lock. The
 * other parsers and formatters build their own SimpleDateFormat on each call. isOneDayPast,
 * getEpochBaseline and getTimestampString are instance methods, so they need a DateUtil object,
 * while the rest are static.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * date util
 */
public class DateUtil {

    // //////// TIME RELATED //////////

    /**
     * 当前系统的时间戳,当前时区的时间戳,指当前时间至 1970.1.1 （GMT+0）相隔的毫秒数
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 毫秒数格式化为yyyy-MM-dd HH:mm:ss格式
     */
    public static String formatMillis(long millis) {
        // Passing a null format makes format2 fall back to DATETIME_FORMAT.
        return format2(new Date(millis), null);
    }

    /**
     * 毫秒数格式化为自定义格式
     *
     * @param millis 指定时间的时间戳
     * @param format 自定义格式
     */
    public static String formatMillis(long millis, String format) {
        return format2(new Date(millis), format);
    }

    /**
     * 日期格式化为自定义格式
     *
     * @param date   日期,为null时使用当前时间
     * @param format 自定义格式,为空时使用yyyy-MM-dd HH:mm:ss
     */
    public static String format2(Date date, String format) {
        if (TextUtils.isEmpty(format)) {
            format = DATETIME_FORMAT;
        }
        Date d = date != null ? date : new Date();
        // The shared formatter's pattern is mutable state, so applyPattern and format must run as
        // one step. Otherwise two threads could format with each other's pattern.
        synchronized (formatter) {
            formatter.applyPattern(format);
            return formatter.format(d);
        }
    }

    /**
     * 日志显示时间戳格式化，例如：2小时前
     *
     * @param wasMillis 时间戳
     */
    public static String timeAgo(Context context, long wasMillis) {

        final long LESS_THEN_A_SECOND = 1;

        final long ONE_MINUTE = LESS_THEN_A_SECOND * 60;

        final long ONE_HOUR = ONE_MINUTE * 60;

        final long ONE_DAY = ONE_HOUR * 24;

        long nowMillis = System.currentTimeMillis();

        // Whole seconds, truncated. A future timestamp gives a negative value and falls through to
        // the seconds label.
        long diffMillis = (nowMillis - wasMillis) / 1000;// 相差的秒数

        long days = diffMillis / ONE_DAY;
        // Hours and minutes are the remainders within the current day and hour. For example, 5400
        // seconds gives days 0, hours 1, and the label "1 小时 前".
        long hours = diffMillis % ONE_DAY / ONE_HOUR;
        long minutes = diffMillis % ONE_HOUR / ONE_MINUTE;

        if (days >= 1) {
            // Exactly 7 days still shows "7 天前"; only 8 or more collapse to the one-week label.
            if (days > 7) {
                return "1 周 前";
            } else {
                return days + " 天前";
            }
        } else if (hours > 0) {
            return hours + " 小时 前";
        } else if (minutes > 0) {
            if (minutes == 0) {
                return "1 分钟 前";
            }
            return minutes + " 分钟 前";
        }
        // Reached when less than a minute has passed, including 0 and negative differences.
        return diffMillis + " 秒 前";
    }

    /**
     * 当前时间格式化为自定义格式
     *
     * @param pattern 自定义格式
     */
    public static String formatNow(String pattern) {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is built per call, so this does not touch the shared formatter or its
        // lock.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Copies c's instant into a new Calendar, so the input is unchanged. A lenient Calendar rolls
     * an out-of-range day of year into the adjacent year: day 3 minus 5 sets day -2, which lands
     * near the end of the previous year.
     */
    public static Calendar minusDays(Calendar c, int delta) {
        int date = c.get(Calendar.DAY_OF_YEAR);
        Calendar nc = Calendar.getInstance();
        nc.setTimeInMillis(c.getTimeInMillis());
        nc.set(Calendar.DAY_OF_YEAR, date - delta);
        return nc;
    }

    public static Calendar plusDays(Calendar c, int delta) {
        int date = c.get(Calendar.DAY_OF_YEAR);
        Calendar nc = Calendar.getInstance();
        nc.setTimeInMillis(c.getTimeInMillis());
        nc.set(Calendar.DAY_OF_YEAR, date + delta);
        return nc;
    }

    /**
     * Starts from the day-of-year difference, then adds the length of each whole year between the
     * two years. For example, from day 365 of a non-leap year to day 1 of the next year gives -364
     * + 365 = 1. Time of day is ignored.
     */
    public static int daysBetween(Calendar from, Calendar to) {

        int dayfrom = from.get(Calendar.DAY_OF_YEAR);

        int dayto = to.get(Calendar.DAY_OF_YEAR);

        int days = dayto - dayfrom;
        // Cloned so that stepping years does not modify the caller's from.
        Calendar c = (Calendar) from.clone();
        while (c.get(Calendar.YEAR) < to.get(Calendar.YEAR)) {
            days += c.getActualMaximum(Calendar.DAY_OF_YEAR);
            c.add(Calendar.YEAR, 1);
        }
        // Handles the reverse case, where to falls in an earlier year, giving a negative count.
        while (c.get(Calendar.YEAR) > to.get(Calendar.YEAR)) {
            c.add(Calendar.YEAR, -1);
            days -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;

    }

    public static Calendar parseDate(String date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Calendar r = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and the returned Calendar stays at the
            // current time.
            r.setTime(df.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static Calendar parseTime(String time) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Calendar r = Calendar.getInstance();
        try {
            // Only hour and minute come from the text, so the date part of the result is not
            // today's date.
            r.setTime(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static Calendar getPreviousPeriod(Calendar date) {

        int datedate = date.get(Calendar.DAY_OF_YEAR);
        int df = date.get(Calendar.DATE);
        Calendar r = Calendar.getInstance();
        // A day of month below 15 steps back 20 days, otherwise 35. For example, the 10th of March
        // becomes the 18th of February, and the 20th of March becomes the 13th of February in a
        // non-leap year.
        if (df < 15) {
            r.setTimeInMillis(date.getTimeInMillis());
            r.set(Calendar.DAY_OF_YEAR, datedate - 20);
        } else {
            r.setTimeInMillis(date.getTimeInMillis());
            r.set(Calendar.DAY_OF_YEAR, datedate - 35);
        }

        return r;
    }

    public static Calendar getNextPeriod(Calendar date) {
        int datedate = date.get(Calendar.DAY_OF_YEAR);
        int df = date.get(Calendar.DATE);
        Calendar r = Calendar.getInstance();
        // This mirrors getPreviousPeriod: before the 15th it moves forward 35 days, otherwise 20.
        // For example, the 10th of March becomes the 14th of April, and the 20th of March becomes
        // the 9th of April.
        if (df < 15) {
            r.setTimeInMillis(date.getTimeInMillis());
            r.set(Calendar.DAY_OF_YEAR, datedate + 35);
        } else {
            r.setTimeInMillis(date.getTimeInMillis());
            r.set(Calendar.DAY_OF_YEAR, datedate + 20);
        }

        return r;
    }


    /**
     * 判断是否超过一天
     *
     * @param nowDate
     * @param lastPushDate
     * @return
     */
    public boolean isOneDayPast(long nowDate, String lastPushDate) {
        // Keeps the first 11 characters, the date plus its separator, and appends midnight, so the
        // comparison starts from the beginning of that day. A string shorter than 11 characters
        // throws StringIndexOutOfBoundsException.
        String tmpDate = lastPushDate.substring(0, 11) + "00:00:00";
        LogUtils2.logDebug("DDPush", tmpDate);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            // The division is done in long arithmetic before widening to double, so past is whole
            // days since that midnight. For example, 36 hours gives 1, which returns true.
            double past = ((nowDate - format.parse(tmpDate).getTime()) / 24 / 60 / 60 / 1000);

            System.out.println("day  " + past);

            // 如果不少于1天,返回true
            if (past >= 1) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Also returned when the date cannot be parsed.
        return false;
    }

    public long getEpochBaseline() {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            // Parsed in the default time zone; the method returns 0 if parsing fails.
            time = format.parse("2015/08/20 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public String getTimestampString() {
        Calendar calendar = Calendar.getInstance();
        // The leading int plus a String concatenates rather than adds, and MONTH is zero-based,
        // hence the +1. Milliseconds go through the two-digit pad, so 7 becomes "07" while 123
        // stays "123".
        return calendar.get(Calendar.YEAR) + padTwoDigits(calendar.get(Calendar.MONTH) + 1) + padTwoDigits(calendar.get(Calendar.DATE))
                + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + padTwoDigits(calendar.get(Calendar.MINUTE))
                + padTwoDigits(calendar.get(Calendar.SECOND)) + padTwoDigits(calendar.get(Calendar.MILLISECOND));
    }

    private String padTwoDigits(int i) {
        return 0 <= i && i <= 9 ? "0" + i : "" + i;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    /**
     * 获取月份
     *
     * @return 月份
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获取天
     *
     * @return 天
     */
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }


    // simple time unit
    public static final long ONE_HOUR_MS = 60 * 60 * 1000;
    /**
     * These products fit in int range; the largest, one week, is 604,800,000.
     */
    public static final long HALF_DAY_MS = 12 * 60 * 60 * 1000;
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
    public static final long ONE_WEEK_MS = 7 * 24 * 60 * 60 * 1000;
    /**
     * The L suffix is required: 210 × 86,400,000 = 18,144,000,000, which exceeds int range.
     */
    public static final long DAYS_210_MS = 210 * 86400000L;

    // date format
    /**
     * format: yyyy/MM/dd
     */
    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
    /**
     * format: yyyyMM
     */
    public static final String YEAR_MONTH_COMPACT = "yyyyMM";
    /**
     * format: yyyy/MM
     */
    public static final String YEAR_MONTH_SLASH = "yyyy/MM";
    /**
     * format: yyyy-MM-dd HH:mm:ss (24小时制)
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * format: yyyy-MM-dd
     */
    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd";
    /**
     * format: MM-dd HH:mm:ss
     */
    public static final String SHORT_DATETIME_FORMAT = "MM-dd HH:mm:ss";
    /**
     * format: dd/MM/yyyy, hh:mm
     */
    public static final String DAY_FIRST_FORMAT = "dd/MM/yyyy, hh:mm";
    /**
     * format: yyyy.MM.dd.
     */
    public static final String DATE_FORMAT_DOT = "yyyy.MM.dd";
    /**
     * format: yyyy/MM/dd HH:mm:ss
     */
    public static final String DATETIME_SLASH_FORMAT = "yyyy/MM/dd HH:mm:ss";
    /**
     * format: yyyyMMddHHmmss
     */
    public static final String COMPACT_DATETIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * format: MM/dd HH:mm
     */
    public static final String MONTH_DAY_TIME_FORMAT = "MM/dd HH:mm";
    /**
     * format: MM-dd
     */
    public static final String MONTH_DAY_FORMAT = "MM-dd";
    /**
     * format: HH:mm
     */
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * format2 applies a pattern on every call, so this formatter's current pattern is whichever
     * one was last applied.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat();
}
