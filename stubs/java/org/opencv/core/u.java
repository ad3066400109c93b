package org.opencv.core;

/**
 * Stand-in for OpenCV's rectangle type under the obfuscated name the callers use (see Mat for why
 * OpenCV is not served): the face-check callback only names this type.
 */
public class u {
}
