package com.seeta.sdk;

/**
 * Stand-in for the SeetaFace silent liveness check (com.seeta.sdk.FaceAntiSpoofing). It loads no
 * model: a face area whose grey values barely change from pixel to pixel (a blurred picture) is
 * FUZZY, any other face is REAL. It never reports SPOOF.
 */
public class FaceAntiSpoofing {

    public enum Status {
        REAL, SPOOF, FUZZY, DETECTING
    }

    public FaceAntiSpoofing(String firstModelPath, String secondModelPath) {
    }

    public Status Predict(SeetaImageData image, SeetaRect face) {
        if (image == null || face == null) {
            return Status.DETECTING;
        }
        long diff = 0;
        int n = 0;
        for (int y = face.y; y < face.y + face.height && y < image.height; y++) {
            for (int x = face.x + 1; x < face.x + face.width && x < image.width; x++) {
                diff += Math.abs(image.grey(x, y) - image.grey(x - 1, y));
                n++;
            }
        }
        return n == 0 || diff < n ? Status.FUZZY : Status.REAL;
    }
}
