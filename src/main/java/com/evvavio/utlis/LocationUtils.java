/*
 * Builds a multi-line Chinese text report from an AMapLocation and formats millisecond timestamps
 * with a pattern. formatLocation calls formatTime. Both are static synchronized, so they lock on
 * the class and take turns using the one shared SimpleDateFormat held in dateFormat. The other
 * members are public constants with no logic.
 */
package com.evvavio.utlis;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationUtils {
    public static final String KEY_THEME = "theme";
    public static final String KEY_DEVIATION_RECALCULATION = "deviationrecalculation";
    public static final String KEY_IS_EMULATOR = "isemulator";
    public static final String KEY_DAY_NIGHT_MODE = "daynightmode";
    public static final String KEY_JAM_RECALCULATION = "jamrecalculation";
    public static final String KEY_TRAFFIC_BROADCAST = "trafficbroadcast";
    public static final String KEY_CAMERA_BROADCAST = "camerabroadcast";
    public static final String KEY_SCREEN_ON = "screenon";
    public static final String KEY_ACTIVITY_INDEX = "activityindex";

    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final boolean DISABLED_DEFAULT = false;
    public static final boolean ENABLED_DEFAULT = true;

    public static final boolean ENABLED_OPTION = true;
    public static final boolean DISABLED_OPTION = false;
    public static final boolean ENABLED_OPTION_TWO = true;
    public static final boolean DISABLED_OPTION_TWO = false;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    public static final String KEY_URL = "URL";

    public static final String ASSET_LOCATION_PAGE_URL = "file:///android_asset/location.html";

    /**
     * Created by the first formatTime call and reused afterwards. Every later call rewrites its
     * pattern with applyPattern, so all access to it stays inside the synchronized methods.
     */
    private static SimpleDateFormat dateFormat = null;

    /**
     * Returns null for a null location. Error code 0 counts as success: it lists type,
     * coordinates, accuracy and provider, then either the GPS-only speed, bearing and satellite
     * count or the address fields and fix time, never both. Any other code lists the error code,
     * info and detail instead. The callback time, read from the device clock, is appended in every
     * non-null case.
     */
    synchronized public static String formatLocation(AMapLocation amapLoc) {
        if (null == amapLoc) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 定位成功回调信息，设置相关消息
        if (amapLoc.getErrorCode() == 0) {
            sb.append("定位成功\n");
            sb.append("定位类型: " + amapLoc.getLocationType() + "\n");
            sb.append("经    度    : " + amapLoc.getLongitude() + "\n");
            sb.append("纬    度    : " + amapLoc.getLatitude() + "\n");
            sb.append("精    度    : " + amapLoc.getAccuracy() + "米" + "\n");
            sb.append("提供者    : " + amapLoc.getProvider() + "\n");

            if (amapLoc.getProvider().equalsIgnoreCase(
                    android.location.LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + amapLoc.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + amapLoc.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : "
                        + amapLoc.getSatellites() + "\n");
            } else {
                // 提供者是GPS时是没有以下信息的
                sb.append("国    家    : " + amapLoc.getCountry() + "\n");
                sb.append("省            : " + amapLoc.getProvince() + "\n");
                sb.append("市            : " + amapLoc.getCity() + "\n");
                sb.append("城市编码 : " + amapLoc.getCityCode() + "\n");
                sb.append("区            : " + amapLoc.getDistrict() + "\n");
                sb.append("区域 码   : " + amapLoc.getAdCode() + "\n");
                sb.append("地    址    : " + amapLoc.getAddress() + "\n");
                sb.append("兴趣点    : " + amapLoc.getPoiName() + "\n");
                // 定位完成的时间
                sb.append("定位时间: " + formatTime(amapLoc.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
            }
        } else {
            // 定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + amapLoc.getErrorCode() + "\n");
            sb.append("错误信息:" + amapLoc.getErrorInfo() + "\n");
            sb.append("错误描述:" + amapLoc.getLocationDetail() + "\n");
        }
        sb.append("回调时间: "
                + formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
        return sb.toString();
    }

    /**
     * 获取指定格式的时间。
     */
    synchronized public static String formatTime(long utcTime, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (null == dateFormat) {
            try {
                // Built with Locale.CHINA. If construction throws, the field stays null, this call
                // returns the string NULL, and the next call tries to build it again.
                dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable ignore) {
            }
        } else {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat == null ? "NULL" : dateFormat.format(utcTime);
    }
}
