/*
 * Measures and clears the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. getCacheSize sums sizes through the recursive getFileSize and turns
 * the byte count into text with formatSize. clearCache removes both trees through the recursive
 * deleteDirectory. The class keeps no state between calls.
 */
package com.zentaria.irecruit.error;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 获取缓存信息,sdcard的根目录/data/data目录下都进行统计
     */
    public static String getCacheSize(Context context) {
        // If any step throws, the running total so far is still formatted and returned instead of
        // failing.
        long fileSize = 0;
        try {
            String dataDir = context.getCacheDir().getPath();//  /data/data/包名/cache
            File file = new File(dataDir);
            //取得当前文件占的空间
            long dataSize = getFileSize(file);
            fileSize += dataSize;

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                //  /mnt/sdcard/Android/data/包名/cache
                File externalCacheDir = context.getExternalCacheDir();
                // When getExternalCacheDir gives null, listFiles throws inside getFileSize's own
                // try and that call returns 0, so only the internal size counts.
                long filesize = getFileSize(externalCacheDir);

                fileSize = fileSize + filesize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(fileSize);
    }

    /**
     * 清除app缓存，sdcard的根目录/data/data目录下都进行清除
     */
    public static void clearCache(Context context) {
        //  /data/data/包名/cache
        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //  /mnt/sdcard/Android/data/包名/cache
            deleteDirectory(context.getExternalCacheDir());
        }
    }


    /**
     * Deletes depth first because a directory can only be removed once it is empty. It stops at
     * the first failed deletion and returns false. A null file counts as success. The directory
     * passed in is deleted as well, not only its contents.
     */
    private static boolean deleteDirectory(File file) {
        //是目录时先递归删除其中的内容
        if (file != null && file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                for (int i = 0, len = files.length; i < len; i++) {
                    File fi = new File(file, files[i]);
                    if (!deleteDirectory(fi)) {
                        return false;
                    }
                }
            }
        }
        return file == null ? true : file.delete();
    }

    /**
     * 获取文件夹大小
     */
    public static long getFileSize(File f) throws Exception {
        // Only regular file lengths are added. Subdirectories are recursed into and contribute
        // nothing of their own. A path that is not a directory yields null from listFiles and
        // gives 0.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0, len = flist.length; i < len; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024. Under 1024 bytes the result is "0K". 1536 bytes gives 1.5 and
        // "1.50KB". 3145728 bytes gives 3072 KB, then 3 MB, and "3.00MB". Values are rounded half
        // up to two places.
        double kiloByte = size / 1024;

        //五种情况 小于1 小于1024 小于1024x1024 小于1024x1024x1024 大于1024x1024x1024
        if (kiloByte < 1) {
            return "0K";
        } else if (kiloByte < 1024) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else {
            //同理
            double megaByte = kiloByte / 1024;
            double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            } else {
                double teraByte = gigaByte / 1024;
                if (teraByte < 1) {
                    return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                } else {
                    return new BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                }
            }
        }
    }


}
