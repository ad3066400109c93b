package com.zentaria.lib.ichat.msgutil;

import com.zentaria.lib.ichat.db.DbTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message times as milliseconds for notifications, the chat list and the time dividers of a chat.
 */
public class TimeFormatter {

    /**
     * The time in milliseconds; text that does not fit pattern (an empty pattern: "yyyy-MM-dd HH:mm:ss") is read
     * as "yyyy-MM-dd HH:mm:ss", and text that fits neither gives the current time.
     */
    public static long parseTime(String time, String pattern) {
        if (time != null && pattern != null && !pattern.isEmpty()) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
            } catch (Exception ignored) {
            }
        }
        Date date = time == null ? null : DbTimeUtil.DateFormatter.parseDate(time);
        return date != null ? date.getTime() : System.currentTimeMillis();
    }

    public static long parseToMillis(String time, String pattern) {
        return parseTime(time, pattern);
    }

    /** A chat's time divider: "HH:mm" for today, else "yyyy-MM-dd HH:mm". */
    public static String formatChatTime(android.content.Context context, String time) {
        Date date = new Date(parseTime(time, ""));
        boolean today = DbTimeUtil.DateFormatter.isSameDay(date, new Date());
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
