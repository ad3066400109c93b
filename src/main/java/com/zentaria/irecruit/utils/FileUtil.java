/*
 * Resolves picker Uris to file paths, empties and locates the app's storage folders, copies
 * streams to files and lists gallery images from the media store. getFilePathFromUri does every
 * content lookup through getDataColumn, and getImagesInDirectory is the same query as
 * getLocalImages. getImageCacheDir and getTempImageCacheDir only build paths on
 * AppConfig.StoragePaths.cache and create nothing, while getFileDir creates its folder.
 */
package com.zentaria.irecruit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.bean.ImageInfo;

public class FileUtil {

	/**
	 * 由选图返回的 Uri 得到文件路径：file:// 直接取路径，content:// 查 DATA 列，
	 * 文档 Uri（外部存储、下载、媒体）先换成对应的文件或媒体库 Uri。得不到时返回 null。
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static String getFilePathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// A document id has the form type:rest, so primary:DCIM/a.jpg splits into primary and
			// DCIM/a.jpg; split[0] exists even when there is no colon.
			String[] split = docId.split(":");
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// Only the primary volume maps to a path under external storage; any other volume
				// gives null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// Ids with the raw: prefix carry the file path itself, so
				// raw:/sdcard/Download/a.pdf gives /sdcard/Download/a.pdf.
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					// Any other id must be a number appended to the public downloads Uri; a
					// non-numeric id throws NumberFormatException and the method returns null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				// The part after the colon is the row id, so image:42 queries the images table for
				// _id 42.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		// Plain content Uris that are not documents are read straight from their DATA column.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	/**
	 * Returns the DATA column of the first row, or null when the cursor is null or empty or the
	 * query throws; the cursor is closed in every case.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** Deletes what the folder holds, keeping the folder. */
	public static void clearDirectory(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subfolders are emptied first because delete fails on a folder that still holds
			// files.
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	/** Folder of the images the app keeps (scanned cards), ending in a slash. */
	public static String getImageCacheDir() {
		return AppConfig.StoragePaths.cache + "image/";
	}

	/** Folder of images kept only while a scan runs, ending in a slash. */
	public static String getTempImageCacheDir() {
		return AppConfig.StoragePaths.cache + "temp/";
	}

	/** Writes the whole stream to the file at filePath, replacing it, and closes the stream. */
	public static void copyStreamToFile(InputStream in, String filePath) throws IOException {
		FileOutputStream out;
		// If the file can't be opened, the stream is still closed before the error is rethrown, so
		// the caller never closes it.
		try {
			out = new FileOutputStream(filePath);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/** The app's folder of that name on external storage (internal storage when there is none), created if missing. */
	public static String getFileDir(Context context, String dirName) {
		File dir = context.getExternalFilesDir(dirName);
		// getExternalFilesDir returns null when external storage is unavailable, hence the
		// fallback under getFilesDir.
		if (dir == null) {
			dir = new File(context.getFilesDir(), dirName);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 媒体库里的图片，dir 不为 null 时只取直接放在该目录下的。 */
	public static List<ImageInfo> getLocalImages(Context context, String dir) {
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return images;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File file = path == null ? null : new File(path);
				// Rows with no path, files deleted since they were indexed, and files not directly
				// in dir (subfolders included) are skipped; dir is matched by File equality with
				// the parent.
				if (file == null || !file.exists() || (dir != null && !new File(dir).equals(file.getParentFile()))) {
					continue;
				}
				ImageInfo info = new ImageInfo();
				info.setFilePath(path);
				info.setFileName(file.getName());
				images.add(info);
			}
		} finally {
			cursor.close();
		}
		return images;
	}

	public static List<ImageInfo> getImagesInDirectory(Context context, String dir) {
		return getLocalImages(context, dir);
	}
}
