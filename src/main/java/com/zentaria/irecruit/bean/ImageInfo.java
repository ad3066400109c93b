/*
 * Describes one image by a data type, a picture name and address, a local file path and name, an
 * id and a selection flag, and is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String DataType;
    private String PicName;
    /**
     * PicUrl and FilePath are separate fields; nothing here keeps them consistent with each other.
     */
    private String PicUrl;
    private String FilePath;
    private String FileName;
    private String Id;
    /**
     * A primitive boolean, so a new ImageInfo starts unselected (false) until setSelect(true) is
     * called.
     */
    private boolean Select;

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        this.DataType = dataType;
    }

    public String getPicName() {
        return PicName;
    }

    public void setPicName(String picName) {
        this.PicName = picName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        this.FilePath = filePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getId() {
        return Id;
    }

    public void setSelect(boolean select) {
        this.Select = select;
    }
}
