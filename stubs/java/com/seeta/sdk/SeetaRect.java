package com.seeta.sdk;

/** Stand-in for the SeetaFace SDK's face rectangle (com.seeta.sdk.SeetaRect). */
public class SeetaRect {
    public int x;
    public int y;
    public int width;
    public int height;
}
