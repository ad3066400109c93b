/*
 * Adapts Glide to the image picker's ImageLoader: both load methods hand the path to Glide for the
 * given view and remember that view's context, which clearMemoryCache then uses to clear Glide's
 * memory cache.
 */
package com.zentaria.irecruit.accuratedistribution.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

public class GlideLoader implements ImageLoader {


    private Context context;
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        context = imageView.getContext();
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        context = imageView.getContext();
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }
}
