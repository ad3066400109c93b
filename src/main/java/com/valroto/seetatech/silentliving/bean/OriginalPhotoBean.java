package com.valroto.seetatech.silentliving.bean;

/**
 * A stored photo to compare the live face with: the image file and the name reported back in
 * FaceCheckContract.FaceCheckView.setResult when it matches.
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
