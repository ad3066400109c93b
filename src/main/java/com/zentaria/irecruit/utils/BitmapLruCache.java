/*
 * Adapts a size-bounded LruCache to Volley's ImageLoader.ImageCache, so ImageLoader looks up
 * bitmaps by URL before fetching and stores them after decoding. Entries are counted in bytes, so
 * one large bitmap can evict several small ones.
 */
package com.zentaria.irecruit.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 自定义BitmapLruCache的适配器类，实现LruCache缓存原理
 *
 */
public class BitmapLruCache implements ImageLoader.ImageCache{

    private static LruCache<String, Bitmap> cache;
    private static BitmapLruCache instance;

    public BitmapLruCache(){
        // The budget is an eighth of the heap limit in bytes. A 256 MB limit gives 32 MB, which
        // holds about four 1080x1920 ARGB_8888 bitmaps at 4320 row bytes x 1920 rows, about 8.3 MB
        // each.
        int mCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
        // The cache is static and each constructor call replaces it, dropping every earlier entry.
        cache = new LruCache<String, Bitmap>(mCacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value){
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value){
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static BitmapLruCache getInstance(){
        if (instance == null){
            instance = new BitmapLruCache();
        }
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url){
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap){
        // An existing entry for the URL is kept, not overwritten; the lookup also marks it as
        // recently used.
        if (getBitmap(url) == null){
            cache.put(url, bitmap);
        }
    }
}
