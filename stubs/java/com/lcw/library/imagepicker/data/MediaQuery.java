/*
 * Skips rows whose path is null or no longer names a file, and takes the parent directory's name
 * as the folder name, or empty text when the path has no parent.
 */
package com.lcw.library.imagepicker.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lcw.library.imagepicker.model.ImageItem2;

import java.io.File;
import java.util.ArrayList;

/** Part of the lcw ImagePicker stand-in: reads image or video rows of the MediaStore, newest first. */
final class MediaQuery {

    private MediaQuery() {
    }

    static ArrayList<ImageItem2> query(Context context, Uri uri, boolean video) {
        ArrayList<ImageItem2> items = new ArrayList<>();
        String[] columns = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                items.add(new ImageItem2(path, parent == null ? "" : parent.getName(), cursor.getLong(1),
                        video ? cursor.getLong(2) : 0));
            }
        }
        return items;
    }
}
