/*
 * Reads and builds a FlatBuffers route table with a long id, an int count and a vector of offsets
 * to Waypoint tables. To build one, each Waypoint is ended first and createWaypointVector gathers
 * their offsets. createRoute, or startRoute with add calls and endRoute, then writes the table
 * before finishRouteBuffer makes it the root. Reading goes from fromBuffer through getWaypoint,
 * which wraps each element on the same buffer.
 */
package com.velsanix.navigation.c;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Route extends Table {
  public static Route fromBuffer(ByteBuffer _bb) { return fromBuffer(_bb, new Route()); }
  // The root table offset is stored at the buffer's current position.
  public static Route fromBuffer(ByteBuffer _bb, Route obj) { 
    _bb.order(ByteOrder.LITTLE_ENDIAN); 
    return obj.wrap(_bb.getInt(_bb.position()) + _bb.position(), _bb);
  }

  public Route wrap(int _i, ByteBuffer _bb) {
    this.bb_pos = _i;
    bb = _bb;
    return this;
  }
  public long getId() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0; }
  /**
   * Reads the stored count slot, which is kept apart from the vector; the vector's own length
   * comes from getWaypointLength.
   */
  public int getCount() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public Waypoint getWaypoint(int j) { return getWaypoint(new Waypoint(), j); }
  /**
   * Each element is a 4-byte relative offset, so element j sits at __vector(o) + 4*j (j = 2 is at
   * +8), and __indirect turns it into the Waypoint's absolute position. Returns null when the
   * vector slot is absent, and passing obj reuses one wrapper across a loop.
   */
  public Waypoint getWaypoint(Waypoint obj, int j) { int o = __offset(8); return o != 0 ? obj.wrap(__indirect(__vector(o) + j * 4), bb) : null; }
  public int getWaypointLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  public static int createRoute(com.google.flatbuffers.FlatBufferBuilder builder, long id, int count, int waypoints) {
    builder.startObject(3);
    Route.addId(builder, id);
    Route.addWaypoint(builder, waypoints);
    Route.addCount(builder, count);
    return Route.endRoute(builder);
  }

  public static void startRoute(com.google.flatbuffers.FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addId(com.google.flatbuffers.FlatBufferBuilder builder, long id) { builder.addLong(0, id, 0); }
  public static void addCount(com.google.flatbuffers.FlatBufferBuilder builder, int count) { builder.addInt(1, count, 0); }
  public static void addWaypoint(com.google.flatbuffers.FlatBufferBuilder builder, int waypointOffset) { builder.addOffset(2, waypointOffset, 0); }
  /**
   * Offsets are added last to first so that data[0] ends up as element 0 when read.
   */
  public static int createWaypointVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void startWaypointVector(com.google.flatbuffers.FlatBufferBuilder builder, int numElems) { builder.startVector(4, numElems, 4); }
  public static int endRoute(com.google.flatbuffers.FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
  public static void finishRouteBuffer(com.google.flatbuffers.FlatBufferBuilder builder, int offset) { builder.finish(offset); }
};
