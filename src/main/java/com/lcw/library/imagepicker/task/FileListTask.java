/*
 * Runnable that queries videos through VideoFinder, groups them with MediaUtils, and passes the
 * groups to the callback on whichever thread runs it.
 */
package com.lcw.library.imagepicker.task;

import android.content.Context;

import com.lcw.library.imagepicker.data.MediaUtils;
import com.lcw.library.imagepicker.data.VideoFinder;
import com.lcw.library.imagepicker.listener.ImageListCallback;
import com.lcw.library.imagepicker.model.ImageItem2;

import java.util.ArrayList;

/**
 * 获取媒体信息列表子线程
 */
public class FileListTask implements Runnable {

    private VideoFinder fileFinder;
    private Context context;
    private ImageListCallback callback;

    public FileListTask(Context context, ImageListCallback callback) {
        this.context = context;
        this.callback = callback;
        fileFinder = new VideoFinder(context);
    }

    @Override
    public void run() {
        ArrayList<ImageItem2> fileList = new ArrayList<>();
        if (fileFinder != null) {
            fileList = fileFinder.queryVideos();
        }
        if (callback != null) {
            // With no callback the query and grouping still run, and their result is discarded.
            callback.onMediaLoaded(MediaUtils.groupVideos(context, fileList));
        }
    }
}
