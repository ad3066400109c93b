package com.seeta.sdk;

/**
 * Stand-in for the SeetaFace face recognizer (com.seeta.sdk.FaceRecognizer). Its feature is the
 * face area shrunk to 16x16 grey values, centred and scaled to unit length; the similarity of two
 * features is their correlation (1 for the same picture, near 0 for unrelated ones, never below 0).
 */
public class FaceRecognizer {
    private static final int SIDE = 16;

    public FaceRecognizer(String modelPath) {
    }

    public int GetExtractFeatureSize() {
        return SIDE * SIDE;
    }

    public boolean Extract(SeetaImageData image, SeetaRect face, float[] features) {
        if (image == null || face == null || features == null || features.length < SIDE * SIDE) {
            return false;
        }
        float sum = 0;
        for (int j = 0; j < SIDE; j++) {
            for (int i = 0; i < SIDE; i++) {
                float v = 0;
                int n = 0;
                int x0 = face.x + face.width * i / SIDE, x1 = face.x + face.width * (i + 1) / SIDE;
                int y0 = face.y + face.height * j / SIDE, y1 = face.y + face.height * (j + 1) / SIDE;
                for (int y = y0; y < Math.max(y1, y0 + 1); y++) {
                    for (int x = x0; x < Math.max(x1, x0 + 1); x++) {
                        v += image.grey(Math.min(x, image.width - 1), Math.min(y, image.height - 1));
                        n++;
                    }
                }
                features[j * SIDE + i] = v / n;
                sum += v / n;
            }
        }
        float mean = sum / (SIDE * SIDE), norm = 0;
        for (int k = 0; k < SIDE * SIDE; k++) {
            features[k] -= mean;
            norm += features[k] * features[k];
        }
        norm = (float) Math.sqrt(norm);
        for (int k = 0; k < SIDE * SIDE; k++) {
            features[k] = norm == 0 ? 0 : features[k] / norm;
        }
        return true;
    }

    public float CalculateSimilarity(float[] features1, float[] features2) {
        float dot = 0;
        for (int k = 0; k < Math.min(features1.length, features2.length); k++) {
            dot += features1[k] * features2[k];
        }
        return Math.max(0f, Math.min(1f, dot));
    }
}
