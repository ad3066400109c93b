package com.othershe.combinebitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the unserved CombineBitmap library's picture loader: reads one picture (an http address or a file
 * path) off the main thread, scales it and hands it to the progress handler on the main thread (null when it fails).
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    public void asyncLoad(final int index, final String url, final int width, final int height, final ProgressHandler handler) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
                bitmap = CompressHelper.getInstance().compressResource(BitmapFactory.decodeStream(in), width, height);
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> handler.onBitmapLoaded(index, result));
        }).start();
    }
}
