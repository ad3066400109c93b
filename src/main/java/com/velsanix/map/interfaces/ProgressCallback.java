package com.velsanix.map.interfaces;

/**
 * Told by a moving marker when it has reached the end of its segment.
 */
public interface ProgressCallback {
	void nextSegment();
}
