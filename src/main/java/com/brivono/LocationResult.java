/*
 * Mutable record of one position fix. It carries coordinates, the area id, sensor readings, the
 * engine's result code and the inside flag that LocationManager2 sets. It can be built empty or
 * copied from an engine PositionResult. It also offers a spot comparison and a one-line text form
 * for logging.
 */
package com.brivono;

import com.velsanix.foundation.utils.HttpFileUtils;
import com.velsanix.navigation.location.common.PositionResult;

public class LocationResult {

    /*     支持的算法策略     */
    /**
     * 策略：按时间窗判定室内外状态，并回调结果。
     */
    public static final int STRATEGY_ALL = 0;
    /**
     * 策略：室外结果用于学习记录，其余结果经过滤器判定后回调。
     */
    public static final int STRATEGY_LEARN =  1;

    /*      移动模式            */
    public static final int MODE_GPS =  1;

    /*    室内外状态    */
    /**
     * 室外
     */
    public static final int RESULT_OUTSIDE = 100;

    public LocationResult() {}

    /**
     * Copies the engine fields one by one and narrows areaId to int; altitude, radius and
     * insideFlag stay at 0.
     */
    public LocationResult(PositionResult pr) {
        longitude = pr.longitude;
        latitude = pr.latitude;
        areaId = (int)pr.areaId;
        pressure = pr.pressure;
        temperature = pr.temperature;
        accuracy = pr.accuracy;
        bearing = pr.bearing;
        code = pr.code;
        timestamp = pr.timestamp;
        speed = pr.speed;
        mode = pr.mode;
    }

    public double longitude;
    public double latitude;
    /**
     * 1 means inside and 0 outside; it is set from the smoothed state, not from code.
     */
    public int insideFlag;
    public int areaId = 0;
    public double altitude;
    // accuracy是指精度，它是对测量误差大小地一种描述，常常用它的反面──误差来表示。
    // 误差越大，精度越小。
    public double accuracy = 0;
    /** Accuracy radius of the fix, in metres. */
    public float radius;
    public double bearing = 0;
    public double pressure = 0;
    public float speed;
    public double timestamp;
    public double temperature = 0;

    public int mode;
    /**
     * LocationManager2 treats any code other than RESULT_OUTSIDE as an indoor fix.
     */
    public int code;

    public boolean isInside() { return insideFlag == 1; }

    public void setInside(boolean inside) {
        if (inside) {
            insideFlag = 1;
        } else {
            insideFlag = 0;
        }
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) { this.code = code; }

    public int getInsideFlag() { return insideFlag; }

    public void setInsideFlag(int flag) {
        insideFlag = flag;
    }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    /**
     * The format %5f means width 5 with the default six decimals, so two fixes match only when
     * they agree to 1e-6 degrees and share an area; e.g. 31.2345678 and 31.2345681 both print
     * 31.234568.
     */
    public boolean isSameSpot(LocationResult another) {
        String s11 = String.format("%5f", this.latitude);
        String s12 = String.format("%5f", this.longitude);
        String s13 = String.format("%d", this.areaId);

        String s21 = String.format("%5f", another.latitude);
        String s22 = String.format("%5f", another.longitude);
        String s23 = String.format("%d", another.areaId);

        return s11.equals(s21) && s13.equals(s23) && s12.equals(s22);
    }

    @Override
    public String toString() {
        String s;

        // Produces the current local time followed by [lat,lon,areaId,insideFlag,code] and a
        // newline.
        s = HttpFileUtils.formatDate("MM-dd HH:mm:ss") +
                "[" + String.format("%f", this.latitude) + "," +
                String.format("%f", this.longitude) + "," + this.areaId + ","+ this.insideFlag+ ","+ this.code+ "]" + "\n";
        return s;
    }
}
