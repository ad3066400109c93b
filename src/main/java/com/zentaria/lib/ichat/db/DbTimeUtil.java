package com.zentaria.lib.ichat.db;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text of the chat: messages, records and settings store times as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DbTimeUtil {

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
    }
}
