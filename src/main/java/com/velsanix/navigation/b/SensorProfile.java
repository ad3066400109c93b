/*
 * Reads, edits in place and builds a FlatBuffers table of 22 slots: 21 scalar sensor fields and a
 * vector of double readings. On the read side, fromBuffer finds the root table, wrap keeps its
 * position and the buffer in the inherited bb_pos and bb, and each getter or setter looks up its
 * slot through __offset, treating 0 as an absent field. On the write side, the readings vector is
 * built first. Then createSensorProfile, or startSensorProfile followed by add calls and
 * endSensorProfile, fills one object on a shared FlatBufferBuilder, and finishSensorProfileBuffer
 * makes it the root.
 */
package com.velsanix.navigation.b;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Getters and setters work directly on the wrapped buffer, at table offset bb_pos plus an offset found
 * for each field.
 */
public final class SensorProfile extends Table {
  /**
   * Allocates a new wrapper on each call; the two-argument form lets a caller reuse one instance
   * across buffers.
   */
  public static SensorProfile fromBuffer(ByteBuffer _bb) { return fromBuffer(_bb, new SensorProfile()); }
  // The root table offset is stored at the buffer's current position.
  public static SensorProfile fromBuffer(ByteBuffer _bb, SensorProfile obj) { 
    // Switches the caller's own buffer to little-endian, the byte order FlatBuffers data uses, so
    // the change stays on that buffer after the call.
    _bb.order(ByteOrder.LITTLE_ENDIAN); 
    // The stored int is relative to the position, so with position 16 and a stored 12 the table
    // starts at absolute index 28.
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  /**
   * Does no checking: _i must be the absolute index of a SensorProfile table in _bb, and every
   * later getter and setter reads relative to it.
   */
  public SensorProfile wrap(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
    return this;
  }
  /**
   * Each __offset(n) argument is 4 plus twice the field index used by the matching add call. Timestamp
   * (index 0) uses 4, and readings (index 21) uses 46. A result of 0 means the field is absent,
   * and the getter then returns 0.
   */
  public long getTimestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  /**
   * Setters overwrite a value in place and cannot add a slot, so false means the field was not
   * written when the buffer was built; the add methods below show why a zero value leads to that.
   */
  public boolean setTimestamp(long timestamp) { int o = __offset(4); if (o != 0) { bb.putLong(o + bb_pos, timestamp); return true; } else { return false; } }
  public double getLatitude() { int o = __offset(6); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setLatitude(double latitude) { int o = __offset(6); if (o != 0) { bb.putDouble(o + bb_pos, latitude); return true; } else { return false; } }
  public double getLongitude() { int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setLongitude(double longitude) { int o = __offset(8); if (o != 0) { bb.putDouble(o + bb_pos, longitude); return true; } else { return false; } }
  public float getAccuracy() { int o = __offset(10); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public boolean setAccuracy(float accuracy) { int o = __offset(10); if (o != 0) { bb.putFloat(o + bb_pos, accuracy); return true; } else { return false; } }
  public int getFloorId() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setFloorId(int floor_id) { int o = __offset(12); if (o != 0) { bb.putInt(o + bb_pos, floor_id); return true; } else { return false; } }
  public int getBuildingId() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setBuildingId(int building_id) { int o = __offset(14); if (o != 0) { bb.putInt(o + bb_pos, building_id); return true; } else { return false; } }
  public int getZoneId() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setZoneId(int zone_id) { int o = __offset(16); if (o != 0) { bb.putInt(o + bb_pos, zone_id); return true; } else { return false; } }
  public float getHeading() { int o = __offset(18); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public boolean setHeading(float heading) { int o = __offset(18); if (o != 0) { bb.putFloat(o + bb_pos, heading); return true; } else { return false; } }
  public float getSpeed() { int o = __offset(20); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public boolean setSpeed(float speed) { int o = __offset(20); if (o != 0) { bb.putFloat(o + bb_pos, speed); return true; } else { return false; } }
  public int getBeaconCount() { int o = __offset(22); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setBeaconCount(int beacon_count) { int o = __offset(22); if (o != 0) { bb.putInt(o + bb_pos, beacon_count); return true; } else { return false; } }
  public int getSampleCount() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setSampleCount(int sample_count) { int o = __offset(24); if (o != 0) { bb.putInt(o + bb_pos, sample_count); return true; } else { return false; } }
  public int getRevision() { int o = __offset(26); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setRevision(int revision) { int o = __offset(26); if (o != 0) { bb.putInt(o + bb_pos, revision); return true; } else { return false; } }
  public int getStatus() { int o = __offset(28); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setStatus(int status) { int o = __offset(28); if (o != 0) { bb.putInt(o + bb_pos, status); return true; } else { return false; } }
  public double getBiasX() { int o = __offset(30); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setBiasX(double bias_x) { int o = __offset(30); if (o != 0) { bb.putDouble(o + bb_pos, bias_x); return true; } else { return false; } }
  public double getBiasY() { int o = __offset(32); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setBiasY(double bias_y) { int o = __offset(32); if (o != 0) { bb.putDouble(o + bb_pos, bias_y); return true; } else { return false; } }
  public double getBiasZ() { int o = __offset(34); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setBiasZ(double bias_z) { int o = __offset(34); if (o != 0) { bb.putDouble(o + bb_pos, bias_z); return true; } else { return false; } }
  public double getNoise() { int o = __offset(36); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setNoise(double noise) { int o = __offset(36); if (o != 0) { bb.putDouble(o + bb_pos, noise); return true; } else { return false; } }
  public int getVersion() { int o = __offset(38); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setVersion(int version) { int o = __offset(38); if (o != 0) { bb.putInt(o + bb_pos, version); return true; } else { return false; } }
  public int getChecksum() { int o = __offset(40); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setChecksum(int checksum) { int o = __offset(40); if (o != 0) { bb.putInt(o + bb_pos, checksum); return true; } else { return false; } }
  public double getScale() { int o = __offset(42); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public boolean setScale(double scale) { int o = __offset(42); if (o != 0) { bb.putDouble(o + bb_pos, scale); return true; } else { return false; } }
  public int getFlags() { int o = __offset(44); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public boolean setFlags(int flags) { int o = __offset(44); if (o != 0) { bb.putInt(o + bb_pos, flags); return true; } else { return false; } }
  /**
   * Element j is read 8*j bytes past the position __vector(o) gives, so j = 3 reads at +24. Callers keep
   * j below getReadingCount().
   */
  public double getReading(int j) { int o = __offset(46); return o != 0 ? bb.getDouble(__vector(o) + j * 8) : 0; }
  /**
   * Gives the element count stored just before the vector's data, not a byte size; a table without
   * readings reports 0.
   */
  public int getReadingCount() { int o = __offset(46); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Gives the readings' raw bytes, 8 per element, as one ByteBuffer for bulk access instead of one
   * getReading call per element.
   */
  public ByteBuffer getReadingsBuffer() { return __vector_as_bytebuffer(46, 8); }
  /**
   * Writes element j at the same address getReading(j) reads. The vector's length was fixed when
   * it was built, so this only replaces existing elements, and false means the vector is absent.
   */
  public boolean setReading(int j, double reading) { int o = __offset(46); if (o != 0) { bb.putDouble(__vector(o) + j * 8, reading); return true; } else { return false; } }

  /**
   * readingsOffset must come from createReadingsVector, or from startReadingsVector plus
   * builder.endVector(), called before this, because the builder cannot build a vector while an
   * object is open.
   */
  public static int createSensorProfile(FlatBufferBuilder builder,
      long timestamp,
      double latitude,
      double longitude,
      float accuracy,
      int floor_id,
      int building_id,
      int zone_id,
      float heading,
      float speed,
      int beacon_count,
      int sample_count,
      int revision,
      int status,
      double bias_x,
      double bias_y,
      double bias_z,
      double noise,
      int version,
      int checksum,
      double scale,
      int flags,
      int readingsOffset) {
    // 22 slots cover indices 0 to 21, the highest being the one addReadings uses.
    builder.startObject(22);
    // The 8-byte doubles and the long are added first, then the 4-byte offset, ints and floats,
    // which keeps the builder from padding between them. Slot indices do not depend on call order,
    // so the values read back the same either way.
    SensorProfile.addScale(builder, scale);
    SensorProfile.addNoise(builder, noise);
    SensorProfile.addBiasZ(builder, bias_z);
    SensorProfile.addBiasY(builder, bias_y);
    SensorProfile.addBiasX(builder, bias_x);
    SensorProfile.addLongitude(builder, longitude);
    SensorProfile.addLatitude(builder, latitude);
    SensorProfile.addTimestamp(builder, timestamp);
    // Only the vector's offset goes into the table; its data was written earlier in the buffer.
    SensorProfile.addReadings(builder, readingsOffset);
    SensorProfile.addFlags(builder, flags);
    SensorProfile.addChecksum(builder, checksum);
    SensorProfile.addVersion(builder, version);
    SensorProfile.addStatus(builder, status);
    SensorProfile.addRevision(builder, revision);
    SensorProfile.addSampleCount(builder, sample_count);
    SensorProfile.addBeaconCount(builder, beacon_count);
    SensorProfile.addSpeed(builder, speed);
    SensorProfile.addHeading(builder, heading);
    SensorProfile.addZoneId(builder, zone_id);
    SensorProfile.addBuildingId(builder, building_id);
    SensorProfile.addFloorId(builder, floor_id);
    SensorProfile.addAccuracy(builder, accuracy);
    return SensorProfile.endSensorProfile(builder);
  }

  /**
   * Step-by-step path: call this, then any add methods, then endSensorProfile; the readings vector
   * must already be finished.
   */
  public static void startSensorProfile(FlatBufferBuilder builder) { builder.startObject(22); }
  /**
   * The last argument is the default; the builder skips a value equal to it unless forceDefaults
   * is set, so a zero timestamp leaves slot 0 absent, getTimestamp still returns 0 and
   * setTimestamp returns false.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(1, latitude, 0); }
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(2, longitude, 0); }
  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) { builder.addFloat(3, accuracy, 0.0); }
  public static void addFloorId(FlatBufferBuilder builder, int floorId) { builder.addInt(4, floorId, 0); }
  public static void addBuildingId(FlatBufferBuilder builder, int buildingId) { builder.addInt(5, buildingId, 0); }
  public static void addZoneId(FlatBufferBuilder builder, int zoneId) { builder.addInt(6, zoneId, 0); }
  public static void addHeading(FlatBufferBuilder builder, float heading) { builder.addFloat(7, heading, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(8, speed, 0.0); }
  public static void addBeaconCount(FlatBufferBuilder builder, int beaconCount) { builder.addInt(9, beaconCount, 0); }
  public static void addSampleCount(FlatBufferBuilder builder, int sampleCount) { builder.addInt(10, sampleCount, 0); }
  public static void addRevision(FlatBufferBuilder builder, int revision) { builder.addInt(11, revision, 0); }
  public static void addStatus(FlatBufferBuilder builder, int status) { builder.addInt(12, status, 0); }
  public static void addBiasX(FlatBufferBuilder builder, double biasX) { builder.addDouble(13, biasX, 0.0); }
  public static void addBiasY(FlatBufferBuilder builder, double biasY) { builder.addDouble(14, biasY, 0.0); }
  public static void addBiasZ(FlatBufferBuilder builder, double biasZ) { builder.addDouble(15, biasZ, 0.0); }
  public static void addNoise(FlatBufferBuilder builder, double noise) { builder.addDouble(16, noise, 0.0); }
  public static void addVersion(FlatBufferBuilder builder, int version) { builder.addInt(17, version, 0); }
  public static void addChecksum(FlatBufferBuilder builder, int checksum) { builder.addInt(18, checksum, 0); }
  public static void addScale(FlatBufferBuilder builder, double scale) { builder.addDouble(19, scale, 0.0); }
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(20, flags, 0); }
  /**
   * Index 21 is the readings vector, which the getters reach through __offset(46).
   */
  public static void addReadings(FlatBufferBuilder builder, int readingsOffset) { builder.addOffset(21, readingsOffset, 0); }
  /**
   * The builder fills its buffer from the end backwards, so doubles go in last to first and
   * data[0] ends up as element 0: for {1.5, 2.5}, 2.5 is added first and getReading(0) returns
   * 1.5. The 8, 8 arguments are element size and alignment.
   */
  public static int createReadingsVector(FlatBufferBuilder builder, double[] data) { builder.startVector(8, data.length, 8); for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]); return builder.endVector(); }
  /**
   * After this, add numElems doubles in reverse order with builder.addDouble and close with
   * builder.endVector(), whose result goes to addReadings.
   */
  public static void startReadingsVector(FlatBufferBuilder builder, int numElems) { builder.startVector(8, numElems, 8); }
  /**
   * endObject records which slots were set and returns the table's offset, which goes to
   * finishSensorProfileBuffer or into a parent table's offset field.
   */
  public static int endSensorProfile(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  /**
   * Writes the root offset at the start of the finished data, the int fromBuffer later reads at
   * the buffer's position; call it once, as the last build step.
   */
  public static void finishSensorProfileBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
};
