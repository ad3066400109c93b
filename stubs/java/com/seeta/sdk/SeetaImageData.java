package com.seeta.sdk;

/**
 * Stand-in for the SeetaFace SDK's image holder (com.seeta.sdk.SeetaImageData): width, height,
 * channel count and the BGR bytes, row by row.
 */
public class SeetaImageData {
    public int width;
    public int height;
    public int channels;
    public byte[] data;

    public SeetaImageData(int width, int height, int channels) {
        this.width = width;
        this.height = height;
        this.channels = channels;
        this.data = new byte[width * height * channels];
    }

    /** Grey value (0..255) of one pixel. */
    int grey(int x, int y) {
        int i = (y * width + x) * channels;
        if (channels < 3) {
            return data[i] & 0xff;
        }
        return ((data[i] & 0xff) * 114 + (data[i + 1] & 0xff) * 587 + (data[i + 2] & 0xff) * 299) / 1000;
    }
}
