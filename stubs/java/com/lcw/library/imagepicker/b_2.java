package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Stand-in for the unserved lcw ImagePicker facade (obfuscated b_2): a(String) title, a(boolean)
 * show camera, b(boolean) show images, c(boolean) show videos, d(boolean) preview, a(int) max
 * count, a(ImageLoader) loader. a(Activity, int) opens the stand-in picker screen
 * (activity.ImagePickerActivity) with a system image-picker request; its result carries the picked
 * images' file paths under "selectItems".
 */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private String title;
    private boolean showCamera;
    private boolean showImage = true;
    private boolean showVideo;
    private boolean preview;
    private int maxCount = 1;
    private ImageLoader loader;

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(String title) {
        this.title = title;
        return this;
    }

    public b_2 a(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public b_2 b(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public b_2 c(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public b_2 d(boolean preview) {
        this.preview = preview;
        return this;
    }

    public b_2 a(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public b_2 a(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public void a(Activity activity, int requestCode) {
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
