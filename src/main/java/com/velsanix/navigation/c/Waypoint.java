/*
 * Reads and builds a FlatBuffers waypoint table holding a long timestamp and an offset to a Point3
 * position, and is reached as a vector element of Route. The position is followed through one
 * offset to its own table.
 */
package com.velsanix.navigation.c;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Waypoint extends Table {
  public static Waypoint fromBuffer(ByteBuffer _bb) { return fromBuffer(_bb, new Waypoint()); }
  // The root table offset is stored at the buffer's current position.
  public static Waypoint fromBuffer(ByteBuffer _bb, Waypoint obj) { 
    _bb.order(ByteOrder.LITTLE_ENDIAN); 
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public Waypoint wrap(int _i, ByteBuffer _bb) {
    this.bb_pos = _i;
    this.bb = _bb;
    return this;
  }
  public long getTimestamp() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  public Point3 getPosition() { return readPosition(new Point3()); }
  /**
   * __indirect adds the stored relative offset to its own location to find the Point3 table; null
   * means no position was written.
   */
  public Point3 readPosition(Point3 obj) { int o = __offset(6); return o != 0 ? obj.wrap(__indirect(o + bb_pos), bb) : null; }

  /**
   * position must be the offset of a Point3 already ended on this builder, since a child table
   * cannot be built while this object is open.
   */
  public static int createWaypoint(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp, int position) {
    builder.startObject(2);
    Waypoint.addTimestamp(builder, timestamp);
    Waypoint.addPosition(builder, position);
    return Waypoint.endWaypoint(builder);
  }

  public static void startWaypoint(com.google.flatbuffers.FlatBufferBuilder builder) { builder.startObject(2); }
  public static void addTimestamp(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0); }
  public static void addPosition(com.google.flatbuffers.FlatBufferBuilder builder, int positionOffset) { builder.addOffset(1, positionOffset, 0); }
  public static int endWaypoint(com.google.flatbuffers.FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
};
