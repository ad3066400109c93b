/*
 * Reads and builds a three-float FlatBuffers table of x, y and z in slots 0, 1 and 2, found
 * through __offset(4), (6) and (8); an absent slot reads as 0. It has no finish method of its own,
 * and Waypoint stores one as its position.
 */
package com.velsanix.navigation.c;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Point3 extends Table {
  public static Point3 fromBuffer(ByteBuffer _bb) { return fromBuffer(_bb, new Point3()); }
  // The root table offset is stored at the buffer's current position.
  public static Point3 fromBuffer(ByteBuffer _bb, Point3 obj) { 
    _bb.order(ByteOrder.LITTLE_ENDIAN); 
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public Point3 wrap(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; return this; }
  public float x() { int o = __offset(4); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public float y() { int o = __offset(6); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public float z() { int o = __offset(8); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }

  /**
   * Takes no vector or child offsets, so it can run whenever no other object is open on the
   * builder; a zero coordinate is skipped as a default and still reads back as 0.
   */
  public static int createPoint3(FlatBufferBuilder builder, float x, float y, float z) {
      builder.startObject(3);
      Point3.addZ(builder, z);
      Point3.addY(builder, y);
      Point3.addX(builder, x);
      return Point3.endPoint3(builder);
  }

  public static void startPoint3(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addX(FlatBufferBuilder builder, float x) { builder.addFloat(0, x, 0); }
  public static void addY(FlatBufferBuilder builder, float y) { builder.addFloat(1, y, 0); }
  public static void addZ(FlatBufferBuilder builder, float z) { builder.addFloat(2, z, 0); }
  public static int endPoint3(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
};
