package com.seeta.sdk;

/**
 * Stand-in for the SeetaFace face detector (com.seeta.sdk.FaceDetector). It loads no model: it
 * reports one face, the central part of the image, when the image has content (its grey values
 * vary), and none for a flat image.
 */
public class FaceDetector {

    public FaceDetector(String modelPath) {
    }

    public SeetaRect[] Detect(SeetaImageData image) {
        if (image == null || image.width < 8 || image.height < 8) {
            return new SeetaRect[0];
        }
        int min = 255, max = 0;
        int stepX = Math.max(1, image.width / 32), stepY = Math.max(1, image.height / 32);
        for (int y = 0; y < image.height; y += stepY) {
            for (int x = 0; x < image.width; x += stepX) {
                int g = image.grey(x, y);
                min = Math.min(min, g);
                max = Math.max(max, g);
            }
        }
        if (max - min < 16) {
            return new SeetaRect[0];
        }
        SeetaRect face = new SeetaRect();
        face.x = image.width / 8;
        face.y = image.height / 8;
        face.width = image.width * 3 / 4;
        face.height = image.height * 3 / 4;
        return new SeetaRect[]{face};
    }
}
