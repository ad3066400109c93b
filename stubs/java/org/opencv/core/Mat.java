package org.opencv.core;

/**
 * Stand-in for OpenCV's image matrix. The served org.opencv:opencv AAR works through native
 * libraries built for Android devices, which the JVM here cannot load; the app's code only names
 * this type in the face-check callback (FaceCheckContract.FaceCheckView.setStatus), so the
 * stand-in is the type alone.
 */
public class Mat {
}
