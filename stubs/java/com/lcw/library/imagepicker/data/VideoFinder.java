package com.lcw.library.imagepicker.data;

import android.content.Context;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.model.ImageItem2;

import java.util.ArrayList;

/** Stand-in for the unserved lcw ImagePicker library: the device's videos from the MediaStore. */
public class VideoFinder {

    private final Context context;

    public VideoFinder(Context context) {
        this.context = context;
    }

    public ArrayList<ImageItem2> queryVideos() {
        return MediaQuery.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
    }
}
