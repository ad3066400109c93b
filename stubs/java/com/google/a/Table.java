package com.google.a;

/**
 * Stand-in for the Table of the app's obfuscated FlatBuffers copy, the base of the velsanix readers
 * (SensorProfile, Route, Waypoint, Point3), whose tables are written with FlatBufferBuilder.
 * Everything but __offset is the served com.google.flatbuffers.Table's own: that one (1.11) reads
 * vtable_start and vtable_size, which only a newer generated __init sets, and these readers' wrap sets
 * just bb_pos and bb, as the copy's generated code did. The copy looks the vtable up on every call,
 * as flatbuffers-java 1.10 does.
 */
public class Table extends com.google.flatbuffers.Table {

    /** Offset of a field from the table start, 0 when absent (vtableOffset = 4 + 2 * field index). */
    @Override
    protected int __offset(int vtableOffset) {
        int vtable = bb_pos - bb.getInt(bb_pos);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }
}
