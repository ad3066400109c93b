/*
 * Lays out the app's folders under the external storage root and holds preference key names.
 * StoragePaths builds each folder path from getSdCardPath when it first loads, then its static
 * block creates the download, cache, menu icon, head icon, crash log and update apk folders.
 * MiscConfig, PreferenceKeys and Paths copy strings from StoragePaths, so touching any of them
 * loads StoragePaths and runs that folder creation first. External storage must be mounted by
 * then: getSdCardPath throws when it is not, and the field initializers do not catch it.
 */
package com.zentaria.irecruit.app;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class AppConfig {

	/**
	 * Key names held as plain strings; they are not final, so any code can reassign them while the
	 * app runs.
	 */
	public static class PrefKeys {
		public static String defaultAccount = "defaultAccount";
		public static String serverIp = "serverIp";
		public static String serverPort = "serverPort";
		public static String pushPort = "pushPort";
		public static String userName = "userName";
		public static String sentPkgs = "sentPkgs";
		public static String receivePkgs = "receivePkgs";
		public static String NEED_HEAD_FLAG = "NEED_HEAD_FLAG";
	}

	/**
	 * Values held for the running app only.
	 */
	public static class GlobalState {
		/** "Y" once the head photo has to be taken again. */
		public static String NEED_HEAD_FLAG = "N";
	}

	public static class PreferenceKeys {
		public static final String SP_FILE_DIR = MiscConfig.spfilePath;
		public static final String TBS_DIR = MiscConfig.tbsPath;
	}

	public static class Paths {
		public static final String MENU_ICON_DIR = StoragePaths.menuIcon;
	}
	
	public static class MiscConfig{
		public static String defaultFlag = "N";
		/**
		 * spfile 路径
		 */
		public static final String spfilePath = StoragePaths.root + "/spfile/";
	
		//TBS 保存的路径
		public static final String tbsPath = StoragePaths.getSdCardPath() + "/IRecruit/TBS/";
	}
	
	public static class StoragePaths {
		/**
		 * Every folder below hangs off root and ends with a slash, so a file name can be appended
		 * directly; for example download becomes <external storage>/IRecruit/download/.
		 */
		public static final String root = getSdCardPath() + "/IRecruit";
		public static final String download = root + "/download/";
		public static final String book = root + "/book/";
		public static final String cache = root + "/ICache/";
		public static final String file = root + "/file/";
		public static final String menuIcon = root + "/.MenuIcon/";
		public static final String imageLoaderCache = root + "/.imageloader/cache/";
		/**
		 * Built from getSdCardPath itself, yet it lands at root + "/.tesseract/"; tessData nests
		 * one level deeper.
		 */
		public static final String tesseract = getSdCardPath() + "/IRecruit/.tesseract/";
		public static final String tessData = tesseract + "tessdata/";
		public static final String ROOT_DIR = root;
		public static final String BOOK_DIR = book;
		public static final String CACHE_DIR = cache;
		public static final String MENU_ICON_DIR = menuIcon;
		public static final String TESSDATA_DIR = tessData;
		/** Bank icons come with the menu icons. */
		public static final String bankIconBaseUrl = menuIcon;
		/** Holds one empty entry named after the device id. */
		public static final String IM_DIR = root + "/.im/";
		/** The download folder, relative to the storage root. */
		public static final String DOWNLOAD_DIR_RELATIVE = "/IRecruit/download/";
		/** Head photo of the mobile card and what the face check makes of it. */
		public static final String mobileCard = root + "/.mobilecard/";

		/**
		 * Only MEDIA_MOUNTED passes, so storage mounted read-only counts as absent.
		 */
		public static boolean isExternalStorageMounted() {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}

		static {
			// This block sits after the field initializers, so download, cache and menuIcon are
			// already set when the create methods read them; placed above them, those methods
			// would get null.
			createUpdateApkDir();
			createHeadIconDir();
			createCrashLogFolder();
			createCrashLogDir();
			createCacheDir();
			createMenuIconDir();
			createDownloadDir();
		}

		/**
		 * 创建崩溃日志文件夹
		 */
		public static void createCrashLogDir() {
			// Makes the .crashlog folder when missing; when storage is not mounted, getSdCardPath
			// throws and the catch only prints the trace, so the caller gets no folder and no
			// error.
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(s + "/IRecruit/.crashlog/");
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void createCrashLogFolder() {
			// Targets the same .crashlog folder as createCrashLogDir, so whichever runs second
			// finds it present and does nothing.
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(s + "/IRecruit/.crashlog/");
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void createUpdateApkDir(){
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(s + "/IRecruit/updateapk/");
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 创建下载文件夹
		 */
		public static void createDownloadDir() {
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					// The folder comes from the download field; s serves only the mounted check.
					File file = new File(download);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 头像存放文件夹
		 */
		public static void createHeadIconDir() {
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(s + "/IRecruit/.headicon/");
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 缓存
		 */
		public static void createCacheDir() {
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(cache);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 创建menuIcon存放文件夹
		 */
		public static void createMenuIconDir() {
			try {
				String s = getSdCardPath();
				if (!TextUtils.isEmpty(s)) {
					File file = new File(menuIcon);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 获取SD卡路径
		 * @return
		 */
		public static String getSdCardPath() {
			// Throws IllegalArgumentException when storage is absent; the create methods swallow
			// it, while the path getters pass it on to their caller.
			if (!isExternalStorageMounted()) {
				throw new IllegalArgumentException("sd card is not exists..");
			}
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		
		/**
		 * 获取头像缓存路径
		 * @param juid
		 * @return
		 */
		public static String getHeadIconPath(String juid){
			// For juid "42" this yields <external storage>/IRecruit/.headicon/42.png, inside the
			// folder createHeadIconDir makes.
			return getSdCardPath() + "/IRecruit/.headicon/" + juid + ".png";
		}
		
		/**
		 * 二维码缓存路径
		 * @return
		 */
		public static String getQrCodePath(){
			return cache + "qrcode.png";
		}
		
		public static String getStorageRootPath() {
			return getSdCardPath();
		}

		public static String getAppExternalDir() {
			return getSdCardPath();
		}

		public static String headIconPath(String juid) {
			return getHeadIconPath(juid);
		}

		public static String getMobileCardHeadPath(String name) {
			// For name "a" this is .../.mobilecard/a.jpg; the out path below has no extension and
			// sits in an out/ subfolder that getOrCreateMobileCardHeadFile does not create.
			return mobileCard + name + ".jpg";
		}

		public static String getMobileCardOutPath(String name) {
			return mobileCard + "out/" + name;
		}

		/**
		 * Makes the mobile card folder and gives the path of the head photo in it, or null when
		 * the folder can't be made.
		 */
		public static String getOrCreateMobileCardHeadFile(String name) {
			File dir = new File(mobileCard);
			if (!dir.exists() && !dir.mkdirs()) {
				return null;
			}
			return getMobileCardHeadPath(name);
		}

		/**
		 * 创建所有目录
		 */
		public static void createAllDirs(){
			// Runs the static block's creators in the same order except createDownloadDir; each
			// skips folders that already exist, so repeat calls only fill in what is missing.
			createUpdateApkDir();
			createHeadIconDir();
			createCrashLogFolder();
			createCrashLogDir();
			createCacheDir();
			createMenuIconDir();
		}
	}
}
