/*
 * Process-wide singleton that loads the sub-images described by a CombineBuilder, merges them
 * through the builder's layout manager, and delivers the result. URL sources load asynchronously
 * and finish through a ProgressHandler callback; bitmap and resource sources are scaled on the
 * calling thread. Every path ends in deliver, which notifies the listener, fills the ImageView and
 * saves the image under the cache key.
 */
package com.zentaria.lib.ichat.combine;

import android.graphics.Bitmap;

import com.zentaria.lib.ichat.util.BitmapUtils;
import com.zentaria.lib.ichat.util.path.FileStorage;
import com.othershe.combinebitmap.helper.CompressHelper;
import com.othershe.combinebitmap.helper.ProgressHandler;

public class CombineManager {
    private static class InstanceHolder {  //单例模式内部类
        private static final CombineManager INSTANCE = new CombineManager();
    }

    public static CombineManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cache key of the most recent submit, shared by every builder that uses this instance.
     */
    private String fileName;

    private void loadFromUrls(final CombineBuilder cb) {
        final int size = cb.itemSize;
        // Captured now so a later submit cannot change the name this asynchronous batch is saved
        // under.
        final String key = fileName;
        Bitmap loadingBmp = null;
        if (cb.defaultResId != 0) {
            loadingBmp = CompressHelper.getInstance().compressResource(cb.context.getResources(), cb.defaultResId, size, size);
        }
        final ProgressHandler loader = new ProgressHandler(loadingBmp, cb.count, new com.othershe.combinebitmap.listener.OnHandlerListener() {
            @Override
            public void onComplete(Bitmap[] bitmaps) {
                deliver(cb, bitmaps, key);
            }
        });
        // Starts one async load per URL, each tagged with its index i; urls must hold at least
        // count entries.
        for (int i = 0; i < cb.count; i++) {
            com.othershe.combinebitmap.helper.BitmapLoader.getInstance(cb.context).asyncLoad(i, cb.urls[i], size, size, loader);
        }
    }

    private void loadFromResources(final CombineBuilder cb) {
        int size = cb.itemSize;
        Bitmap[] bitmaps = new Bitmap[cb.count];
        for (int i = 0; i < cb.count; i++) {
            // resIds win over bitmaps when both are set; if neither is, the slots stay null.
            if (cb.resIds != null) {/** Bitmap资源 */
                bitmaps[i] = CompressHelper.getInstance().compressResource(cb.context.getResources(), cb.resIds[i], size, size);
            } else if (cb.bitmaps != null) {/** Bitmap */
                bitmaps[i] = CompressHelper.getInstance().compressResource(cb.bitmaps[i], size, size);
            }
        }
        deliver(cb, bitmaps, fileName);
    }

    /**
     * 提交方法
     * 1、网络图片
     * 2、png、jpg等常用图片格式
     * 3、Bitmap
     */
    public void submit(CombineBuilder cb, String cacheKey) {
        fileName = cacheKey;
        if (cb.resultListener != null) {
            cb.resultListener.onStart();
        }

        // URLs take precedence over bitmaps and resource ids.
        if (cb.urls != null) {
            loadFromUrls(cb);
        } else {
            loadFromResources(cb);
        }
    }

    private void deliver(final CombineBuilder cb, Bitmap[] bitmaps, String name) {
        Bitmap result = cb.layoutManager.combineBitmap(cb.width, cb.itemSize, cb.spacing, cb.backgroundColor, bitmaps);
        if (cb.resultListener != null) {
            cb.resultListener.onComplete(result);
        }
        if (cb.imageView != null) {
            cb.imageView.setImageBitmap(result);
        }
        // Saves only when the merge produced a bitmap and a cache key was given; the file goes in
        // FileStorage's image directory, named by that key.
        if (result != null && name != null) {
            System.out.println("smack22============************" + name);
            BitmapUtils.saveBitmap(result, FileStorage.getImageDir() + "/" + name);
        }
    }
}
