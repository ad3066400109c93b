/*
 * A floating icon that gets dragging and edge snapping from FloatingMagnetView and shows its image
 * through Glide, either animated as a GIF or as a single still bitmap.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zentaria.irecruit.R;

public class EnFloatingView extends FloatingMagnetView {

    private final ImageView mIcon;

    public EnFloatingView(@NonNull Context context) {
        this(context, R.layout.en_floating_view);
    }

    public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, null);

        // The layout passed in must contain an ImageView with id icon, which every image setter
        // loads into.
        inflate(context, layoutId, this);
        mIcon = (ImageView) findViewById(R.id.icon);
    }

    public void setIconImage(@DrawableRes int resId) {
        Glide.with(getContext()).asGif().load(resId).into(mIcon);

    }

    public void setNoGifIconImage(@DrawableRes int resId){

        changeGifToPicture(getContext(), resId, mIcon);
    }

    public void changeGifToPicture(@NonNull Context context, @NonNull int resId, @NonNull final ImageView imageView){
        Glide.with(context)
                .asBitmap()
                .load(resId)
                .into(new BitmapImageViewTarget(imageView){

                    @Override
                    protected void setResource(Bitmap resource) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        imageView.setImageDrawable(bitmapDrawable);
                    }
                });
    }

}
