package com.zentaria.irecruit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for head icons and photos: round and rounded-corner copies, rotation by the
 * photo's EXIF orientation, scaled loading and saving as JPEG.
 */
public class BitmapUtils {

	/**
	 * Returns a circular copy of the bitmap's centred square, as head icons are shown.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * Returns a copy with its corners rounded by the given radius in pixels.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Scales the bitmap to the given width, keeping its aspect ratio, and rounds its corners.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || width <= 0) {
			return bitmap;
		}
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		return roundCorners(Bitmap.createScaledBitmap(bitmap, width, height, true), width / 20);
	}

	/**
	 * Scales the bitmap so that its shorter side is the given size and cuts out the centred square.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int size) {
		if (bitmap == null || size <= 0) {
			return bitmap;
		}
		float scale = (float) size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(size, Math.round(bitmap.getWidth() * scale)),
				Math.max(size, Math.round(bitmap.getHeight() * scale)), true);
		return Bitmap.createBitmap(scaled, (scaled.getWidth() - size) / 2, (scaled.getHeight() - size) / 2, size, size);
	}

	/**
	 * Returns the clockwise rotation (0, 90, 180 or 270) recorded in the photo's EXIF data; 0 when
	 * the file has none or can't be read.
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes the file subsampled so that it is not much larger than the given size.
	 */
	public static Bitmap loadScaledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadBitmapFromPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Writes the bitmap as JPEG to the path, making its folder; false when it can't be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

}
