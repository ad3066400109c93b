/*
 * Keeps recently decoded images in memory for Volley's ImageLoader, keyed by the string it passes,
 * dropping the least recently used once the byte budget is full.
 */
package com.zentaria.irecruit.volley.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Volley's in-memory image cache: an LRU of bitmaps taking an eighth of the app's memory class. */
public class BitmapCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> cache;

    public BitmapCache(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so this is an eighth of it in bytes; a 64 MB class gives
        // 8 MB, 8388608 bytes.
        cache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap in bytes so its size matches the byte-based limit.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
