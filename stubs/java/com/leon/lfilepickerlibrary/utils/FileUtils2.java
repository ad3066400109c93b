package com.leon.lfilepickerlibrary.utils;

import java.util.Locale;

/** Stand-in for the unserved LFilePicker library: a byte count as text (B, KB, MB, GB). */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
