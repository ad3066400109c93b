/*
 * Writes a two-slot FlatBuffers table, a long in slot 0 and an int in slot 1: call startTable,
 * then the add methods, then endTable for the table's offset.
 */
package com.velsanix.navigation.codec;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table writer for a long and an int field
 *
 */
public final class LongIntTableWriter extends Table {
	
	public static void startTable(FlatBufferBuilder builder) { builder.startObject(2); }
	
	public static void addLong(FlatBufferBuilder builder, long value) { builder.addLong(0, value, 0); }
	
	public static void addInt(FlatBufferBuilder builder, int value) { builder.addOffset(1, value, 0); }
	
	public static int endTable(FlatBufferBuilder builder) { return builder.endObject(); }
}
