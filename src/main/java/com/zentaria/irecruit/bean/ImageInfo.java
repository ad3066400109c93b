package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String DataType;
    private String PicName;
    private String PicUrl;
    private String FilePath;

    public String getDataType() {
        return DataType;
    }

    public String getPicName() {
        return PicName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getFilePath() {
        return FilePath;
    }
}
