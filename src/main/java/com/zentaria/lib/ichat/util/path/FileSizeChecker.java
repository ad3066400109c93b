package com.zentaria.lib.ichat.util.path;

import java.io.File;

/** The size check of a file chosen to send: "limit" when it is over the limit, else its size in bytes. */
public class FileSizeChecker {

    private FileSizeChecker() {
    }

    public static String check(String path, long limit) {
        long size = path == null ? 0 : new File(path).length();
        return size > limit ? "limit" : String.valueOf(size);
    }

    public static String checkSize(String path, long limit) {
        return check(path, limit);
    }
}
