package com.lcw.library.imagepicker.utils;

import android.webkit.MimeTypeMap;

/** Stand-in for the unserved lcw ImagePicker library: whether a path is a video, by its suffix. */
public final class MediaTypes {

    private MediaTypes() {
    }

    public static boolean isVideo(String path) {
        if (path == null) {
            return false;
        }
        String suffix = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
        return type != null && type.startsWith("video/");
    }
}
