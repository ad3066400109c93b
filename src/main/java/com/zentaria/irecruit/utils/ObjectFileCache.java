package com.zentaria.irecruit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializes objects to one file per key, "<key>.dat", in the "livingcirclr" folder of the
 * app's internal cache dir. save and load build the same path, so a key always maps to the same file.
 */
public class ObjectFileCache {
	/*
	 * save a object to file storage
	 */
	public static boolean save(Context context, String key, Serializable obj) {
		boolean result = false;
		//判断SD卡是否存在并且是否具有读写权限,如果有，则在应用内部缓存目录下保存临时文件
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// get cache folder
			String dirPath = context.getCacheDir().getAbsolutePath() + File.separator + "livingcirclr" + File.separator;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// get serializable file
			File file = new File(dir, key + ".dat");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return result;
				}
			}
			ObjectOutputStream oos = null;
			FileOutputStream fos = null;
			try {
				// FileOutputStream truncates the file, so a second save under the same key
				// replaces the earlier object.
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// The object stream is closed before the file stream so its buffered bytes
					// reach the file first.
					if (oos != null) {
						oos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// a failed close counts as a failed save
					return false;
				}
			}

		}
		return result;
	}

	/*
	 * load object from file storage
	 */
	public static Serializable load(Context context, String key) {
		Serializable obj = null;

		// get cache folder
		File cacheDir = context.getCacheDir();
		if (cacheDir == null) {
			return obj;
		}
		String dirPath = cacheDir.getAbsolutePath() + File.separator + "livingcirclr" +
				File.separator;
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// get serializable file
		File file = new File(dir, key + ".dat");
		// A key with no file yields null.
		if (file.exists()) {
			ObjectInputStream ois = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				// A read or class-resolution failure is logged and yields null.
				obj = (Serializable) ois.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (ois != null) {
						ois.close();
					}
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// a failed close yields no object
					return null;
				}
			}
		}
		return obj;
	}
}
