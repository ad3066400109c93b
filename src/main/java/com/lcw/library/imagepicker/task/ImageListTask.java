/*
 * Runnable that queries images through ImageFinder, groups them with MediaUtils, and passes the
 * groups to the callback on whichever thread runs it.
 */
package com.lcw.library.imagepicker.task;

import android.content.Context;

import com.lcw.library.imagepicker.data.ImageFinder;
import com.lcw.library.imagepicker.data.MediaUtils;
import com.lcw.library.imagepicker.listener.ImageListCallback;
import com.lcw.library.imagepicker.model.ImageItem2;

import java.util.ArrayList;

/**
 * 获取媒体信息列表子线程
 */
public class ImageListTask implements Runnable {

    private ImageFinder imageFinder;
    private Context context;
    private ImageListCallback callback;

    public ImageListTask(Context context, ImageListCallback callback) {
        this.context = context;
        this.callback = callback;
        imageFinder = new ImageFinder(context);
    }

    @Override
    public void run() {
        ArrayList<ImageItem2> imageList = new ArrayList<>();
        if (imageFinder != null) {
            imageList = imageFinder.queryImages();
        }
        if (callback != null) {
            // With no callback the query and grouping still run, and their result is discarded.
            callback.onMediaLoaded(MediaUtils.groupImages(context, imageList));
        }
    }
}
