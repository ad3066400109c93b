package com.yc.video.tool;

import java.util.Locale;

/** Stand-in for the unserved YCVideoPlayer's PlayerUtils: a millisecond time as mm:ss or HH:mm:ss. */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
