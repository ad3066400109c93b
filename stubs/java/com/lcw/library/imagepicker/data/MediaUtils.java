/*
 * Builds an "All" folder that holds the given list itself, then one folder per folder name in
 * first-seen order; the context arguments are not read, and groupMixedMedia sorts the merged list
 * newest first.
 */
package com.lcw.library.imagepicker.data;

import android.content.Context;

import com.lcw.library.imagepicker.model.ImageItem2;
import com.lcw.library.imagepicker.model.MediaFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the unserved lcw ImagePicker library: groups media into folders. The first folder
 * holds everything (named "All"), then one folder per parent directory in order of first use.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static List<MediaFolder> groupImages(Context context, ArrayList<ImageItem2> images) {
        return group(images);
    }

    public static List<MediaFolder> groupVideos(Context context, ArrayList<ImageItem2> videos) {
        return group(videos);
    }

    public static List<MediaFolder> groupMixedMedia(Context context, ArrayList<ImageItem2> images,
                                                    ArrayList<ImageItem2> videos) {
        ArrayList<ImageItem2> all = new ArrayList<>(images);
        all.addAll(videos);
        Collections.sort(all, (x, y) -> Long.compare(y.getTime(), x.getTime()));
        return group(all);
    }

    private static List<MediaFolder> group(ArrayList<ImageItem2> items) {
        List<MediaFolder> folders = new ArrayList<>();
        folders.add(new MediaFolder("All", items));
        Map<String, ArrayList<ImageItem2>> byName = new LinkedHashMap<>();
        for (ImageItem2 item : items) {
            ArrayList<ImageItem2> list = byName.get(item.getFolderName());
            if (list == null) {
                list = new ArrayList<>();
                byName.put(item.getFolderName(), list);
            }
            list.add(item);
        }
        for (Map.Entry<String, ArrayList<ImageItem2>> e : byName.entrySet()) {
            folders.add(new MediaFolder(e.getKey(), e.getValue()));
        }
        return folders;
    }
}
