package com.velsanix.navigation.codec;

import com.google.a.a_2;
import com.google.a.b;

/**
 * Table writer for a long and two int fields
 *
 */
public final class LongIntIntTableWriter extends b {
	
	public static int writeTable(a_2 builder, long long0, int int1, int int2) {
		// The 3 passed here matches the three add methods, which use indices 0, 1 and 2.
		builder.f(3);
		addLong(builder, long0);
		// The adds run from index 2 down to 0, not in parameter order. int2 goes to index 2 and
		// int1 to index 1.
		addSecondInt(builder, int2);
		addInt(builder, int1);
		return endTable(builder);
	}
	
	public static void addLong(a_2 builder, long value) { builder.a(0, value, 0); }
	
	public static void addInt(a_2 builder, int value) { builder.b(1, value, 0); }
	
	public static void addSecondInt(a_2 builder, int value) { builder.c(2, value, 0); }
	
	public static int createIntVector(a_2 builder, int[] value) {
		builder.a(4, value.length, 4);
		// Elements are passed last to first, so value[length-1] goes in before value[0]. An empty
		// array writes no elements, and a null array throws before anything is written.
		for (int i = value.length - 1; i >= 0; i--)
			builder.e(value[i]);
		return builder.b();
	}
	
	public static int endTable(a_2 builder) { return builder.e(); }
	
	public static void addOffset(a_2 builder, int offset) { builder.h(offset); }

	public static void finishBuffer(a_2 builder, int offset) { builder.finish(offset); }
}
