/*
 * Serializes objects into ".dat" files with Java serialization. Files go either to app-private
 * internal storage through openFileOutput or to an IRecruit/ICache folder under the app's external
 * files directory. The load methods return null on any failure. Province lists are wrapped in
 * CacheAreaInfo: saveAreaInfo writes that wrapper only once per name, and loadProvinces unwraps
 * it. All methods are static, so the instance from getInstance holds no state.
 */
package com.zentaria.irecruit.utils;

import android.content.Context;

import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.Province;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Caches serializable objects in ".dat" files, either in the app's private
 * storage or in the app's external files directory.
 */
public final class FileCache {

	private static FileCache instance = null;

	private FileCache() {
	}

	public static FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	public static boolean saveObject(Context context, Serializable sObj,
			String filename) {
		boolean isSaved = false;

		ObjectOutputStream fos = null;
		FileOutputStream os = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			os = context.openFileOutput((filename + ".dat"), Context.MODE_PRIVATE);
			fos = new ObjectOutputStream(os);
			fos.writeObject(sObj);
			// Closing the object stream first flushes its buffered bytes into the file stream.
			fos.close();
			os.close();
			isSaved = true;
		} catch (IOException e) {
			isSaved = false;
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return isSaved;
	}

	public static Serializable loadObject(Context context, String filename) {
		Serializable sObj = null;
		ObjectInputStream ois = null;
		FileInputStream is = null;
		try {
			is = context.openFileInput(filename + ".dat");
			ois = new ObjectInputStream(is);
			sObj = (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return sObj;
	}

	public static boolean saveExternalObject(String filename, Serializable sObj) {
		boolean isSaved = false;
		String rootPath = App.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator
				+ "IRecruit" + File.separator + "ICache" + File.separator;
		File file = new File(rootPath, filename + ".dat");
		// Creates the IRecruit/ICache folders on first use.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		ObjectOutputStream fos = null;
		FileOutputStream is = null;
		try {
			is = new FileOutputStream(file);
			fos = new ObjectOutputStream(is);
			fos.writeObject(sObj);
			fos.close();
			is.close();
			isSaved = true;
		} catch (Exception e) {
			isSaved = false;
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return isSaved;
	}

	public static Serializable loadExternalObject(String filename) {
		Serializable sObj = null;
		ObjectInputStream ois = null;
		FileInputStream is = null;
		String rootPath = App.getInstance().getExternalFilesDir("").getAbsolutePath() + File.separator
				+ "IRecruit" + File.separator + "ICache" + File.separator;

		File file = new File(rootPath, filename + ".dat");
		// A missing file returns null without raising an exception.
		if (file.exists()) {
			try {
				is = new FileInputStream(file);
				ois = new ObjectInputStream(is);
				sObj = (Serializable) ois.readObject();
				ois.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		return sObj;
	}

	/**
	 * Saves the province list unless a cache file with that name already exists.
	 */
	public static boolean saveAreaInfo(String filename, List<Province> pro) {
		String rootPath = App.getInstance().getExternalFilesDir(
				"").getAbsolutePath() + File.separator
				+ "IRecruit"
				+ File.separator + "ICache"+ File.separator;
		File file = new File(rootPath, filename + ".dat");
		// An existing file counts as success and is not rewritten, so a newer province list under
		// the same name never replaces the cached one.
		if (file.exists()) {
			return true;
		} else {
			return saveExternalObject(filename, new CacheAreaInfo(pro));
		}
	}

	public static List<Province> loadProvinces(String filename) {
		Serializable sObj = loadExternalObject(filename);
		// Returns null both when nothing was cached and when the file holds a different type.
		if (sObj != null && sObj instanceof CacheAreaInfo) {
			return ((CacheAreaInfo) sObj).provinces;
		} else {
			return null;
		}
	}
}
