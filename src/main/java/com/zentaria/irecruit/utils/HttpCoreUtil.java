/*
 * Two blocking downloads over URLConnection that copy the response to disk in 1024-byte chunks on
 * the calling thread. downloadFile takes the file name from the Content-Disposition header, writes
 * into the download folder and returns that name, or null after any exception. downloadMenu writes
 * to a given path and returns whether it finished. Both close their streams again through
 * closeQuietly in finally, which also runs after an early return.
 */
package com.zentaria.irecruit.utils;

import android.text.TextUtils;

import com.zentaria.irecruit.app.AppContants;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpCoreUtil {
	/**
	 * 文件下载
	 * @param pathUrl			文件链接地址
	 * @return
	 */
    public String downloadFile(String pathUrl) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(pathUrl);
			URLConnection conn = url.openConnection();

            is = conn.getInputStream();

			conn.getURL();
			
			String fileName = conn.getHeaderField("Content-Disposition");
			// Keeps characters from index 22 up to but not including the last one; a missing
			// header (null) or a shorter value throws, and the catch turns that into a null
			// result.
			fileName = fileName.substring(22, fileName.length() -1);
			// 只保留文件名，防止写到下载目录之外
			fileName = new File(fileName).getName();
			
			fos = new FileOutputStream(AppContants.SYS_DIR_CONF.DownFile_dirpath + fileName);
			byte[] b = new byte[1024];
			int len = 0;
			long downloadSize=0;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
				fos.flush();
				downloadSize+=len;
			}
			
			is.close();
			fos.close();
			
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
	}
	
    public boolean downloadMenu(String pathUrl, String menuIconPath) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(pathUrl);
			URLConnection conn = url.openConnection();

			is = conn.getInputStream();

			int fileSize = conn.getContentLength(); 

			// getContentLength gives -1 when the length is unknown, so such responses, and empty
			// ones, return false before anything is written.
			if (fileSize < 1 || is == null) {
				return false;
			}
			
			if (TextUtils.isEmpty(menuIconPath)) {
				return false;
			}
			
			File file = new File(menuIconPath);
			// The menu icon folder set-up is triggered only when the target file does not exist
			// yet.
			if (!file.exists()) {
				AppContants.SYS_DIR_CONF.initMenuIconDirPath();
			}
			
			fos = new FileOutputStream(menuIconPath);

			byte[] b = new byte[1024];
			int len = 0;
			long downloadSize=0;
			while ((len = is.read(b)) != -1) {
				fos.write(b, 0, len);
				fos.flush();
				downloadSize += len;
				// Percent is 100 * downloaded / total, e.g. 512 of 2048 bytes gives 25; fileSize
				// is at least 1 here, so there is no division by zero.
				LogUtils2.logVerbose("UpdateDialog", "文件下载中>>>>" + (100*downloadSize/fileSize) 
						+ " downloadSize = " + downloadSize + " fileSize = " + fileSize);
			}

			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}

		return true;
	}

	/**
	 * Swallows close failures so cleanup never throws; streams already closed in the try are
	 * closed a second time here.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
