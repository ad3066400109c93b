/*
 * Gathers device and app details and builds encrypted request payloads. getDeviceUuid and
 * getDeviceId derive device identifiers from telephony IDs, ANDROID_ID, serial, model and brand,
 * and fall back to the next source when one is empty or unavailable. buildPayload and
 * buildEncryptedDeviceInfo encrypt values through encryptOrEmpty and write them into JSON objects.
 * encryptOrEmpty and decryptOrEmpty wrap AesUtil and catch its exceptions, and decryptField reads
 * one field from a JSON string and decrypts it. The rest are hex, digest, timestamp, version and
 * manifest metadata helpers.
 */
package com.zentaria.mfrspush.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.UUID;

import com.zentaria.mfrspush.PushPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 *
 */
@SuppressLint("NewApi")
public class DeviceInfo {
    /**
     *
     * <p>生成uuid
     */
    @SuppressLint("MissingPermission")
    public static UUID getDeviceUuid(Context context) {

        // Reading telephony IDs without permission throws SecurityException, which sends control
        // to the catch block below.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        long m = 0;
        long n = 0;
        String imsi = "";
        try {

            String imei = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                imei = "";
                // Appending to a string turns a null device ID into the text "null", which the
                // next check catches.
                imei += tm.getDeviceId();
            }
            if (imei.isEmpty() || imei.equals("null")){
                if (!Build.SERIAL.isEmpty())
                        imei = Build.SERIAL+Build.MODEL+Build.BRAND;
            }
            // A null SIM serial also becomes "null" here.
            imsi += tm.getSimSerialNumber();
            String pkg = context.getApplicationInfo().packageName;
            String androidId = pkg + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // m is the hash of the package name followed by ANDROID_ID, widened from int to long.
            m = androidId.hashCode();
            n = imei.hashCode();
            // The IMEI hash goes into the high 32 bits and the SIM hash into the low bits; hashes
            // of 1 and 2 give 0x0000000100000002.
            n <<= 32;
            n |= imsi.hashCode();
        } catch (Exception e) {
            e.printStackTrace();
            String pkg = context.getApplicationInfo().packageName;
            m = pkg.hashCode();
            // In the fallback, the high half of n comes from the stored user id plus ANDROID_ID,
            // and imsi keeps whatever it held when the exception was thrown.
            String androidId = PushPrefs.getUserId(context) + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            n = androidId.hashCode();
            n <<= 32;
            n |= imsi.hashCode();

        }
        // The same inputs always give the same UUID, so the value stays stable across calls while
        // those sources stay unchanged.
        return new UUID(m, n);
    }

    //判断网络是否已经连接
    public static boolean isNetworkConnected(Context context) {
        //获取连接管理器 <需要权限： android.permission.ACCESS_NETWORK_STATE> <获取网络状态>
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        //判断当前网络是否已经连接
        return ni != null && ni.isConnected();
    }

    /**
     * <p>
     *
     * byte[]转换成Hex
     */
    public static String toHex(byte[] data, int offset, int len) {
        // Writes two characters per byte for data[offset] through data[offset + len - 1]; a range
        // past the array end throws ArrayIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer(len * 2);

        for (int i = offset; i < (offset + len); i++) {
            // The shift sign-extends negative bytes, and masking with 0x0F keeps only the high
            // nibble, so 0xA3 gives 'a' and then '3'.
            sb.append(toHexChar((data[i] >> 4) & 0x0F));
            sb.append(toHexChar(data[i] & 0x0F));
        }
        return sb.toString();
    }

    public static byte[] digest(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("");

        md.update(text.getBytes("UTF-8"));
        byte[] digest = md.digest();

        return digest;
    }

    public static String digestHex(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("");

        md.update(text.getBytes("UTF-8"));
        byte[] digest = md.digest();


        StringBuffer hexBuilder = new StringBuffer();
        // Character.forDigit gives lowercase hex with a leading zero kept, so a byte 0x0F becomes
        // "0f".
        for (int i = 0; i < digest.length; i++) {
            hexBuilder.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
            hexBuilder.append(Character.forDigit(digest[i] & 0xf, 16));
        }

        return hexBuilder.toString();
    }

    /**
     * <p>生成char（取低4位）
     */
    public static char toHexChar(int i) {
        // Only the low 4 bits count, so 11 and 0x1B both give 'b'.
        int nibble = i & 0xf;
        if (nibble <= 9) {
            return (char) ('0' + nibble);
        } else {
            return (char) ('a' + (nibble - 10));
        }
    }

    /**
     * @return MANUFACTURE
     * @Desc 获取手机厂商
     */

    public static String getManufacturer() {
        Build bd = new Build();
        String mf = "";
        try {
            // Stays empty if reading the manufacturer throws.
            mf = Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mf;

    }

    /**
     * @return version
     * @Desc 获取App版本号
     */

    public static String getAppVersion(Context context) {
        String version = "";
        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Stays empty if the package is not found; versionName itself is null when the
            // manifest sets none.
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;

    }

    /**
     * 根据手机厂商返回标识
     */
    public static String getManufacturerFlag() {
        String MANUFACTURER = getManufacturer();
        String manufacturerFlag = "";
        if (MANUFACTURER.equalsIgnoreCase(""))
            return manufacturerFlag = "";

        if (MANUFACTURER.equalsIgnoreCase(""))
            return manufacturerFlag = "";

        // "Self" is returned whenever neither comparison above matches.
        return manufacturerFlag = "Self";

    }

    /**
     * @return aes加密内容字符串，加密失败时为空串
     * @Desc aes加密
     */
    public static String encryptOrEmpty(String text, int translatedste) {
        // null is encrypted as an empty string, and any encryption failure also returns an empty
        // string, so callers never get null or an exception.
        if (text == null) text = "";
        try {
            text = AesUtil.encrypt(text, translatedste);
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * 生成加密后的请求内容
     *
     * @param msg：明文
     * @param context
     */
    public static String buildPayload(String msg, int translatedste, Context context) {

        JSONObject obj = new JSONObject();
        // The message is encrypted before the JSON object is filled; on JSONException the object
        // is still returned with whatever was put before the failure.
        String encryptedMsg = encryptOrEmpty(msg, translatedste);

        try {

            obj.put("", encryptedMsg);
            obj.put("", buildEncryptedDeviceInfo(translatedste, context));
            obj.put("", encryptOrEmpty(PushPrefs.getAccountId(context), translatedste));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();

    }

    /**
     * Returns an empty string if building the JSON fails; encryption failures also yield an empty
     * string through encryptOrEmpty.
     */
    private static String buildEncryptedDeviceInfo(int translatedste, Context context) {
        String deviceInformationEncrypted = "";

        try {
            JSONObject deviceInformation = new JSONObject();
            deviceInformation.put("DeviceId", getDeviceId(context));
            deviceInformation.put("", getAppVersion(context));
            deviceInformation.put("", "Android");
            deviceInformationEncrypted = encryptOrEmpty(deviceInformation.toString(), translatedste);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInformationEncrypted;
    }


    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getDeviceId(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // getImei overwrites the getDeviceId value when it succeeds; if getImei throws, the
            // getDeviceId value stays. Null results become the text "null".
            imei = "" + tm.getDeviceId();
            imei = "" + tm.getImei();
        } catch (Exception e) {
            // 无权限或不支持时忽略
        }

        // Fallback order: ANDROID_ID on Android 10 and later, then serial plus model and brand,
        // then the user id plus a timestamp, which differs on every call.
        if (imei.isEmpty() || imei.equals("null")) {
            // deviceId is empty
            // 在Android10及以上，获取不到IMSI和IMEI，需要使用ANDROID_ID这个参数替换
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imei = Build.getSerial()+Build.MODEL+Build.BRAND;
            } else if (!Build.SERIAL.isEmpty()) {
                imei = Build.SERIAL+Build.MODEL+Build.BRAND;
            } else {
                // generate a deviceId
                imei = PushPrefs.getUserId(context) + getTimestamp();
            }
        }
        try {
            // The raw identifier is replaced by its hex digest; if hashing fails, the raw value is
            // returned.
            imei = HashUtil.digestHex(imei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("========== ","imei:"+imei);
        return imei;
    }

    public static String getTimestamp() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to get the usual month number.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int mili_second = c.get(Calendar.MILLISECOND);
        StringBuilder builder = new StringBuilder();
        // Fields are padded to two digits only, so 7 ms gives "07" and 250 ms gives "250", and the
        // result is 16 or 17 characters long.
        builder.append(year).append(padTwoDigits(month)).append(padTwoDigits(day)).append(padTwoDigits(hour))
                .append(padTwoDigits(minute)).append(padTwoDigits(second)).append(padTwoDigits(mili_second));
        return builder.toString();
    }

    private static String padTwoDigits(int i) {
        // Only 0 to 9 get a leading zero; larger and negative values are returned as they are.
        if (i >= 0 && i <= 9) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * @Desc 系统版本号
     */
    public static String getOsVersion() {
        String osVersion ="";

        // RELEASE is the version string shown to the user.
        osVersion = Build.VERSION.RELEASE;
        Log.d("","   =====  osVersion  "+osVersion);
        return osVersion;
    }

    public static String getIportalSdkKey(Context context) {
        String IportalSdkKey = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            // Reads the IPORTAL_SDK_KEY entry from the application's manifest meta-data; getString
            // returns null when that key is absent.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            IportalSdkKey = bundle.getString("IPORTAL_SDK_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return IportalSdkKey;

    }

    /**
     * aes解密
     *
     * @param value： 要解密的文
     */
    public static String decryptField(String value, int translatedste) {
        String fieldValue = "";
        try {
            // Parses value as a JSON object and reads one string field; invalid JSON or a missing
            // field throws JSONException and leaves the result empty.
            JSONObject json = new JSONObject(value);
            value = json.getString("");
            // If decryption fails, decryptOrEmpty hands back the field's text unchanged.
            fieldValue = decryptOrEmpty(value, translatedste);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fieldValue;
    }

    public static String decryptOrEmpty(String str, int translatedste) {
        // null is treated as an empty string; on a decryption failure the input is returned
        // unchanged.
        if (str == null) str = "";
        String decryptValue = str;
        //解密数据。
        try {
            decryptValue = AesUtil.decrypt(str, translatedste);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptValue;
    }
}
