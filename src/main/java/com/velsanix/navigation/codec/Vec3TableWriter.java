/*
 * Writes a three-slot FlatBuffers table of floats x, y and z in slots 0 to 2.
 */
package com.velsanix.navigation.codec;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table writer for three floats
 *
 */
public final class Vec3TableWriter extends Table {
	
	/**
	 * All three fields are 4 bytes, so adding them in reverse needs no padding; a coordinate equal
	 * to the default 0 is not stored, and readers get 0 back.
	 */
	public static int writeVec3(FlatBufferBuilder builder, float x, float y, float z) {
		builder.startObject(3);
		addZ(builder, z);
		addY(builder, y);
		addX(builder, x);
		return endTable(builder);
	}
	
	public static void addX(FlatBufferBuilder builder, float value) { builder.addFloat(0, value, 0); }
	
	public static void addY(FlatBufferBuilder builder, float value) { builder.addFloat(1, value, 0); }
	
	public static void addZ(FlatBufferBuilder builder, float value) { builder.addFloat(2, value, 0); }
	
	public static int endTable(FlatBufferBuilder builder) { return builder.endObject(); }
}
