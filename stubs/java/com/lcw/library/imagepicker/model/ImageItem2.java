package com.lcw.library.imagepicker.model;

/** Stand-in for the unserved lcw ImagePicker library: one image or video of the device's media. */
public class ImageItem2 {

    private final String path;
    private final String folderName;
    private final long time;
    private final long duration;

    public ImageItem2(String path, String folderName, long time, long duration) {
        this.path = path;
        this.folderName = folderName;
        this.time = time;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }
}
