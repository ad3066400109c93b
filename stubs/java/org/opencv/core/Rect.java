package org.opencv.core;

/**
 * Stand-in for OpenCV's rectangle type (see Mat for why OpenCV is not served): the face-check
 * callback only names this type.
 */
public class Rect {
}
