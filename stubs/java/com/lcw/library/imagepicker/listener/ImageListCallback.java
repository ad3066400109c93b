package com.lcw.library.imagepicker.listener;

import com.lcw.library.imagepicker.model.MediaFolder;

import java.util.List;

/** Stand-in for the unserved lcw ImagePicker library: told the media grouped by folder. */
public interface ImageListCallback {
    void onMediaLoaded(List<MediaFolder> folders);
}
