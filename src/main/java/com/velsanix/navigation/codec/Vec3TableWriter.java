package com.velsanix.navigation.codec;

import com.google.a.a_2;
import com.google.a.b;

/**
 * Table writer for three floats
 *
 */
public final class Vec3TableWriter extends b {
	
	public static int writeVec3(a_2 builder, float x, float y, float z) {
		// The 3 passed here matches addX, addY and addZ at indices 0, 1 and 2.
		builder.f(3);
		// The fields are added z, y, x, the reverse of the parameter order. Each still lands at
		// its own index.
		addZ(builder, z);
		addY(builder, y);
		addX(builder, x);
		return endTable(builder);
	}
	
	public static void addX(a_2 builder, float value) { builder.a(0, value, 0); }
	
	public static void addY(a_2 builder, float value) { builder.a(1, value, 0); }
	
	public static void addZ(a_2 builder, float value) { builder.a(2, value, 0); }
	
	public static int endTable(a_2 builder) { return builder.e(); }
}
