/*
 * Builds a FlatBuffers table with a long in slot 0 and int values in slots 1 and 2, and also
 * writes int vectors and finishes the buffer. Calls run in order: start the object, add fields,
 * end the table, then finish with the returned offset.
 */
package com.velsanix.navigation.codec;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table writer for a long and two int fields
 *
 */
public final class LongIntIntTableWriter extends Table {
	
	/**
	 * The 8-byte long goes in before the 4-byte values, which keeps alignment padding low; the
	 * result is the table's offset within the builder.
	 */
	public static int writeTable(FlatBufferBuilder builder, long long0, int int1, int int2) {
		builder.startObject(3);
		addLong(builder, long0);
		addSecondInt(builder, int2);
		addInt(builder, int1);
		return endTable(builder);
	}
	
	public static void addLong(FlatBufferBuilder builder, long value) { builder.addLong(0, value, 0); }
	
	public static void addInt(FlatBufferBuilder builder, int value) { builder.addInt(1, value, 0); }
	
	public static void addSecondInt(FlatBufferBuilder builder, int value) { builder.addOffset(2, value, 0); }
	
	public static int createIntVector(FlatBufferBuilder builder, int[] value) {
		builder.startVector(4, value.length, 4);
		// The builder fills back to front, so looping from the last element leaves value[0] first
		// in the vector; an empty array gives a zero-length vector.
		for (int i = value.length - 1; i >= 0; i--)
			builder.addInt(value[i]);
		return builder.endVector();
	}
	
	public static int endTable(FlatBufferBuilder builder) { return builder.endObject(); }
	
	public static void addOffset(FlatBufferBuilder builder, int offset) { builder.addOffset(offset); }

	public static void finishBuffer(FlatBufferBuilder builder, int offset) { builder.finish(offset); }
}
