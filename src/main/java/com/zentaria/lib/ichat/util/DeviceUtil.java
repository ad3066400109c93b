/*
 * Gathers device and app facts on Android and supplies small UI, file and network helpers. The
 * identifier methods read the telephony service, Build fields and the ANDROID_ID setting through
 * the App context, and getEncryptedDeviceInfo and encryptDeviceInfoWithKey wrap that identifier
 * and the version name in JSON and encrypt it with AesUtil. The only shared mutable state is
 * lastClickTime, used by isRapidRepeat. Most methods catch their own exceptions and fall back to
 * an empty string, zero, null or false.
 */
package com.zentaria.lib.ichat.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import com.zentaria.irecruit.security.Md5Util;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.utils.LogUtils2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceUtil {
    public static String defaultPassword = "YOUR_DEFAULT_PASSWORD";
    public static final String emptyValue = "";
    /**
     * Log tag used when closing the JPEG stream in saveBitmapAsJpeg fails.
     */
    private static final String logTag = "com.zentaria.lib.ichat.util.c";
    /**
     * Time in milliseconds of the last click isRapidRepeat accepted; it starts at 0, so the first
     * call returns false.
     */
    private static long lastClickTime;

    @SuppressLint("MissingPermission")
    @RequiresApi(api = 26)
    public static String getDeviceIdentifier() {
        TelephonyManager telephonyManager = (TelephonyManager) App.getAppContext2().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        String imei = "";

        try {
            // Concatenating with an empty string turns a null result into the text "null", which
            // the check below treats like an empty id. The getImei value replaces the getDeviceId
            // one; if either call throws, the catch keeps whatever was assigned before it.
            imei = "" + telephonyManager.getDeviceId();
            LogUtils2.logDebug("   =====  imei   1" + imei);
            imei = "" + telephonyManager.getImei();
            LogUtils2.logDebug("   =====  imei   2" + imei);
        } catch (Exception e) {

        }

        String serial = null;
        // Fallback order: ANDROID_ID on Android 10 and up, the serial plus model and brand on
        // Android 9, Build.SERIAL plus model and brand on older releases when it is non-empty, and
        // otherwise the login account followed by the current compact date.
        if (imei.isEmpty() || imei.equals("null")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.System.getString(App.getAppContext2().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serial = android.os.Build.getSerial();
                imei = serial + android.os.Build.MODEL + android.os.Build.BRAND;
            } else if (!android.os.Build.SERIAL.isEmpty()) {
                serial = android.os.Build.SERIAL;
                imei = serial + android.os.Build.MODEL + android.os.Build.BRAND;
            } else {
                imei = AppPrefs.getLoginAccount() + DateUtil.getNowCompact();
            }
        }

        try {
            LogUtils2.logDebug("   =====  imei  " + imei + "  Build.SERIAL + Build.MODEL + Build.BRAND  " + serial + android.os.Build.MODEL + android.os.Build.BRAND);
            // The chosen value is replaced by its MD5 hex digest; if hashing throws, the raw value
            // is returned instead.
            imei = Md5Util.md5Hex(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    // 获取版本号
    public static String getAppVersionName() {
        PackageManager pkgMgr = App.getAppContext2().getApplicationContext().getPackageManager();
        String strVersion = "";

        PackageInfo info;
        try {
            info = pkgMgr.getPackageInfo(App.getAppContext2().getApplicationContext().getPackageName(), 0);
            strVersion = info.versionName;
            LogUtils2.logDebug("AppUtil", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Empty string when the package cannot be found.
        return strVersion;
    }

    public static int getAppVersionCode(Context appContext) {
        PackageManager pkgMgr = appContext.getPackageManager();
        PackageInfo info;
        try {
            info = pkgMgr.getPackageInfo(appContext.getPackageName(), 0);
            LogUtils2.logDebug("AppUtil", info.versionCode + "");
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Zero signals that the app's own package info could not be read.
            return 0;
        }
    }

    public static String getDeviceModel() {
        Build build = new Build();
        String strDeviceName = build.MODEL;

        try {
            // Yields MANUFACTURER-MODEL, for example "abc" and "x1" give "abc-x1".
            strDeviceName = build.MANUFACTURER + "-" + strDeviceName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils2.logDebug(strDeviceName + "");
        return strDeviceName;
    }

    public static String getOsVersion() {
        String strOsVer = android.os.Build.VERSION.RELEASE;
        return strOsVer;
    }

    @SuppressLint("NewApi")
    public static String getEncryptedDeviceInfo() {
        String strAesBodyParm = "";
        try {
            JSONObject object = new JSONObject();
            object.put("DeviceId", getDeviceIdentifier());
            object.put("", getAppVersionName().replace("", ""));
            object.put("", "Android");

            // Returns the empty string only if building the JSON throws; AesUtil.encrypt itself
            // returns the plain JSON text when encryption fails.
            strAesBodyParm = AesUtil.encrypt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAesBodyParm;
    }

    @SuppressLint("NewApi")
    public static String encryptDeviceInfoWithKey(String key) {
        String strAesBodyParm = "";
        try {
            JSONObject object = new JSONObject();
            object.put("DeviceId", getDeviceIdentifier());
            object.put("", getAppVersionName().replace("", ""));
            object.put("", "Android");
            // Same payload as getEncryptedDeviceInfo, encrypted with the caller's key instead of
            // the default one.
            strAesBodyParm = AesUtil.encryptWithKey(object.toString(), key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAesBodyParm;
    }

    public static int parseColorOrDefault(String colorStr, int defaultColor) {
        if (!TextUtils.isEmpty(colorStr) && colorStr != null) {
            if (colorStr.startsWith("#")) {
                // Color.parseColor throws IllegalArgumentException for an unknown format; it is
                // not caught here.
                return Color.parseColor(colorStr);
            }

            // A missing leading '#' is added, so "FF0000" is parsed as "#FF0000".
            return Color.parseColor("#" + colorStr);
        }
        return defaultColor;
    }

    public static int parseColor(String colorStr) {
        return parseColorOrDefault(colorStr, Color.BLACK);
    }

    public static List<Integer> getAppIntegerList() {
        return App.getInstance().getIntegerList();
    }

    public static Class<?> loadClassByName(String className) {

        // Returns null for null or empty names and for the two reserved names, without attempting
        // a class lookup.
        if (className == null || TextUtils.isEmpty(className) || className.equals("openIRecruit") || className.equals("openiPocketGo")) {
            return null;
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Also null when Class.forName cannot find the class.
        return cls;
    }

    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) App.getAppContext2().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = App.getAppContext2().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that is reported as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        int i = 0;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            LogUtils2.logDebug("APPProcess", appProcess.processName + " = " + appProcess.importance);
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                LogUtils2.logDebug("APPProcess", i + "");
                return true;
            }
            // Counts processes scanned, used only in the debug log.
            i++;
        }
        return false;
    }


    @SuppressLint("MissingPermission")
    public static UUID getDeviceUuid(Context context) {
        String deviceId = "";
        String serialNumber = "";
        String androidId = "";

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId += getDeviceModel();
            // A "35" prefix followed by one digit per Build field, the field's length modulo 10,
            // giving 15 characters from 13 fields; a 12-character MODEL contributes "2".
            String fingerprint = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);
            serialNumber += fingerprint;
            androidId += Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            // On releases before 10 the telephony values are appended to empty strings, so a null
            // id or SIM serial becomes the text "null".
            deviceId += tm.getDeviceId();
            serialNumber += tm.getSimSerialNumber();
            androidId += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // The high 64 bits come from the ANDROID_ID string's hash; the low 64 bits put the
        // device-id hash in the upper half and OR the serial hash, widened to long, into it.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | serialNumber.hashCode());
        LogUtils2.logInfo("uuid", deviceUuid.toString());
        return deviceUuid;
    }

    /**
     * image compress
     */
    public static void saveBitmapAsJpeg(final Bitmap bitmap, final String filePath) throws IOException {
        // A null bitmap writes nothing and creates no file.
        if (bitmap == null) {
            return;
        }
        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);

            // create folder of tar file
            String tarFileFolder = filePath.substring(0, filePath.lastIndexOf(File.separator));
            File tarFileFolderF = new File(tarFileFolder);
            if (!tarFileFolderF.exists()) {
                tarFileFolderF.mkdirs();
            }

            // create file
            file.createNewFile();

            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the maximum JPEG quality; the boolean result of compress is not
            // checked. IOExceptions from creating or opening the file propagate to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // A failure to close is logged, not thrown, so it does not replace an earlier
                    // exception.
                    LogUtils2.logError(logTag, e.getMessage());
                }
            }
        }
    }

    /**
     * delete file safely
     *
     * @param file file
     */
    public static void deleteFileSafely(File file) {
        // Renaming first to the path plus the current millisecond time frees the original name
        // before the recursive delete; if renameTo fails, the new path does not exist and
        // deleteRecursively does nothing.
        File toDelete = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(toDelete);
        deleteRecursively(toDelete);
    }

    public static void deleteRecursively(File f) {
        // Children are deleted before their directory, because File.delete removes a directory
        // only when it is empty. A path that is neither file nor directory, such as a missing one,
        // is left alone.
        if (f.isFile()) {
            f.delete();
        } else if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (null != files) {
                if (0 == files.length) {
                    f.delete();
                } else {
                    for (File file : files) {
                        deleteRecursively(file);
                    }
                    f.delete();
                }
            } else {
                f.delete();
            }
        }
    }

    /**
     * dp to px
     *
     * @param context context
     * @param dp      width in dp
     * @return px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28 px.
        return (int) ((dp * scale) + 0.5f);
    }

    /**
     * px to dp
     *
     * @param context context
     * @param px      width in pixels
     * @return dp
     */
    public static float pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added to a float result and kept: 28 px at density 2.75 gives about 10.18 +
        // 0.5 = 10.68.
        return (float) (px / scale + 0.5);
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reads the default display's metrics through the WindowManager; getScreenHeight does the
        // same lookup.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static boolean matchesPattern(String password) {
        String regex = "";
        Pattern pat = Pattern.compile(regex.trim());
        // matches() requires the whole trimmed password to fit the trimmed pattern, not just part
        // of it; a null password throws NullPointerException.
        Matcher mat = pat.matcher(password.trim());
        boolean isValid = mat.matches();
        if (isValid) {
            isValid = true;
        }
        return isValid;
    }

    public interface Action {
        /**
         * Work timed by measureTime.
         */
        void execute();
    }

    public static void openAppStore(Context context) {
        try {
            Intent directMarketIntent = new Intent(Intent.ACTION_VIEW);
            directMarketIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            directMarketIntent.setPackage("com.android.vending");
            // The store app is tried first; the web page opens only when no activity handles the
            // app link, and nothing opens when neither resolves.
            if (directMarketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(directMarketIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException e) {
            LogUtils2.logError("GoogleMarket Intent not found");
        }
    }

    public static void measureTime(Action action, String scene) {
        // Wall-clock milliseconds; if the action throws, the exception propagates and nothing is
        // logged.
        long startTime = System.currentTimeMillis();
        action.execute();
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        Log.i("testcountTime", String.format("", scene, cost));
    }

    /**
     * 防止快速点击
     *
     * @return true:连续点击 false:没有连续点击
     */
    public static boolean isRapidRepeat() {
        long currentTimestamp = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted one returns true without moving
        // lastClickTime: accepted at 5000, a call at 5600 is blocked, and one at 6100 is accepted
        // and becomes the new reference.
        if (currentTimestamp - lastClickTime < 1000) { //1000ms 内重复点击
            return true;
        }
        lastClickTime = currentTimestamp;
        return false;
    }

    /**
     * 检测域名是否可访问
     *
     * @return 是否可访问（true:可访问 false:不可以访问）
     */
    public static boolean isNetworkAvailable() {
        // Performs a blocking DNS lookup, so it must not run on the main thread.
        String[] ips = resolveHostAddresses("");

        // A failed lookup yields null and is reported as unavailable.
        if (ips == null) {
            return false;
        }

        List<String> testIps = Arrays.asList(ips);

        return !testIps.contains("");
    }

    /**
     * 将域名解析成IP地址
     *
     * @param hostname 域名（不带有“http://”或“https://”前缀、端口号和参数）
     * @return IP地址列表
     */
    public static String[] resolveHostAddresses(String hostname) {

        String[] ips = null;
        try {
            // UnknownHostException leaves the result null; otherwise each address is converted to
            // its text form in the order returned.
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            if (addresses != null && addresses.length > 0) {
                ips = new String[addresses.length];
                for (int i = 0; i < addresses.length; i++) {
                    ips[i] = addresses[i].getHostAddress();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return ips;
    }

    public static String getLanguage(Context context) {
        // Returns the same value for every context.
        return "SimplifiedChinese";
    }

    /** The screen's width and height in pixels, in that order. */
    public static List<Integer> getScreenSize() {
        // Uses the system Resources, so the values come from the system configuration rather than
        // this app's context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Arrays.asList(metrics.widthPixels, metrics.heightPixels);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion; delete results are
        // not checked, so a failure leaves the file in place without notice.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
