package com.google.a;

/**
 * Stand-in for the table base of the {@link a_2} family of the app's obfuscated FlatBuffers copy.
 * Its subclasses only hold static writers.
 */
public class b {
}
