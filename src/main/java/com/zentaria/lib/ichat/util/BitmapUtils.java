package com.zentaria.lib.ichat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URLEncoder;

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

    /** Shows the avatar of empNo from the head-picture address (its {UserNo} filled with the encrypted number). */
    public static void loadAvatar(String empNo, ImageView view, RequestOptions options, Context context) {
        String url = AppPrefs.getHeadUrl().replace("{UserNo}", URLEncoder.encode(AesUtil.encryptDefault(empNo)));
        Glide.with(context).load(url).apply(options).into(view);
    }

    /** Deletes a picture file and tells the media scanner that it is gone. */
    public static void deleteImageFile(String path, Context context) {
        File file = new File(path);
        if (file.delete()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
