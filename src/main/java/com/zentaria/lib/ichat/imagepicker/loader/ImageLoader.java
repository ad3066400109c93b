/*
 * Lets the picker load images into views while the implementation decides how. It extends
 * Serializable, so an implementation can be stored as a Serializable value.
 */
package com.zentaria.lib.ichat.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the picker's images into views.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
