/*
 * Static helpers shared across the app, grouped as device identity, encryption and Base64
 * wrappers, bitmap and file I/O, unit conversion, dialogs and toasts, Volley image loading,
 * activity and process checks, and power-save detection. Device identity runs as a chain:
 * getStoredImei first takes the snapshot held by App, then a file name under
 * AppConfig.StoragePaths.IM_DIR, and last readImei, which derives a value, hashes it and writes it
 * to AppPreferences. Most results that go to the server pass through encrypt, or through the
 * encryptJson family, which wraps a payload in an envelope with "s", "o" and "u" keys. Shared
 * state lives mostly in the App singleton (user id, identifier snapshot, cached screen size,
 * request queue and image loader). The only instance state is powerSaveReceiver, so
 * registerPowerSaveReceiver and writeStringToFile need an AppUtils object while every other member
 * is static.
 */
package com.zentaria.irecruit.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppUtils {
	/**
	 * Log tag used by the file helpers; compressBitmapToFile joins it to "length", so its messages
	 * carry the tag "clength".
	 */
	private static final String TAG = "c";

	/**
	 * Builds the UUID from getDeviceUuid, prints it to standard output, then returns it through
	 * encrypt, so a failed encryption returns the plain UUID text.
	 */
	public static String getUniqueId(Context context) {

		UUID deviceUuid = getDeviceUuid(context);

		String uniqueId = deviceUuid.toString();
		System.out.println("uniqueId == " + uniqueId);
		return encrypt(uniqueId);
	}

	/**
	 * Builds a UUID from the device id, the SIM serial number and the ANDROID_ID.
	 *
	 * @param context
	 * @return: UUID
	 */
	@SuppressLint("MissingPermission")
	public static UUID getDeviceUuid(Context context) {

		String deviceId = "";
		String simSerialNumber = "";
		String androidId = "";
		UUID deviceUuid = null;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Concatenating with "" turns a null id or serial into the four-character text "null",
			// so later hashCode calls always have a string to work on.
			deviceId += "" + tm.getDeviceId();
			simSerialNumber += tm.getSimSerialNumber() + "";

			androidId += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
			// The ANDROID_ID hash becomes the high 64 bits; the low 64 bits hold the device-id
			// hash in the upper half and the SIM-serial hash ORed into the lower half, so the same
			// three inputs always give the same UUID.
			deviceUuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | simSerialNumber.hashCode());
		} catch (Exception e) {
			e.printStackTrace();
			// If a call throws, including when the telephony service is null, the UUID is built
			// from whatever the three strings held before the failure, and they start empty.
			deviceUuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | simSerialNumber.hashCode());
		}
		System.out.println("  deviceid = " + deviceUuid);
		return deviceUuid;

	}

	/**
	 * 获取加密后的IMEI
	 *
	 * @param context
	 * @return: String
	 */
	public static String getEncryptedImei(Context context) {
		// Encrypts the identifier that getStoredImei chooses, so every stage of that chain,
		// including the readImei fallback, ends up encrypted.
		String imei = getStoredImei(context);
		return encrypt(imei);
	}

	@SuppressLint({"NewApi", "MissingPermission"})
	public static String getStoredImei(Context context) {
		// The snapshot in App wins only when the app context exists and the stored value is
		// non-empty; an empty snapshot falls through to the file and then to readImei.
		if (App.getAppContext2() != null && !App.getInstance().getImei().isEmpty()) {// 优先取公用程序存储的（快照）
			return App.getInstance().getImei();
		}
		// Both checks compare against PERMISSION_DENIED, so the directory is read only when
		// neither storage permission is denied.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
				&& ContextCompat.checkSelfPermission(context,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			File file = new File(AppConfig.StoragePaths.IM_DIR);
			// The identifier is the name of the first entry in the directory, not its contents; it
			// is also written to preferences under "IMEI" before it is returned.
			if (file.exists() && file.listFiles().length > 0) {
				AppPreferences.setPermissionState(context, "IMEI", file.list()[0]);
				return file.list()[0];
			}
		}
		// Reached when permissions are denied, or the directory is missing or empty; readImei also
		// stores its result in preferences.
		return readImei(context);
	}

	public static String getOsVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		LogUtils2.logDebug("   =====  osVersion  " + osVersion);
		return osVersion;
	}

	public static String getEncryptedOsVersion() {
		String osVersion = android.os.Build.VERSION.RELEASE;
		LogUtils2.logDebug("   =====  osVersion  " + osVersion);
		return encrypt(osVersion);
	}

	public static String getEncryptedAppVersion(Context context) {
		return encrypt(getAppVersionName(context));
	}

	public static String getOsType() {
		String osType = "Android";
		LogUtils2.logDebug("   =====  osType  " + osType);
		return osType;
	}

	public static String getDeviceModel(Context context) {

		Build build = new Build();
		String model = build.MODEL;
		try {
			// Prefixes the manufacturer with a dash, so manufacturer "M" and model "X" give "M-X".
			model = build.MANUFACTURER + "-" + model;
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils2.logDebug("   型号  ==  " + model);
		return model;
	}

	public static String getBase64DeviceModel(Context context) {
		String model;
		try {
			// Returns an empty string when encoding fails, rather than passing the exception on.
			model = base64Encode(getDeviceModel(context));
		} catch (Exception e) {
			model = "";
			e.printStackTrace();
		}
		return model;
	}

	public static String getEncryptedDeviceModel(Context context) {
		String model = getDeviceModel(context);
		return encrypt(model);
	}

	public static String encrypt(String data) {
		// A null input is encrypted as an empty string; if AesCrypto throws, the input comes back
		// unchanged.
		if (data == null)
			data = "";
		try {
			data = AesCrypto.encrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 使用单独的密钥加密
	 *
	 * @param data
	 * @return: String
	 */
	public static String encryptWithKey(String data) {
		if (data == null)
			data = "";
		try {
			// Same null and failure contract as encrypt, but it uses the fixed key passed here, so
			// its output can only be read back by decryptWithKey.
			data = AesCrypto.encrypt(data, "AES_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String decrypt(String data) {
		if (data == null)
			data = "";
		try {
			// A null input is treated as empty; if decryption throws, the input is returned as it
			// was.
			data = AesCrypto.decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 使用单独的密钥解密
	 *
	 * @param data
	 * @return: String
	 */
	public static String decryptWithKey(String data) {
		if (data == null)
			data = "";
		try {
			// Pairs with encryptWithKey; data produced by encrypt must go through decrypt instead.
			data = AesCrypto.decrypt(data, "AES_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getEncryptedEmpty(Context context) {
		String empty = "";
		try {
			// Returns the encrypted form of an empty string, or the empty string itself when
			// encryption fails; the context is not used.
			empty = AesCrypto.encrypt("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return empty;
	}

	public static Long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String base64Encode(String s) {
		// Uses the platform default charset for the bytes and NO_WRAP, so the result has no line
		// breaks.
		String encoded = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
		return encoded;
	}

	public static String base64Decode(String s) {
		// DEFAULT decoding accepts input with or without line breaks, so output from base64Encode
		// decodes back.
		String decoded = new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
		return decoded;
	}

	/**
	 * Compresses the bitmap in the given format ("png", "jpeg" or "jpg") and encodes it as Base64.
	 */
	public static String bitmapToBase64(Bitmap bmp, String filename) {

		Bitmap.CompressFormat format = null;

		// The match is exact and case-sensitive: "png" selects PNG and "jpeg" or "jpg" selects
		// JPEG, while any other text, such as "PNG", matches neither.
		if (filename.equals("png")) {
			format = Bitmap.CompressFormat.PNG;
		} else if (filename.equals("jpeg") || filename.equals("jpg")) {
			format = Bitmap.CompressFormat.JPEG;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 applies to JPEG; PNG compression ignores the quality value.
		bmp.compress(format, 100, baos);
		byte[] byteArray = baos.toByteArray();
		String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		return base64;

	}

	public static String bitmapToPngBase64(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		return base64;

	}

	public static String bitmapToJpegBase64(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		return base64;

	}

	/**
	 * 以50%质量压缩为JPEG并转为Base64
	 *
	 * @return: String
	 */
	public static String bitmapToLowJpegBase64(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArray = baos.toByteArray();
		String base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
		return base64;
	}

	public static String fileToBase64(String fileName) {

		String base64 = null;
		InputStream in = null;
		try {
			File file = new File(fileName);
			in = new FileInputStream(file);
			// The buffer is sized from the file length and filled by a single read call; any
			// exception leaves the result null, and the finally block closes the stream either
			// way.
			byte[] data = new byte[(int) file.length()];
			in.read(data);
			base64 = Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	/**
	 * 获取App版本名
	 *
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns an empty string when the package lookup fails.
		String versionName = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			LogUtils2.logDebug("AppUtil", pi.versionName);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取App版本号
	 *
	 * @param context
	 * @return
	 */
	public static int getAppVersionCode(Context context) {
		// Returns 0 when the package lookup fails, so callers cannot tell that apart from a real
		// version code of 0.
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			LogUtils2.logDebug("AppUtil", pi.versionCode + "");
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		// Slash-separated date, returned encrypted; if encryption throws, the plain date is
		// returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String date = sdf.format(new Date());
		try {
			date = AesCrypto.encrypt(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	@SuppressLint("SimpleDateFormat")
	public static int getCurrentYear() {
		// Formats only the four-digit year and parses it, so the result is the current year in the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String year = sdf.format(new Date());
		return Integer.parseInt(year);
	}
	/**
	 * 获取当前时间戳Str（加密）
	 *
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getEncryptedTimestamp() {
		// Same format as getTimestamp, passed through encrypt.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date());
		return encrypt(date);
	}
	@SuppressLint("SimpleDateFormat")
	public static String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date());
		return date;
	}

	/************************** I/O **************************/

	/**
	 * 图片达到300KB时降低质量压缩后写入文件
	 * 
	 * @param bitmap
	 * @param file
	 */
	public static void compressBitmapToFile(Bitmap bitmap, File file) {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// The size check uses whole kilobytes: 307200 bytes gives 300 and triggers recompression,
		// while 307199 bytes gives 299 and writes the quality-100 bytes.
		int length = baos.toByteArray().length;

		// 判断文件大小，达到300k时才压缩
		if (length / 1024 >= 300) {
			// 1.利用质量压缩法压缩
			for (int i = 80; i > 0; i -= 10) {

				// Each pass empties the buffer before recompressing at qualities 80, 70 down to
				// 10, so the bytes left after the loop are always the quality-10 output.
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);

				LogUtils2.logDebug(TAG + "length", baos.toByteArray().length + "");

				if (i == 10) {
					break;
				}
			}
		}

			// 写文件
			try {
				// Writes whatever the buffer holds, which is the quality-100 output under the
				// threshold and the quality-10 output above it, replacing any existing file.
				FileOutputStream fos = new FileOutputStream(file);
				// 2.将压缩好的图片写入到本地指定文件中保存
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
				LogUtils2.logDebug(TAG + "length", "sucess=======");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return;

	}

	/**
	 * Save the bitmap to the filepath specified
	 * 
	 * @param bitmap
	 * @param filepath
	 * @throws IOException
	 */
	public static void saveBitmap(Bitmap bitmap, String filepath) throws IOException {
		BufferedOutputStream bos = null;
		try {
			File outfile = new File(filepath);
			// The path must contain File.separator; the parent is the text before its last
			// occurrence, so "/a/b/c.jpg" gives "/a/b", which is created when missing.
			String parentPath = filepath.substring(0, filepath.lastIndexOf(File.separator));
			File parentFile = new File(parentPath);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			// createNewFile does nothing if the file already exists; the stream opened next
			// truncates it before the JPEG is written.
			outfile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(outfile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					LogUtils2.logError(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * Write the content to file, the content will be added at the end of file if it exists already
	 * 
	 * @param content
	 * @param filepath
	 * @return always false
	 */
	public static boolean appendToFile(String content, String filepath) {
		boolean isWriteSucessfully = false;
		try {

			File file = new File(filepath);
			if (!file.exists()) {
				LogUtils2.logDebug(TAG, "Create the file:");
				file.createNewFile();
			}
			// The file is opened read-write and the pointer is moved to its current length, so new
			// bytes land after the existing content.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			raf.seek(file.length());
			// Bytes come from the platform default charset.
			raf.write(content.getBytes());
			raf.close();
		} catch (Exception e) {
			LogUtils2.logDebug("TestFile", "Error on write File.");
		}
		return isWriteSucessfully;
	}

	/**
	 * Overwrite the file with the given content
	 * 
	 * @param path
	 * @param comment
	 */
	public void writeStringToFile(String path, String comment) {
		try {
			// Instance method, so callers need an AppUtils object; FileOutputStream without the
			// append flag replaces any existing content.
			FileOutputStream fout = new FileOutputStream(path);
			// from String to byte[]
			byte[] contentInBytes = comment.getBytes();
			fout.write(contentInBytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Read the content from file specified by the filepath
	 * 
	 * @param filepath
	 * @return
	 */
	public static String readFileToString(String filepath) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(filepath);
			// available() is used as the whole file size, and one read fills the buffer; any
			// failure returns the empty string.
			int length = fin.available();
			byte[] buffer = new byte[length];

			fin.read(buffer);
			// Decodes the bytes as UTF-8 regardless of how the file was written.
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// get the drawable id from the name
	public static int getDrawableId(Context context, String drawable_name) {
		// Empty or null names return 0 without a lookup; getIdentifier also returns 0 when no
		// drawable of that name exists.
		if (drawable_name == null || TextUtils.isEmpty(drawable_name)) {
			return 0;
		} else {
			return context.getResources().getIdentifier(drawable_name, "drawable", context.getPackageName());
		}
	}

	public static Class<?> classForName(String className) {
		if (null != className && !TextUtils.isEmpty(className)) {
			Class<?> cls = null;
			// strip the "class " prefix of Class.toString()
			if (className.startsWith("class ")) {
				// Handles the text that Class.toString gives, so "class java.lang.String" becomes
				// "java.lang.String" before the lookup.
				int index = className.indexOf("class ");
				className = className.substring(index + "class ".length());
			}
			try {
				// An unknown class name is printed and gives null, the same result as an empty
				// name.
				cls = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return cls;
		} else {
			return null;
		}
	}

	public static Fragment createFragment(String fragname) {
		Fragment fragment = null;
		// Null or empty names give null; any other name gives a new, empty support-library
		// Fragment.
		if (null != fragname && !TextUtils.isEmpty(fragname)) {
            fragment = new Fragment();
		}
		return fragment;
	}

	// delete the existing menu images
	public static void deleteMenuImage(Context context, String filename) {
		String hmhcPath = AppConfig.StoragePaths.ROOT_DIR + "/menuimg/";
		File file = new File(hmhcPath);
		// When the folder does not exist it is created and nothing is deleted.
		if (!file.exists()) {
			file.mkdirs();
		} else {
			// Slashes are stripped, so a name such as "img/a.png" maps to the file "imga.png"
			// inside the folder.
			filename = filename.replaceAll("/", "");
			String filepath = hmhcPath + filename;
			File picfile = new File(filepath);
			// an existing file
			if (picfile.isFile() && picfile.exists()) {
				picfile.delete();
			}
		}
	}

	@SuppressWarnings("deprecation")
	/**
	 * Decode the BitmapFile to bitmap
	 * @param filepath
	 * @return
	 */
	public static Bitmap decodeBitmapFile(String filepath) {
		Bitmap bitmap = null;
		// Null or empty paths skip decoding and return null.
		if (!TextUtils.isEmpty(filepath)) {
			bitmap = BitmapFactory.decodeFile(filepath);
		}
		return bitmap;
	}

	// decode the bitmap from the file, or fall back to the 'zwtb' drawable
	public static Bitmap getBitmapOrDefault(Context context, String filepath) {
		Bitmap bitmap = decodeBitmapFile(filepath);
		if (null == bitmap) {
			// A missing or undecodable file falls back to the bundled zwtb drawable, so the result
			// is non-null whenever that resource decodes.
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zwtb);
		}
		return bitmap;
	}

	/**
	 * Recursively deletes a file or a directory with all its contents.
	 * <p>
	 * Java's <tt>File.delete</tt> won't delete directories that contain files.
	 * 
	 * @param file
	 *            the existing file or directory to delete
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void deleteRecursively(File file) {
		// A path that is neither a file nor a directory, such as one that does not exist, is left
		// alone.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				// Children are deleted first so the directory is empty by the time its own delete
				// runs.
				for (File child : files) {
					deleteRecursively(child);
				}
				file.delete();
			}
		}
	}

	/**
	 * Renames a file or directory, then deletes it recursively.
	 *
	 * @param file
	 *            the existing file or directory to delete
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	public static void deleteLater(File file) {
		// The new name is the absolute path with the current millisecond count appended, so
		// "/x/cache" becomes something like "/x/cache12345".
		File tmpFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
		// If the rename fails, the temporary path does not exist and the recursive delete that
		// follows removes nothing.
		file.renameTo(tmpFile);
		deleteRecursively(tmpFile);
	}

	/**
	 * Check whether the application is in foreground
	 * 
	 * @param context
	 * @return true -- in foreground false -- otherwise
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		// A null process list is treated as background.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		// Only a process whose name equals the package name and whose importance is
		// IMPORTANCE_FOREGROUND counts, so separate processes of the app are ignored.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}

		return false;
	}

	/**
	 * Split the comma separated list(String) to an array (String[])
	 * @param list
	 * @return
	 */
	public static String[] splitCommaList(String list) {
		String[] splits;
		// Null or empty input returns null, not an empty array.
		if (TextUtils.isEmpty(list)) {
			splits = null;
		} else {
			if (list.contains(",")) {
				// String.split drops trailing empty entries, so "a,b," gives ["a","b"], while a
				// string with no comma gives a one-element array holding it.
				splits = list.split(",");
			} else {
				splits = new String[1];
				splits[0] = list;
			}
		}
		return splits;
	}

	/**
	 * @param context
	 * @param dpValue
	 * @return
	 */
	// convert dp to pixel unit
	public static int dpToPx(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10 dp gives 27.5 +
		// 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToDp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dpToPx with the same rounding: at density 2.0, 15 px gives 7.5 + 0.5 = 8 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int toPixels(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Same formula as dpToPx.
		return (int) ((dp * scale) + 0.5f);
	}

	public static int pxToSp(Context context, float pxValue) {
		// Uses scaledDensity, which includes the user's font-size setting, so the result differs
		// from pxToDp when text is scaled.
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static String getEncodedAuthToken() {
		// The token is the current local time as "yyyy-MM-dd HH:mm:ss", encrypted and then
		// URL-encoded so it can go straight into a query string.
		String timestamp = DateUtil.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
		return URLEncoder.encode(AppUtils.encrypt(timestamp));
	}

	public static String appendAuthParams(String link) {
		// The encrypted user id is URL-encoded because it can contain characters that are special
		// in a URL.
		String noEncodedParam = "UserNo=" + URLEncoder.encode(encrypt(App.getInstance().getUserId()));//url中有特殊字符，需要URLEncoder编码，包括email
		String token = noEncodedParam + "&Auth=" + getEncodedAuthToken();
		// A link with no '?' gets "?UserNo=…&Auth=…"; one that already has a query gets '&' and
		// the same pair.
		if (link.contains("?")) {
			// append & params
			return link + '&' + token;
		} else {
			return link + '?' + token;
		}
	}

	public static void openWebView(Context context, int flag, String menuName, String webURL, int colorId) {
		Intent webIntent = new Intent(context, AtyWebView.class);
		GridViewItemInfo hmhcInfo = new GridViewItemInfo();
		hmhcInfo.setFlag(flag);
		hmhcInfo.setMenuName(menuName);
		hmhcInfo.setWebURL(webURL);
		hmhcInfo.setColorId(colorId);
		// AtyWebView receives all four values as one GridViewItemInfo under the "itemInfo" extra.
		webIntent.putExtra("itemInfo", hmhcInfo);
		context.startActivity(webIntent);
	}

	public static boolean hasCachedLifeImage(Context context, String imgurl) {
		boolean hasCached = false;
		// Slashes are removed so the URL becomes a single file name under the lifeimg folder.
		imgurl = imgurl.replaceAll("/", "");
		String pathStr = AppConfig.StoragePaths.ROOT_DIR + "/lifeimg/" + imgurl;

		File file = new File(AppConfig.StoragePaths.ROOT_DIR + "/lifeimg/");
		// When the folder is missing it is created and the result is false.
		if (!file.exists()) {
			file.mkdirs();
		} else {
			File file2 = new File(pathStr);
			// an existing file
			if (file2.exists()) {
				hasCached = true;
			} else {
				// On a miss, every file in the folder is deleted, so at most the most recently
				// cached image survives; the result stays false.
				File[] files = new File(AppConfig.StoragePaths.ROOT_DIR + "/lifeimg/").listFiles();
				for (File file3 : files) {
					file3.delete();
				}
			}
		}

		return hasCached;

	}

	public static void showErrorDialog(Context mContext,String title,String errorContent){
		// Dialog types 1, 2 and 3 are passed as plain numbers; the title, content and confirm text
		// are set the same way in all the dialog helpers.
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 1);
		sDialog.setTitleText(title);
		sDialog.setContentText(errorContent);
		sDialog.setConfirmText("确定");
		sDialog.show();
	}

	public static void showSuccessDialog(Context mContext,String title,String errorContent){
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 3);
		sDialog.setTitleText(title)
				.setContentText(errorContent)
				.setConfirmText("确定")
				.show();
	}

	public static void showDialogWithCallback(final Context mContext, String title, String errorContent, Boolean jumpBack){
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 3);
		sDialog.setTitleText(title);
		sDialog.setContentText(errorContent);
		sDialog.setConfirmText("确定");
		// jumpBack is unboxed here, so it must not be null; when true, the right button finishes
		// the top activity held by App, and the left button does nothing.
		if (jumpBack) {
			sDialog.setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {
				@Override
				public void onClickRight() {
					//执行相关任务关闭相应信息页
					App.getInstance().finishTopActivity();
                }

                @Override
                public void onClickleft() {

                }
            });
        }
		sDialog.show();
	}

	public static void showWarningDialogWithCallback(final Context mContext, String title, String errorContent, Boolean jumpBack){
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 2);
		sDialog.setTitleText(title);
		sDialog.setContentText(errorContent);
		sDialog.setConfirmText("确定");
		// Same callback behaviour as showDialogWithCallback, with dialog type 2.
		if (jumpBack) {
			sDialog.setButtonClickListener(new SweetAlertDialog.OnButtonClickListener() {
				@Override
				public void onClickRight() {
					//执行相关任务关闭相应信息页
					App.getInstance().finishTopActivity();
				}

				@Override
				public void onClickleft() {

				}
			});
		}
		sDialog.show();
	}

	public static void showWarningDialog(Context mContext, String title, String errorContent){
		SweetAlertDialog sDialog = new SweetAlertDialog(mContext, 2);
		sDialog.setTitleText(title);
		sDialog.setContentText(errorContent);
		sDialog.setConfirmText("确定");
		sDialog.show();
	}

	public static void loadNetworkImage(NetworkImageView imageView, String url, int placeholderId, int failureId) {
		// A new ImageLoader is created on each call, but it shares App's request queue and the
		// BitmapLruCache singleton, so cached bitmaps are reused across calls.
		ImageLoader imageLoader = new ImageLoader(App.getInstance().getRequestQueue(), BitmapLruCache.getInstance());
		imageView.setDefaultImageResId(placeholderId);
		imageView.setErrorImageResId(failureId);
		imageView.setImageUrl(url, imageLoader);
	}
	public static void showToast(Context context, String msgStr) {

		Toast.makeText(context, msgStr, Toast.LENGTH_SHORT).show();

	}

	//	以下方法用于管理重复逻辑
	public static JSONObject encryptJson(JSONObject originJson) {
		// Envelope: "s" holds the encrypted JSON text, "o" holds App.buildSignedAppInfo, and "u"
		// holds the encrypted user id.
		JSONObject dataJson = new JSONObject();
		String secret = encrypt(originJson.toString());
		try {
			dataJson.put("s", secret);
			dataJson.put("o", App.buildSignedAppInfo());
			dataJson.put("u", encrypt(App.getInstance().getUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	public static JSONObject encryptJsonWithKey(JSONObject originJson) {
		JSONObject dataJson = new JSONObject();
		String secret = encryptWithKey(originJson.toString());
		try {
			dataJson.put("s", secret);
			// Uses the separate key for both "s" and "u", and App.buildAppInfoPayload instead of
			// the signed info for "o".
			dataJson.put("o", App.buildAppInfoPayload());
			dataJson.put("u", encryptWithKey(App.getInstance().getUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	public static JSONObject encryptJsonWithDevice(JSONObject originJson, String deviceId) {
		JSONObject dataJson = new JSONObject();
		String secret = encrypt(originJson.toString());
		try {
			dataJson.put("s", secret);
			dataJson.put("o", App.buildSignedAppInfo());
			// "d" is stored as given, without encryption, alongside the same keys as encryptJson.
			dataJson.put("d", deviceId);
			dataJson.put("u", encrypt(App.getInstance().getUserId()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	/**
	 * @param tag 绑定到view上的标签：可以是 list position, 也可以用 url
	 * @param imageView 显示bitmap的view
	 * @param defaultImageResId 加载中，用缺省资源
	 * @param url 图片的网络地址
	 */
	public static void loadImageInto(final Object tag, final ImageView imageView, final int defaultImageResId, String url) {

		// Volley can call onResponse immediately with a null bitmap while the request is in
		// flight, which is when the default image is shown.
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener(){
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					// The bitmap is shown only when the view still carries the same tag, so a view
					// reused for another row keeps its own image; tag must be non-null.
					if ((imageView.getTag() != null) && tag.equals(imageView.getTag())) {
						imageView.setImageBitmap(response.getBitmap());
					}
				} else {
					// A default id of 0 leaves the view unchanged.
					if (defaultImageResId != 0) {
						imageView.setImageResource(defaultImageResId);
					}
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (defaultImageResId != 0) {
					imageView.setImageResource(defaultImageResId);
				}
			}
		};
		// Uses App's shared ImageLoader rather than a new one.
		App.getInstance().getImageLoader().get(url, listener);
	}

	@SuppressLint({"NewApi", "MissingPermission"})
	public static String  readImei(Context context) {
		// Starts empty so that "" plus a null device id becomes "null", which the fallback check
		// below treats as missing.
		String imeiStr="";
		try {
			// Only an explicit PERMISSION_DENIED skips the telephony branch.
			if(ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
				TelephonyManager mTelephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				try {
					// A SecurityException leaves the string empty, which sends it down the
					// fallback path.
					imeiStr = imeiStr + mTelephonyManager.getDeviceId();
				} catch (SecurityException se) {
					se.printStackTrace();
				}
				String des = null;
				// 未获取到IMEI时使用替代数据
				if(imeiStr.isEmpty() || imeiStr.equals("null")){
					// Fallback by API level: 29 and up uses ANDROID_ID; 28 uses Build.getSerial
					// with model and brand; older levels use Build.SERIAL with model and brand
					// when it is non-empty; otherwise the user id plus a timestamp.
					if (Build.VERSION.SDK_INT >= 29) {// 29及以上使用ANDROID_ID
						imeiStr = Settings.System.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
					}else if (Build.VERSION.SDK_INT >= 28) {// 28使用Build.getSerial()
						des = Build.getSerial();
						imeiStr = des + Build.MODEL + Build.BRAND;
					}else if(!Build.SERIAL.isEmpty()){
						des = Build.SERIAL;
						imeiStr = des + Build.MODEL+ Build.BRAND;
					}else {//实在获取不到
						imeiStr = App.getInstance().getUserId() + new DateUtil().getTimestampString();
					}
				}
				LogUtils2.logDebug("   =====  imei  " + imeiStr + "  Build.SERIAL + Build.MODEL + Build.BRAND  " + des + Build.MODEL+ Build.BRAND);
			}else{
				// Without phone-state permission the value is model, brand and the current
				// milliseconds, so it differs on every call.
				if(imeiStr.isEmpty()){
					imeiStr = Build.MODEL + Build.BRAND + DateUtil.nowMillis();
				}
				LogUtils2.logDebug("   =====  imei  " + imeiStr);
			}
			// The chosen text is passed through CommonUtils.md5Hex; if anything before this
			// throws, the unhashed text is kept.
			imeiStr = CommonUtils.md5Hex(imeiStr);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs even after an exception, so whatever value was reached is stored under "IMEI".
		AppPreferences.setPermissionState(context, "IMEI", imeiStr);
		return imeiStr;
	}

	/**
	 *
	 * @param tag 绑定到view上的标签：可以是 list position, 也可以用 url
	 * @param imageView 显示bitmap的view
	 * @param bit 图片处理参数
	 * @param defaultImageResId 加载中，用缺省资源
	 * @param url 图片的网络地址
	 */
	public static void loadImageRounded(final Object tag, final ImageView imageView, final int bit, final int defaultImageResId, String url) {

		ImageLoader.ImageListener listener = new ImageLoader.ImageListener(){
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					if ((imageView.getTag() != null) && tag.equals(imageView.getTag())) {
						// Same tag check as loadImageInto, with the bitmap passed through
						// BitmapUtils.roundBitmap using bit.
						imageView.setImageBitmap(
								BitmapUtils.roundBitmap(response.getBitmap(), bit)
								);
					}
				} else {
					if (defaultImageResId != 0) {
						imageView.setImageResource(defaultImageResId);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (defaultImageResId != 0) {
					imageView.setImageResource(defaultImageResId);
				}
			}
		};
		App.getInstance().getImageLoader().get(url, listener);
	}

	/**
	 *
	 * @param tag 绑定到view上的标签：可以是 list position, 也可以用 url
	 * @param imageView 显示bitmap的view
	 * @param defaultImageResId 加载中，用缺省资源
	 * @param url 图片的网络地址
	 * @param bit 图片处理参数
	 */
	public static void loadImageCropped(final Object tag, final ImageView imageView, final int defaultImageResId, String url, final int bit) {

		ImageLoader.ImageListener listener = new ImageLoader.ImageListener(){
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					if ((imageView.getTag() != null) && tag.equals(imageView.getTag())) {
						// Same flow, with the bitmap passed through BitmapUtils.cropBitmap using
						// bit.
						imageView.setImageBitmap(
								BitmapUtils.cropBitmap(response.getBitmap(), bit)
						);
					}
				} else {
					if (defaultImageResId != 0) {
						imageView.setImageResource(defaultImageResId);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (defaultImageResId != 0) {
					imageView.setImageResource(defaultImageResId);
				}
			}
		};
		App.getInstance().getImageLoader().get(url, listener);
	}

	public static void loadImageWithDefault(ImageView imageView, int defaultImageResId, String url) {
		// The same resource serves as both the loading image and the error image.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, defaultImageResId);
		App.getInstance().getImageLoader().get(url, listener);
	}

	/**
	 * Set the corresponding height for ListView which has other components
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// Each row view is built fresh and measured with 0, 0, meaning unspecified size, so
			// its natural height is known.
			View listItem = listAdapter.getView(i, null, listView);
			// measure the item so that its height is known
			listItem.measure(0, 0);
			totalHeight +=listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
		// give 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * The download runs on ThreadPoolUtils' executor, but get blocks the calling thread until it
	 * finishes; exceptions from the task arrive wrapped in ExecutionException.
	 */
	public static Bitmap downloadBitmap(final String url) throws InterruptedException, ExecutionException {

		// The download runs on a worker thread
		FutureTask<Bitmap> futureTask = new FutureTask<>(
				new Callable <Bitmap>() {
					@Override
					public Bitmap call() throws Exception {
						return fetch(url);
					}

					public Bitmap fetch(String path) throws Exception {
						URL imgurl = new URL(path);
						HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
						conn.setRequestMethod("GET");
						// Only the connect timeout is set; reading the body has no timeout of its
						// own.
						conn.setConnectTimeout(10000);

						conn.setRequestProperty("Accept", "image/png, image/gif, image/jpeg, image/pjpeg, image/pjpeg," +
								"application/x-shockwave-flash, application/xaml+xml," +
								"application/vnd.ms-xpsdocument, application/x-ms-xbap," +
								"application/x-ms-application, application/vnd.ms-excel, " +
								"application/vnd.ms-powerpoint, application/msword");
						conn.setRequestProperty("Charset", "UTF-8");
						int code = conn.getResponseCode();
						System.out.println("   ocde  = =   " + code);
						Bitmap bitmap = null;
						// Any status other than 200 returns null, and so does a body that
						// BitmapFactory cannot decode.
						if (code == 200) {
							InputStream is = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(is);
							is.close();
						}
						return bitmap;
					}
				}
		);
		// Start task execution
		ThreadPoolUtils.getExecutor().execute(futureTask);

		return futureTask.get();
	}

	public static boolean isTopActivity(Context context, String clsName){
		if (null == context || TextUtils.isEmpty(clsName)){
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first task is asked for, and its top activity's class name is compared.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (null != runningTaskInfos && runningTaskInfos.size() > 0){
			String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
			// This is a substring match, so "Main" matches a class named "com.x.AtyMain".
			if (cmpNameTemp.contains(clsName)) {//包含
				return true;
			}
		}else{
			return false;
		}
		return false;
	}

	/**
	 * 获取网络时间
	 */
	public static String getNetworkTime() {

		try {
			// Only the Date header of the response is used; both connect and read wait at most 5
			// seconds.
			URL url = new URL(ApiUrls.host("http://api.recruit.example"));
			URLConnection uc = url.openConnection();
			uc.setReadTimeout(5000);
			uc.setConnectTimeout(5000);
			uc.connect();
			// getDate returns 0 when the header is absent, which then formats as the epoch in the
			// local time zone.
			long ld = uc.getDate();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(ld);// 获取网络时间
			return formatter.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 判断Activity是否Destroy
	 * @param activity
	 * @return

	 */
	public static boolean isActivityDestroyed(Activity activity) {
		//SDK版本<17 没有isDestroyed
		return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
	}

	/**
	 * 获取屏幕尺寸
	 * @param mActivity
	 */
	public static List<Integer> getScreenSize(Activity mActivity){
		// Width and height are measured once and kept in App as [width, height]; later calls
		// return that list without measuring again.
		if(App.getInstance().getIntegerList() == null || App.getInstance().getIntegerList().isEmpty()) {//优先从本地缓存中读取
			WindowManager wm = mActivity.getWindowManager();
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int width = outMetrics.widthPixels;//X最大像素
			int heigth = outMetrics.heightPixels;
			List<Integer> tmp = new ArrayList<>();
			tmp.add(width);
			tmp.add(heigth);
			App.getInstance().setIntegerList(tmp);
		}
		return App.getInstance().getIntegerList();
	}


	/**
	 * For the two manufacturers named in the check, the SmartModeStatus system setting decides;
	 * every other device uses PowerManager.
	 */
	public static Boolean isPowerSaveMode2(Context context)  {
		// 华为或小米上，用 SmartModeStatus 判断
		if(Build.MANUFACTURER.equalsIgnoreCase("Huawei") || Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			return isPowerSaveModeSmart(context);
		} else {
			return isPowerSaveModeStandard(context);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static Boolean isPowerSaveModeStandard(Context context) {
		// Before Lollipop there is no power-save API, so the result is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
			if(pm==null)
				return false;
			return pm.isPowerSaveMode();
		}

		return false;
	}

	private static Boolean isPowerSaveModeSmart(Context context) {
		try {
			// Only the value 1 counts as power-save; a missing setting falls back to the standard
			// check.
			int smartMode = Settings.System.getInt(context.getContentResolver(), "SmartModeStatus");

			if(smartMode==1)
				return true;
			else
				return false;
		}catch (Settings.SettingNotFoundException se) {
			return isPowerSaveModeStandard(context);
		}
	}

	/**
	 * Per-instance receiver, set on the first registerPowerSaveReceiver call and used to block a
	 * second registration.
	 */
	PowerSaveReceiver powerSaveReceiver;

	/**
	 * Inner, non-static receiver, so each one holds a reference to its AppUtils instance; it only
	 * logs the computed state.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	class PowerSaveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			boolean powerSaveMode = false;

			// For the vendor-specific action, the "state" extra decides, with 1 meaning
			// power-save; a missing extra leaves state 0 and the result false.
			if (intent.getAction().equals("huawei.intent.action.POWER_MODE_CHANGED_ACTION")) {

				Bundle bundle = intent.getExtras();
				int state = 0;
				if (bundle != null && bundle.containsKey("state")) {
					state = intent.getExtras().getInt("state");
				}
				if (state == 1) {
					powerSaveMode = true;
				}
			} else {
				// Any other action reads the current mode from PowerManager.
				PowerManager powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
				powerSaveMode = powerManager.isPowerSaveMode();
			}

			Log.d("MyTag","[powersavechange] isPowerSaveMode? "+powerSaveMode+"");
		}
	}

	public void registerPowerSaveReceiver(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// A second call on the same instance returns early, so at most one receiver is
			// registered per instance.
			if(powerSaveReceiver!=null) {
				return;
			}
			powerSaveReceiver = new PowerSaveReceiver();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
			intentFilter.addAction("huawei.intent.action.POWER_MODE_CHANGED_ACTION");

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				intentFilter.addAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");

			// Registered on the application context, so it is not tied to the lifetime of the
			// calling activity.
			context.getApplicationContext().registerReceiver(powerSaveReceiver, intentFilter);
		}
	}

	public static boolean isActivityAlive(Context context) {
		if(context==null)
			return false;
		else {
			// An AtyBase counts as alive while it is not finishing, and the App context always
			// counts; any other context type gives false.
			if(context instanceof AtyBase) {
				return !((AtyBase) context).isFinishing();
			}else if(context instanceof App) {
				return true;
			}
		}

		return false;
	}
	/**
	 * 获取当前顶部Activity信息
	 * @return

	 */
	public static Activity getCurrentActivity() {
		Activity currentActivity;
		try {
			// Reads the platform's private ActivityThread through reflection, so a missing class,
			// method or field is caught and gives null.
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			// mActivities maps each activity token to its record; the records are scanned for one
			// that is not paused.
			Field field = activityThreadClass.getDeclaredField("mActivities");
			field.setAccessible(true);
			@SuppressWarnings("rawtypes")
            Map activities = (Map) field.get(activityThread);
			for (Object activityRecord : activities.values()) {
				Class<?> activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				// Returns the first unpaused record's activity in map iteration order, or null
				// when every activity is paused.
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					currentActivity = (Activity) activityField.get(activityRecord);
					return currentActivity;
				} 
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap loadBitmapStub(Context context, String key) {
		return null;
	}

	public static void doNothing(Context context) {
	}

	// Names used by the callers of the former AppUtil; they do what the methods above do.

}
