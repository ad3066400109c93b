/*
 * Loads images from local file paths into ImageViews with Glide for the image picker, turning each
 * path into a file Uri and caching with DiskCacheStrategy.ALL.
 */
package com.zentaria.lib.ichat.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Thumbnails show ic_default_image while loading and again if the file cannot be loaded;
        // the three RequestOptions are merged by successive apply calls.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image))
                .apply(new RequestOptions()
                        .error(R.drawable.ic_default_image))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // The preview load sets no placeholder or error drawable, so only the loaded image itself
        // is ever set by this request.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
