package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * A folder of local images: its name, its path and the images found in it.
 */
public class ImgGroupInfo {
    private String groupName;
    private String groupPath;
    private List<ImageInfo> imgInfos;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPath() {
        return groupPath;
    }

    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }

    public List<ImageInfo> getImgInfos() {
        return imgInfos;
    }

    public void setImgInfos(List<ImageInfo> imgInfos) {
        this.imgInfos = imgInfos;
    }
}
