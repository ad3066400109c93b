package com.lcw.library.imagepicker.model;

import java.util.ArrayList;

/** Stand-in for the unserved lcw ImagePicker library: the media of one folder. */
public class MediaFolder {

    private final String folderName;
    private final ArrayList<ImageItem2> items;

    public MediaFolder(String folderName, ArrayList<ImageItem2> items) {
        this.folderName = folderName;
        this.items = items;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<ImageItem2> getItems() {
        return items;
    }
}
