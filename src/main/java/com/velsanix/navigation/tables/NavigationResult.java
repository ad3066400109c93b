/*
 * Reads and writes one FlatBuffers table of 22 slots that hold position, status and motion fields.
 * Writers work through a FlatBufferBuilder: createNavigationResult opens the object, fills the
 * slots through the add methods and closes it, and finishNavigationResult then marks it as the
 * root. Readers start from getRootAs, which points the object at the root table. Each getter asks
 * __offset for its vtable entry and returns the stored value, or 0 when the field is absent. The
 * getters at the end read some of the same entries under other names and types.
 */
package com.velsanix.navigation.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class NavigationResult extends Table {
    /**
     * 从缓冲区读取根对象
     */
    public static NavigationResult getRootAs(ByteBuffer bb) {
        return getRootAs(bb, new NavigationResult());
    }

    public static NavigationResult getRootAs(ByteBuffer bb, NavigationResult obj) {
        // FlatBuffers data is little-endian, so the buffer is set to that order. This also changes
        // the order of the caller's ByteBuffer.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer's position is the root table's offset from that position.
        // For example, with position 0 and a stored value of 12, the table starts at byte 12.
        return (obj.init(bb.getInt(bb.position()) + bb.position(), bb));
    }

    /**
     * Lets one object be pointed at another table without a new allocation; getRootAs(bb) passes a
     * fresh object.
     */
    public NavigationResult init(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
        return this;
    }

    /**
     * Timestamp of data. Defaults To Zero
     */
    public long getTimestamp() {
        // A getter's vtable offset is 4 + 2 × slot. Timestamp is slot 0, so its offset is 4;
        // getFloor's offset of 12 is slot 4, which addFloor writes. __offset returns 0 when the
        // table has no such entry.
        int o = __offset(4);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    /**
     * Latitude. Defaults To 0
     */
    public double getLatitude() {
        int o = __offset(6);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    public double getLongitude() {
        int o = __offset(8);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    public float getAccuracy() {
        int o = __offset(10);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0;
    }

    public int getFloor() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getBuildingId() {
        int o = __offset(14);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getStatus() {
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public float getHeading() {
        int o = __offset(18);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0;
    }

    public float getSpeed() {
        int o = __offset(20);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0;
    }

    public int getMode() {
        int o = __offset(22);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getSequence() {
        int o = __offset(24);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getErrorCode() {
        int o = __offset(26);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getX() {
        int o = __offset(28);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public double getY() {
        int o = __offset(30);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    public double getZ() {
        int o = __offset(32);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    public double getAltitude() {
        int o = __offset(34);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    /**
     * 标识
     */
    public int getFlags() {
        int o = __offset(38);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getCount() {
        int o = __offset(38);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public double getBearing() {
        int o = __offset(42);
        return o != 0 ? bb.getDouble(o + bb_pos) : 0.0;
    }

    public int getLevel() {
        int o = __offset(40);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    /**
     * Slot 21 is read as a vector of doubles, so coefficients are present only when reserved2
     * carried an offset from createCoefficientsVector. Entry j starts j × 8 bytes into the vector
     * data; for example, j = 3 starts at byte 24.
     */
    public double getCoefficient(int j) {
        int o = __offset(46);
        return o != 0 ? bb.getDouble(__vector(o) + j * 8) : 0.0;
    }

    public static int createNavigationResult(FlatBufferBuilder aBuilder, long timestamp, double latitude, double longitude,
                                             float accuracy, int floor, int buildingId, int status, float heading, float speed, int mode,
                                             int sequence, int errorCode, int x, double y, double z, double altitude, double flags, int count,
                                             int level, double bearing, int reserved1, int reserved2) {
        // The object has 22 slots, numbered 0 to 21 by the add methods. Eight-byte fields are
        // added first and 4-byte fields after them to keep padding low; the order of the calls
        // does not change where a getter finds a field.
        aBuilder.startObject(22);
        addBearing(aBuilder, bearing);
        // The flags argument is a double, and it is stored through addRatio in slot 16.
        addRatio(aBuilder, flags);
        addAltitude(aBuilder, altitude);
        addZ(aBuilder, z);
        addY(aBuilder, y);
        addLongitude(aBuilder, longitude);
        addLatitude(aBuilder, latitude);
        addTimestamp(aBuilder, timestamp);
        // reserved2 goes through addOffset, so it must be an offset already written to this
        // builder, such as one from createCoefficientsVector. That vector has to be built before
        // this method is called, because the builder cannot start a vector while an object is
        // open.
        addReserved2(aBuilder, reserved2);
        addReserved1(aBuilder, reserved1);
        addLevel(aBuilder, level);
        addCount(aBuilder, count);
        addX(aBuilder, x);
        addErrorCode(aBuilder, errorCode);
        addSequence(aBuilder, sequence);
        addMode(aBuilder, mode);
        addSpeed(aBuilder, speed);
        addHeading(aBuilder, heading);
        addStatus(aBuilder, status);
        addBuildingId(aBuilder, buildingId);
        addFloor(aBuilder, floor);
        addAccuracy(aBuilder, accuracy);
        return endNavigationResult(aBuilder);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        // As with every add method, nothing is written when the value equals the default of 0
        // unless the builder forces defaults. A zero timestamp therefore reads back as 0 through
        // the absent-field branch.
        builder.addLong(0, timestamp, 0);
    }

    public static void addLatitude(FlatBufferBuilder builder, double latitude) {
        builder.addDouble(1, latitude, 0);
    }

    public static void addLongitude(FlatBufferBuilder builder, double longitude) {
        builder.addDouble(2, longitude, 0);
    }

    public static void addAccuracy(FlatBufferBuilder builder, float accuracy) {
        builder.addFloat(3, accuracy, 0);
    }

    public static void addFloor(FlatBufferBuilder builder, int floor) {
        builder.addInt(4, floor, 0);
    }

    public static void addBuildingId(FlatBufferBuilder builder, int buildingId) {
        builder.addInt(5, buildingId, 0);
    }

    public static void addStatus(FlatBufferBuilder builder, int status) {
        builder.addInt(6, status, 0);
    }

    public static void addHeading(FlatBufferBuilder builder, float heading) {
        builder.addFloat(7, heading, 0);
    }

    public static void addSpeed(FlatBufferBuilder builder, float speed) {
        builder.addFloat(8, speed, 0);
    }

    public static void addMode(FlatBufferBuilder builder, int mode) {
        builder.addInt(9, mode, 0);
    }

    public static void addSequence(FlatBufferBuilder builder, int sequence) {
        builder.addInt(10, sequence, 0);
    }

    public static void addErrorCode(FlatBufferBuilder builder, int errorCode) {
        builder.addInt(11, errorCode, 0);
    }

    public static void addX(FlatBufferBuilder builder, int x) {
        builder.addInt(12, x, 0);
    }

    public static void addY(FlatBufferBuilder builder, double y) {
        builder.addDouble(13, y, 0);
    }

    public static void addZ(FlatBufferBuilder builder, double z) {
        builder.addDouble(14, z, 0);
    }

    public static void addAltitude(FlatBufferBuilder builder, double altitude) {
        builder.addDouble(15, altitude, 0);
    }

    public static void addRatio(FlatBufferBuilder builder, double ratio) {
        builder.addDouble(16, ratio, 0);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        builder.addInt(17, count, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, int level) {
        builder.addInt(18, level, 0);
    }

    public static void addBearing(FlatBufferBuilder builder, double bearing) {
        builder.addDouble(19, bearing, 0);
    }

    public static void addReserved1(FlatBufferBuilder builder, int reserved1) {
        builder.addInt(20, reserved1, 0);
    }

    public static void addReserved2(FlatBufferBuilder builder, int reserved2) {
        builder.addOffset(21, reserved2, 0);
    }

    public static int createCoefficientsVector(FlatBufferBuilder builder, double[] data) {
        // For doubles, both the element size and the alignment are 8 bytes. The loop runs in
        // reverse because the builder fills from the back: for {1.5, 2.5} it adds 2.5, then 1.5,
        // so entry 0 reads back as 1.5.
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--)
            builder.addDouble(data[i]);
        return builder.endVector();
    }

    public static int endNavigationResult(FlatBufferBuilder builder) {
        int o = builder.endObject();
        return o;
    }

    /**
     * Records offset as the root, so getRootAs on the finished bytes finds this table. Call it
     * once, after endNavigationResult.
     */
    public static void finishNavigationResult(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }

    // The result fields that LocationEvaluator reads back after the native engine has filled the
    // request, in the slots of that request's layout (the native engine writes in place).
    public double getRotationX() { int o = __offset(6); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

    /**
     * getRotationX at offset 6 and getRotationY at offset 8 read slots 1 and 2, which addLatitude
     * and addLongitude write. getDeviationX and getDeviationY at offsets 18 and 20 read the
     * heading and speed slots, 7 and 8.
     */
    public double getRotationY() { int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

    public float getDeviationX() { int o = __offset(18); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }

    public float getDeviationY() { int o = __offset(20); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }

    /**
     * getWeight, getEnvironmentState, getSampleCountA and getSampleCountB read the int slots 9 to
     * 12, which addMode, addSequence, addErrorCode and addX fill.
     */
    public int getWeight() { int o = __offset(22); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

    public int getEnvironmentState() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

    public int getSampleCountA() { int o = __offset(26); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

    public int getSampleCountB() { int o = __offset(28); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

    /**
     * getTranslationX at offset 36 reads slot 16, the double written by addRatio. getTranslationY
     * at offset 42 reads slot 19 from addBearing, and getPointCount at offset 44 reads slot 20
     * from addReserved1.
     */
    public double getTranslationX() { int o = __offset(36); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

    public double getConfidence() { int o = __offset(38); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

    public double getTranslationY() { int o = __offset(42); return o != 0 ? bb.getDouble(o + bb_pos) : 0.0; }

    public int getPointCount() { int o = __offset(44); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
