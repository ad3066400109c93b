/*
 * Saves a Serializable object to a ".dat" file named after objectName and reads it back, both in
 * the same fixed subfolder of the app's cache directory. A read only finds what an earlier write
 * stored under the same objectName, and each write replaces the previous object. Both methods
 * report failure instead of throwing: writing returns false and reading returns null, with the
 * exception stack trace printed.
 */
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

public class CacheFileUtils {

	/**
	 * 将序列化对象写入到文件中
	 * 
	 * @param objectName
	 *            保存文件名称
	 * @param obj
	 *            序列化对象
	 * @return 是否保存成功
	 */
	public static boolean writeSerializable(Context context,
			 String objectName, Serializable obj) {
		// Returns false without touching the disk unless the external storage state reports
		// MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			StringBuilder directory = new StringBuilder(context
					.getCacheDir().getAbsolutePath());
			directory.append(File.separator);
			directory.append("livingcirclr");
			directory.append(File.separator);
			File direct = new File(directory.toString());
			if (!direct.exists()) {
				direct.mkdirs();
			}

			// The path is built the same way as in readSerializable, so the two methods must be
			// given the same objectName to meet.
			File file = new File(direct, objectName + ".dat");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				// FileOutputStream truncates an existing file, so the old object is replaced, not
				// appended to.
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Close failures are only logged; by this point the return value has already been
				// decided.
				try {
					if (oos != null) {
						oos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * 得到缓存的序列化的对象
	 * 
	 * @param objectName
	 *            保存文件名称
	 * @return 序列化对象
	 */
	public static Serializable readSerializable(Context context, String objectName) {
		Serializable obj = null;

		File cacheDir = context.getCacheDir();
		// With no cache directory there is nothing to read, so the result is null, as for a cache
		// miss.
		if (cacheDir == null) {
			return obj;
		}
		StringBuilder directory = new StringBuilder(cacheDir.getAbsolutePath());
		directory.append(File.separator);
		directory.append("livingcirclr");
		directory.append(File.separator);
		File direct = new File(directory.toString());
		// Reading also creates the folder if it is missing, so a first read leaves an empty folder
		// and returns null.
		if (!direct.exists()) {
			direct.mkdirs();
		}

		File file = new File(direct, objectName + ".dat");

		if (file.exists()) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				obj = (Serializable) ois.readObject();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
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
				}
			}
		}
		return obj;
	}
}
