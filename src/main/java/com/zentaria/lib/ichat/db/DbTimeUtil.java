package com.zentaria.lib.ichat.db;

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
            return new SimpleDateFormat(DATETIME_PATTERN, Locale.getDefault()).format(date);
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
    }
}
