/*
 * Reads the file's length in bytes and divides it by a power of 1024 for the chosen unit.
 */
package com.zentaria.irecruit.utils;

import java.io.File;

/**
 * 文件大小工具类
 */
public class FileSizeUtils {

    /**
     * 文件大小，sizeType 2 为 KB，3 为 MB，4 为 GB，其他为字节
     */
    public static double getFileSize(String filePath, int sizeType) {
        // File.length() is 0 for a missing file, so the result is then 0 in any unit.
        double size = new File(filePath).length();
        switch (sizeType) {
            case 2:
                return size / 1024;
            case 3:
                return size / (1024 * 1024);
            case 4:
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }
}
