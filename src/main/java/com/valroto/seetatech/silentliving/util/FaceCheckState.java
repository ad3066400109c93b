/*
 * Static, process-wide state for the face check: the face bitmaps, the current anti-spoofing
 * status, a threshold, a frame counter and two flags. reset starts a new attempt by setting status
 * to DETECTING and frameCount to 0. It leaves threshold, ready, enabled and the bitmaps untouched.
 */
package com.valroto.seetatech.silentliving.util;

import android.graphics.Bitmap;

import com.seeta.sdk.FaceAntiSpoofing;

public class FaceCheckState {

    public static Bitmap faceBitmap;
    public static Bitmap faceCropBitmap;
    public static FaceAntiSpoofing.Status status = FaceAntiSpoofing.Status.DETECTING;

    public static boolean ready = false;
    public static int threshold = 20;
    public static int frameCount = 0;
    public static boolean enabled = true;

    public static boolean isReady() {
        return ready;
    }

    public static Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public static FaceAntiSpoofing.Status getStatus() {
        return status;
    }

    public static void setThreshold(int threshold) {
        FaceCheckState.threshold = threshold;
    }

    public static void reset() {
        status = FaceAntiSpoofing.Status.DETECTING;
        frameCount = 0;
    }
}
