package com.zentaria.lib.ichat.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.h;
import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads only local files. The path goes through Uri.fromFile, so it must be a file system path,
 * not a URL.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Neither display method uses width or height.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.a(activity)
                .b(Uri.fromFile(new File(path)))
                .a(new com.bumptech.glide.request.h()
                        .c(R.drawable.ic_default_image))
                .a(new com.bumptech.glide.request.h()
                        .a(R.drawable.ic_default_image))
                .a(com.bumptech.glide.request.h.b(h.a))
                .a(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.a(activity)
                .b(Uri.fromFile(new File(path)))
                .a(com.bumptech.glide.request.h.b(h.a))
                .a(imageView);
    }

    /**
     * Clears nothing. No cache is released by this call.
     */
    @Override
    public void clearMemoryCache() {

    }
}
