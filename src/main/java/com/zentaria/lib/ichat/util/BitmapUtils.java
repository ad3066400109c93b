package com.zentaria.lib.ichat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Pictures of the chat: decoding the Base64 text a picture is sent as.
 */
public class BitmapUtils {

    /** The picture a Base64 text holds, or null. */
    public static Bitmap decodeBase64(String text) {
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
