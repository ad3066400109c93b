package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** Stand-in for the unserved lcw ImagePicker library: how the app loads thumbnails and previews. */
public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
