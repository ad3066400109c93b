package com.lcw.library.imagepicker.data;

import android.content.Context;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.model.ImageItem2;

import java.util.ArrayList;

/** Stand-in for the unserved lcw ImagePicker library: the device's images from the MediaStore. */
public class ImageFinder {

    private final Context context;

    public ImageFinder(Context context) {
        this.context = context;
    }

    public ArrayList<ImageItem2> queryImages() {
        return MediaQuery.query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
    }
}
