/*
 * Java front end for the native localization engine. A static block loads
 * ServiceConfig.LIBRARY_NAME, and most public static methods forward their arguments to a matching
 * native method and return its int status. LocalizationHandler drives the lifecycle calls in
 * order: initialize, launch, start, stop, shutdown and release. Sensor and beacon FlatBuffers
 * arrive through putSensorData and putBeaconScan. getLocalizationResult is the one method with its
 * own logic: it builds a FlatBuffer, lets the engine fill it, and copies the fields into a
 * PositionResult.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.SystemClock;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.ServiceConfig;
import com.velsanix.navigation.tables.NavigationResult;

import java.nio.ByteBuffer;

public class LocationEvaluator {

    /**
     * Incremented on each getLocalizationResult call and printed at the start of its message,
     * starting from 0.
     */
    static int nativeStatus = 0;

    static {
        try {
            System.loadLibrary(ServiceConfig.LIBRARY_NAME);
        } catch (Exception e) {
            Log.e("LocationEvaluator", e.toString());
        }
    }

    /**
     * The index picks a result slot; LocationEvaluationService reads slot 1 and parses it as JSON.
     */
    public native static String getPositionResultJni(int index);

    public static String getPositionResult(int index) {
        return getPositionResultJni(index);
    }

    public native static int initializeJni(Object activity, String path);

    public static int initialize(Object activity, String path) {
        return initializeJni(activity, path);
    }

    public native static int createConfigOptionsJni(String path, String text);

    public static int createConfigOptions(String name, String text) {
        return createConfigOptionsJni(name, text);
    }

    public native static int setConfigOptionsTextJni(String path, String name, String text);

    public static int setConfigOptionsText(String path, String name, String text) {
        return setConfigOptionsTextJni(path, name, text);
    }

    public native static int launchJni(String path);

    /**
     * LocalizationHandler launches with the name "main".
     */
    public static int launch(String name) {
        return launchJni(name);
    }

    public native static int startJni();

    public static int start() {
        return startJni();
    }

    public native static int relocationJni();

    public static int relocate() {
        return relocationJni();
    }

    public native static int stopJni();

    public static int stop() {
        return stopJni();
    }

    public native static int finalizeJni();

    /**
     * Frees the native engine. It is called on destroy and also when the worker thread fails.
     */
    public static int release() {
        return finalizeJni();
    }

    public native static int startRouteMatchJni(String pathId);

    public static int startRouteMatch(String pathId) {
        return startRouteMatchJni(pathId);
    }

    public native static int stopRouteMatchJni();

    public static int stopRouteMatch() {
        return stopRouteMatchJni();
    }

    public native static int matchLocationPointJni(double x, double y, double z, double theta);

    public static int matchLocationPoint(double x, double y, double z, double theta) {
        return matchLocationPointJni(x, y, z, theta);
    }

    public native static void setPositionRequestJni(String requestXml);

    public static void setPositionRequest(String requestXml) {
        setPositionRequestJni(requestXml);
    }

    public native static int updatePositionResultJni();

    public static int updatePositionResult() {
        return updatePositionResultJni();
    }

    public native static int shutdownJni();

    public static int shutdown() {
        return shutdownJni();
    }

    public native static int getLocationStateJni();

    public static int getLocationState() {
        return getLocationStateJni();
    }

    public native static int getLocalizationResultJni(int ret, byte[] bytes);

    /**
     * Builds a NavigationResult buffer seeded with fixed initial values, the current uptime as
     * request time, and 300 zero coefficients. The native call overwrites it in place, and the
     * fields are then read back into a new PositionResult.
     */
    public static PositionResult getLocalizationResult(int flags) {

        PositionResult result = new PositionResult();

        FlatBufferBuilder builder = new FlatBufferBuilder(1);

        long requestTime = SystemClock.uptimeMillis();

        // Stores every field even when it equals its schema default, so each field has a slot in
        // the buffer for the native side to fill.
        builder.forceDefaults(true);

        // Reserves room for 300 coefficients. Since pointCount × 3 entries are read back, at most
        // 100 points fit.
        double[] Coefficients = new double[300];

        int Coefficients_off = NavigationResult.createCoefficientsVector(builder, Coefficients);

        int navigationResult = NavigationResult.createNavigationResult(builder, requestTime, 128.0, 0.0, 128.0F, 0,
                128, 0, 128.0F, 0.0F, 128, 0, 128, 0, 128.0, 0.0, 128.0, 0.0, 128, 0, 128.0, 100, Coefficients_off);

        NavigationResult.finishNavigationResult(builder, navigationResult);

        ByteBuffer buffer = builder.dataBuffer();

        byte[] bytes = new byte[builder.offset()];

        buffer.get(bytes, 0, builder.offset());

        // The native engine writes the current result into the prepared buffer.
        LocationEvaluator.getLocalizationResultJni(1, bytes);

        // The same byte array the engine wrote to is wrapped and read from its root table.
        NavigationResult navigationResult2 = NavigationResult.getRootAs(ByteBuffer.wrap(bytes));

        result.x = navigationResult2.getX();
        result.y = navigationResult2.getY();
        result.z = navigationResult2.getZ();
        result.deviationX = navigationResult2.getDeviationX();
        result.deviationY = navigationResult2.getDeviationY();

        result.accuracy = (int) navigationResult2.getAccuracy();
        result.weight = navigationResult2.getWeight();
        result.floorId = navigationResult2.getFloor();
        result.buildingId = navigationResult2.getBuildingId();
        result.environmentState = navigationResult2.getEnvironmentState();
        result.timestamp = navigationResult2.getTimestamp();

        result.rotationX = navigationResult2.getRotationX();
        result.rotationY = navigationResult2.getRotationY();
        result.translationX = navigationResult2.getTranslationX();
        result.translationY = navigationResult2.getTranslationY();
        result.sampleCountA = navigationResult2.getSampleCountA();
        result.sampleCountB = navigationResult2.getSampleCountB();
        result.confidence = navigationResult2.getConfidence();
        result.status = navigationResult2.getStatus();

        // With 5 points this reads 15 coefficients into values, which starts empty for each new
        // result.
        int valueCount = navigationResult2.getPointCount() * 3;
        for (int i=0; i<valueCount; i++)
            result.values.add(navigationResult2.getCoefficient(i));

        // Log summary: call counter, position, deviation, accuracy, weight, rotation, translation
        // and the two sample counts.
        result.message = String.format("%d <%f %f %f> <%f %f> ac %d w %d <%f %f> <%f %f> <%d %d>", nativeStatus++,
                result.x, result.y, result.z, result.deviationX, result.deviationY, result.accuracy, result.weight,
                result.rotationX, result.rotationY, result.translationX, result.translationY, result.sampleCountA, result.sampleCountB);

        return result;
    }

    public native static int putSensorDataJni(int type, int timestamp, byte[] buffer);

    public static void putSensorData(int type, int timestamp, byte[] buffer) {
        // The native status is discarded, so callers cannot see a rejected sample.
        putSensorDataJni(type, timestamp, buffer);
    }

    public native static int putBeaconScanJni(int timestamp, byte[] buffer);

    public static void putBeaconScan(int timestamp, byte[] buffer) {
        putBeaconScanJni(timestamp, buffer);
    }

    /**
     * Learn mode: an outdoor fix (position, area and speed) is handed to the engine as a sample.
     */
    public native static int recordSampleJni(double latitude, double longitude, int areaId, float speed);

    public static void recordSample(double latitude, double longitude, int areaId, float speed) {
        // The native status is discarded here as well.
        recordSampleJni(latitude, longitude, areaId, speed);
    }

}
