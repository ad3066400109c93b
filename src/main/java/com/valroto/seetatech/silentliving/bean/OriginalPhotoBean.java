package com.valroto.seetatech.silentliving.bean;

/**
 * A stored face picture to compare the camera against: the file path and the name reported on a
 * match.
 */
public class OriginalPhotoBean {
    private String path;
    private String name;

    public OriginalPhotoBean(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
