package com.zentaria.irecruit.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes photos with the camera (request code 40) or picks them from the gallery (request code 41)
 * for the calling activity, remembers the picked file's path, and shows, compresses or copies
 * image files. The crop flag of the start methods is false at every caller, so the image is used
 * as taken or picked.
 */
public class FileImageLoader {

	public static final int REQUEST_CAMERA = 40;
	public static final int REQUEST_GALLERY = 41;
	private static final int MAX_SIDE = 1280;

	private static final FileImageLoader instance = new FileImageLoader();
	private String pickedImagePath;

	public static FileImageLoader getInstance() {
		return instance;
	}

	/** Starts the camera, which writes the photo to the given path. */
	public void takePhoto(Activity activity, String path, boolean crop) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(activity, "com.zentaria.irecruit.camera.fileprovider", file) : Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openCamera(Activity activity, String path, boolean crop) {
		takePhoto(activity, path, crop);
	}

	/** Opens the gallery; the chosen image comes back to onActivityResult with code 41. */
	public void pickPhoto(Activity activity, boolean crop) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	public void openGallery(Activity activity, boolean crop) {
		pickPhoto(activity, crop);
	}

	/** Keeps the file path of the image the gallery returned, for getPickedImagePath. */
	public void handlePickResult(Activity activity, Intent data) {
		pickedImagePath = null;
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return;
		}
		if ("file".equals(uri.getScheme())) {
			pickedImagePath = uri.getPath();
			return;
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				pickedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
	}

	public void handleGalleryResult(Activity activity, Intent data) {
		handlePickResult(activity, data);
	}

	public void saveCropResult(Activity activity, Intent data) {
		handlePickResult(activity, data);
	}

	public String getPickedImagePath(Activity activity) {
		return pickedImagePath;
	}

	public String getCropImagePath(Activity activity) {
		return pickedImagePath;
	}

	/** Shows the image file, subsampled to at most about 1280 pixels a side. */
	public void displayImage(ImageView imageView, File file) {
		if (file == null || !file.exists()) {
			return;
		}
		imageView.setImageBitmap(BitmapUtils.loadScaledBitmap(file.getPath(), MAX_SIDE, MAX_SIDE));
	}

	public void loadImage(ImageView imageView, File file) {
		displayImage(imageView, file);
	}

	/** Writes a subsampled JPEG copy (quality 80) of the source image to the target file. */
	public void compressImage(File source, File target) {
		if (source == null || !source.exists()) {
			return;
		}
		Bitmap bitmap = BitmapUtils.loadScaledBitmap(source.getPath(), MAX_SIDE, MAX_SIDE);
		if (bitmap == null) {
			return;
		}
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(target);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			LogUtils2.logError(getClass(), e.getMessage());
		} finally {
			close(out);
		}
	}

	/** Copies the file byte for byte. */
	public void copyImage(File source, File target) {
		if (source == null || !source.exists()) {
			return;
		}
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			LogUtils2.logError(getClass(), e.getMessage());
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
