/*
 * Keeps the picker options in one shared builder and, on start, passes a system content request to
 * the picker screen; unlike the library, which shows its own media grid, only showImage,
 * showVideo, maxCount and title take effect in this stub.
 */
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Stand-in for the unserved lcw ImagePicker facade, ImagePicker. start opens the stand-in picker
 * screen (activity.ImagePickerActivity) with a system image-picker request; its result carries the
 * picked images' file paths under "selectItems".
 */
public final class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private boolean singleType;
    private int maxCount = 1;
    private ImageLoader loader;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        String type = showImage && showVideo ? "*/*" : showVideo ? "video/*" : "image/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        if ("*/*".equals(type)) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class)
                .putExtra("pick", Intent.createChooser(intent, title)).putExtra("maxCount", maxCount), requestCode);
    }
}
