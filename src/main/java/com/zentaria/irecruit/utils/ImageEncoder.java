package com.zentaria.irecruit.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * Encodes a bitmap as Base64 JPEG text for upload. Uses java.util.Base64, so callers check for
 * Android O first.
 */
@TargetApi(Build.VERSION_CODES.O)
public class ImageEncoder {

	public static String encode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	public static String encodeBitmap(Bitmap bitmap) {
		return encode(bitmap);
	}
}
