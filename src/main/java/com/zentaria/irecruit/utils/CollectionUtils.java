package com.zentaria.irecruit.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public class CollectionUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** The number of elements, 0 for null. */
	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}
}
