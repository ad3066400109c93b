package com.ym.ocr.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OCR vendor's native image library (com.ym.ocr.img.NativeImage). Engines are
 * numbered handles; an image is a size (initImage) or a decoded JPEG (loadmemjpg, decoded with
 * BitmapFactory, 4 components). Results follow the library: 1 for success.
 */
public class NativeImage {
    private static final Map<Long, int[]> images = new HashMap<>();
    private static long nextHandle = 1;

    public synchronized long createEngine() {
        long handle = nextHandle++;
        images.put(handle, null);
        return handle;
    }

    public synchronized void freeImage(long handle) {
        images.put(handle, null);
    }

    public synchronized void closeEngine(long handle) {
        images.remove(handle);
    }

    public synchronized int initImage(long handle, int width, int height) {
        if (!images.containsKey(handle) || width <= 0 || height <= 0) {
            return 0;
        }
        images.put(handle, new int[]{width, height, 3});
        return 1;
    }

    public synchronized int loadmemjpg(long handle, byte[] jpeg, int length) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, length);
        if (!images.containsKey(handle) || bitmap == null) {
            return 0;
        }
        images.put(handle, new int[]{bitmap.getWidth(), bitmap.getHeight(), 4});
        return 1;
    }

    /** The image data's address in native memory; this stand-in has none (0). */
    public long getImageDataEx(long handle) {
        return 0;
    }

    public synchronized int getImageWidth(long handle) {
        int[] image = images.get(handle);
        return image == null ? 0 : image[0];
    }

    public synchronized int getImageHeight(long handle) {
        int[] image = images.get(handle);
        return image == null ? 0 : image[1];
    }

    public synchronized int getImageComponent(long handle) {
        int[] image = images.get(handle);
        return image == null ? 0 : image[2];
    }
}
