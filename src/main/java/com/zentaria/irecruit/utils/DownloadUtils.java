/*
 * Downloads HTTP resources to local storage by copying the connection's input stream into a file
 * in 1 KB chunks. downloadFile writes to a path the caller gives, logs progress against the
 * declared content length and reports success as a boolean. downloadAttachment takes the file name
 * from the Content-Disposition header and places the file under the download directory built from
 * getStoragePath. It refuses any name that resolves outside that directory. Exceptions in either
 * method are caught and returned as false or null.
 */
package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.zentaria.irecruit.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtils {

    /**
     * Returns true only after the whole body has been copied to filePath; it returns false when no
     * positive content length is reported, when filePath is empty, or on any exception.
     */
    public boolean downloadFile(String httpUrl, String filePath) {
        try {
            URL url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            InputStream is = conn.getInputStream();
            // getContentLength gives -1 when the length is unknown, so such responses fail the
            // check below and are never used as the divisor in the progress log.
            long fileSize = conn.getContentLength();
            long total = 0;
            if (fileSize < 1 || is == null) {
                return false;
            } else {
                if (TextUtils.isEmpty(filePath)) return false;
                File mFile = new File(filePath);
                if (!mFile.exists()) {
                    // Creates missing parent directories so FileOutputStream can open the file; an
                    // existing file at filePath is overwritten.
                    mFile.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(filePath);
                byte[] buf = new byte[1024];
                int downLoadFileSize;
                while ((downLoadFileSize = is.read(buf)) != -1) {
                    fos.write(buf, 0, downLoadFileSize);
                    fos.flush();
                    total += downLoadFileSize;
                    // The percentage uses long arithmetic, e.g. total 512 of fileSize 2048 gives
                    // 512 * 100 / 2048 = 25.
                    LogUtils2.logVerbose("UpdateDialog", "文件下载中>>>>" + (total * 100 / fileSize) + " downloadSize = " + total + " fileSize = " + fileSize);
                }
                is.close();
                fos.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the saved file name, or null on any exception or when the name would place the file
     * outside the download directory.
     */
    public String downloadAttachment(String httpUrl, Activity activity) {
        try {
            URL url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            InputStream inputStream1 = conn.getInputStream();
            conn.getURL();
            String hk = conn.getHeaderField("Content-Disposition");
            // the file name follows the fixed-length prefix of the header value
            String filename = hk.substring(22, hk.length());

            String dirPath = getStoragePath() + AppConfig.StoragePaths.DOWNLOAD_DIR_RELATIVE;
            File target = new File(dirPath + filename);
            // If dirPath ends with "/", that directory is the base; otherwise the file name is
            // glued onto its last segment, so the parent directory is used as the base instead.
            File baseDir = dirPath.endsWith("/") ? new File(dirPath) : new File(dirPath).getParentFile();
            // The canonical check rejects names with ".." segments, e.g. "../x.pdf" resolves above
            // baseDir; the stream is closed before returning null.
            if (baseDir == null || !isInsideDir(baseDir, target)) {
                inputStream1.close();
                return null;
            }

            FileOutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream1.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            inputStream1.close();
            out.close();
            return filename;
        } catch (Exception e) {
            if (e.getMessage().contains("Permission denied")) {
                // Only exceptions whose message contains "Permission denied" trigger the toast,
                // and it is posted with runOnUiThread because toasts must be shown on the UI
                // thread.
                activity.runOnUiThread(() -> showNoStoragePermissionToast(activity));    //如果没有存储权限，则弹出Toast提示用户
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when target lies strictly below baseDir after ".." and links are resolved; the
     * trailing separator stops "/a/dl" from matching "/a/dl2/x", and the length test rejects
     * baseDir itself.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
    }

    /**
     * 弹出Toast，提示用户“暂无存储权限”
     */
    private static void showNoStoragePermissionToast(final Activity activity) {
        ToastUtils.showToast(activity, "暂无存储权限，请打开权限后重试！");
    }

    /**
     * 如果已经插入存储卡，则返回存储卡的根目录路径，
     * 否则返回系统根目录路径
     *
     * @return
     */
    public String getStoragePath() {
        // Any state other than MEDIA_MOUNTED, including a read-only mount, falls back to the
        // system root directory.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return Environment.getRootDirectory().toString();
        }
    }
}
