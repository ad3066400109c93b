/*
 * Runnable that queries images and then videos and merges both into grouped media with
 * MediaUtils.groupMixedMedia. It then reports the groups to the callback on the running thread.
 * Both finders are built in the constructor from the same context.
 */
package com.lcw.library.imagepicker.task;

import android.content.Context;

import com.lcw.library.imagepicker.data.ImageFinder;
import com.lcw.library.imagepicker.data.MediaUtils;
import com.lcw.library.imagepicker.data.VideoFinder;
import com.lcw.library.imagepicker.listener.ImageListCallback;
import com.lcw.library.imagepicker.model.ImageItem2;

import java.util.ArrayList;

/**
 * 获取媒体信息列表子线程
 */
public class MixedListTask implements Runnable {

    private ImageFinder imageFinder;
    private VideoFinder videoFinder;
    private Context context;
    private ImageListCallback callback;

    public MixedListTask(Context context, ImageListCallback callback) {
        this.context = context;
        this.callback = callback;
        imageFinder = new ImageFinder(context);
        videoFinder = new VideoFinder(context);
    }

    @Override
    public void run() {
        ArrayList<ImageItem2> imageList = new ArrayList<>();
        ArrayList<ImageItem2> videoList = new ArrayList<>();
        if (imageFinder != null) {
            imageList = imageFinder.queryImages();
        }
        if (videoFinder != null) {
            videoList = videoFinder.queryVideos();
        }
        if (callback != null) {
            // Images go first and videos second in the merge call; the callback fires only after
            // both queries finish.
            callback.onMediaLoaded(MediaUtils.groupMixedMedia(context, imageList, videoList));
        }
    }
}
