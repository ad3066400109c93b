package com.velsanix.navigation.codec;

import com.google.a.a_2;
import com.google.a.b;

/**
 * Table writer for a long and an int field
 *
 */
public final class LongIntTableWriter extends b {
	
	/**
	 * The 2 passed here matches the two add methods below, which use indices 0 and 1.
	 */
	public static void startTable(a_2 builder) { builder.f(2); }
	
	/**
	 * Index 0 holds the long, and index 1 in addInt holds the int. Writing a different number at
	 * either index changes the layout.
	 */
	public static void addLong(a_2 builder, long value) { builder.a(0, value, 0); }
	
	public static void addInt(a_2 builder, int value) { builder.c(1, value, 0); }
	
	public static int endTable(a_2 builder) { return builder.e(); }
}
