/*
 * Loads images from a fixed subfolder of the app's assets and returns them unscaled, scaled by
 * screen density, or scaled to a size given in dp. Each result is cached in one HashMap, with a
 * key suffix that marks the variant, so later calls for the same path and variant return the
 * stored Bitmap. init must run before any load, because decodeAsset uses the stored Context and
 * scaleByDensity reads the density that init sets. Entries are only ever added to the cache, never
 * removed.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapLoader {
    private static BitmapLoader instance;
    private Context context;
    private float density;
    public static BitmapLoader getInstance()
    {
        // The shared instance is created lazily on the first call, with no locking.
        if (instance == null) {
            instance = new BitmapLoader();
            
        }
        return instance;
    }

    /**
     * Must be called before any load method; density is the display scale factor, for example 2.0
     * means one dp is two pixels.
     */
    public void init(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
    }
    /**
     * Keys are the bare path for raw loads, path + "_s_" for density loads, and path + "_s_" +
     * width + "_" + height for sized loads, so the same asset can be cached once per variant.
     */
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    public Bitmap loadDensityBitmap(String path) {
        String realPath = path + "_s_";
        if (cache.containsKey(realPath))
        {
            return cache.get(realPath);
        }
        Bitmap bm = this.decodeAsset(path);
        bm = this.scaleByDensity(bm);
        cache.put(realPath, bm);
        return bm;
    }
    
    public Bitmap loadSizedBitmap(String path, int width, int height) {
        // Example key for path "a.png", width 40 and height 20: "a.png_s_40_20".
        String realPath = path + "_s_" + Integer.toString(width) + "_" + Integer.toString(height);
        if (cache.containsKey(realPath))
        {
            return cache.get(realPath);
        }
        Bitmap bm = this.decodeAsset(path);
        // width and height are in dp and are turned into pixels first, so at density 1.5 a request
        // for 40 x 20 dp yields a 60 x 30 px bitmap.
        bm = this.scaleBitmap(bm, this.dpToPx(width), this.dpToPx(height));
        cache.put(realPath, bm);
        return bm;
    }
    
    public Bitmap loadRawBitmap(String path) {
        if (cache.containsKey(path))
        {
            return cache.get(path);            
        }
        Bitmap bm = this.decodeAsset(path);
        cache.put(path, bm);
        return bm;
    }
    
    private int dpToPx(int dp) {
        // Adds 0.5 before truncating so the result is rounded: 25 dp at density 1.5 gives 37.5 +
        // 0.5 = 38 px.
        return (int) (dp * density + 0.5f);
    }
    
    private Bitmap decodeAsset(String path)
    {
        Bitmap bm = null;
        AssetManager am = this.context.getAssets();
        InputStream is = null;
        try {
            is = am.open("EvvaVio.bundle/location_switch_android/"+path);
        } catch (IOException e) {
            // An open failure is only printed, and decoding then proceeds with a null stream.
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        bm = BitmapFactory.decodeStream(is, null, options);
        // Close only when the asset was actually opened.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }
    
    private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
     
        // The two factors are separate, so the aspect ratio is not kept: 100 x 50 to 60 x 60 gives
        // 0.6 horizontally and 1.2 vertically.
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                                            true);
        return newbm;
     }
    
    private Bitmap scaleByDensity(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
     
        // Both axes use the same factor, so a 100 x 50 image at density 2 becomes 200 x 100 with
        // its aspect ratio unchanged.
        float scaleWidth = this.density;
        float scaleHeight = this.density;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                                            true);
        return newbm;
     }
}
