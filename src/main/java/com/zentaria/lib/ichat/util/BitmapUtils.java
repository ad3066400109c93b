package com.zentaria.lib.ichat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Pictures of the chat: the Base64 text a picture is sent as, EXIF rotation, saving.
 */
public class BitmapUtils {

    /** The picture a Base64 text holds, or null. */
    public static Bitmap decodeBase64(String text) {
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The clockwise rotation (0, 90, 180, 270) the photo's EXIF data records. */
    public static int readExifRotation(String path) {
        return com.zentaria.irecruit.utils.BitmapUtils.readPictureDegree(path);
    }

    /** The bitmap turned upright as the EXIF data of the photo at path says. */
    public static Bitmap rotateIfNeeded(Bitmap bitmap, String path) {
        return com.zentaria.irecruit.utils.BitmapUtils.rotateBitmap(readExifRotation(path), bitmap);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return com.zentaria.irecruit.utils.BitmapUtils.saveBitmap(bitmap, path);
    }
}
