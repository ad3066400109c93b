// Stand-in for the AMap SDK (not part of it): the one place where the stand-in's position comes from.
package com.amap.api.location;

/**
 * The position every AMap stand-in class answers with: system properties {@code amap.latitude},
 * {@code amap.longitude} and {@code amap.city} (and {@code amap.province}), else a made-up point.
 */
public final class StandInFix {
    public static final double DEFAULT_LATITUDE = 30.5;
    public static final double DEFAULT_LONGITUDE = 114.25;
    public static final String DEFAULT_CITY = "示例市";
    public static final String DEFAULT_PROVINCE = "示例省";

    private StandInFix() {
    }

    public static double latitude() {
        return number("amap.latitude", DEFAULT_LATITUDE);
    }

    public static double longitude() {
        return number("amap.longitude", DEFAULT_LONGITUDE);
    }

    public static String city() {
        return System.getProperty("amap.city", DEFAULT_CITY);
    }

    public static String province() {
        return System.getProperty("amap.province", DEFAULT_PROVINCE);
    }

    private static double number(String key, double def) {
        String v = System.getProperty(key);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
