package com.zentaria.lib.ichat.db;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text of the chat: messages, records and settings store times as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DbTimeUtil {

    /** Logs a database failure. */
    public static void logError(String message, Throwable e) {
        android.util.Log.e("ichat-db", message, e);
    }


    public static String formatDateTime(String time) {
        return DateFormatter.toDatetime(time);
    }

    public static String formatDatetime(String time) {
        return DateFormatter.toDatetime(time);
    }

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static class DateFormatter {

        /** The current time as "yyyy-MM-dd HH:mm:ss". */
        public static String now() {
            return format(new Date());
        }

        public static String getCurrentTime() {
            return now();
        }

        public static String format(Date date) {
            return new SimpleDateFormat(DATETIME_PATTERN, Locale.US).format(date);
        }

        public static String formatDate(Date date) {
            return format(date);
        }

        /** Reads "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
        public static Date parseDate(String text) {
            try {
                return new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(text);
            } catch (Exception e) {
                return null;
            }
        }

        public static String currentTime() {
            return now();
        }

        /** A message's send time as stored "yyyy-MM-dd HH:mm:ss"; now when it has none, as given when it does not parse. */
        public static String toDatetime(String time) {
            if (time == null || time.isEmpty()) return now();
            Date date = parseDate(time);
            return date == null ? time : format(date);
        }

        public static String formatTime(String time) {
            return toDatetime(time);
        }

        public static String format(String time) {
            return toDatetime(time);
        }

        public static String formatSendTime(String time) {
            return toDatetime(time);
        }

        public static Date toDate(String text) throws ParseException {
            return new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).parse(text);
        }

        /** The start of a room's history: messages after this time are fetched. */
        public static Date toSinceTime(String text) throws ParseException {
            return toDate(text);
        }

        public static Date toSinceTime(Date date) {
            return date;
        }

        /** Whether time a is before time b; a time that does not parse counts as the earliest. */
        public static boolean isBefore(String a, String b) {
            return isBefore(parseDate(a), parseDate(b));
        }

        public static boolean isBefore(String a, Date b) {
            return isBefore(parseDate(a), b);
        }

        public static boolean isBefore(Date a, Date b) {
            if (a == null) return b != null;
            return b != null && a.before(b);
        }

        public static boolean isEarlier(String a, String b) {
            return isBefore(a, b);
        }

        /** The time the given number of days before time. */
        public static String shiftDays(String time, int days) throws ParseException {
            return format(new Date(toDate(time).getTime() - days * 24L * 60 * 60 * 1000));
        }

        public static String formatNow(String pattern) {
            return new SimpleDateFormat(pattern, Locale.US).format(new Date());
        }

        public static String nowFormatted(String pattern) {
            return formatNow(pattern);
        }

        /** A new file name for a compressed picture in a cache folder: "/" and the current time. */
        public static String cacheFileSuffix() {
            return "/" + formatNow("yyyyMMddHHmmssSSS") + ".jpg";
        }

        public static String getCacheSuffix() {
            return cacheFileSuffix();
        }

        public static String newImageName() {
            return cacheFileSuffix();
        }

        public static String formatDay(Date date) {
            return format(date);
        }

        public static boolean isSameDay(Date a, Date b) {
            if (a == null || b == null) return false;
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return day.format(a).equals(day.format(b));
        }

        /** The time in milliseconds; 0 when it does not parse. */
        public static long toMillis(String time) {
            Date date = parseDate(time);
            return date == null ? 0 : date.getTime();
        }

        /** The time from which the offline messages are asked for, as the gateway takes it. */
        public static String toOfflineTime(String time) {
            return toDatetime(time);
        }
    }

    /** Text checks. */
    public static class StringCheck {
        public static boolean isEmpty(CharSequence text) {
            return text == null || text.length() == 0;
        }
    }
}
