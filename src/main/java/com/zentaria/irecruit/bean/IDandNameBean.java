/*
 * Pairs a numeric id and an image with a key text and a value text, and is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class IDandNameBean implements Serializable {
    private int Id;
    private String ImgsPic;
    private String Key;
    private String Value;

    /**
     * Leaves Id at 0 and every text field null.
     */
    public IDandNameBean() {
    }

    /**
     * Sets only Id and ImgsPic; Key and Value stay null until their setters run.
     */
    public IDandNameBean(int id, String imgsPic) {
        this.Id = id;
        this.ImgsPic = imgsPic;
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getImgsPic() {
        return ImgsPic;
    }

    public void setImgsPic(String imgsPic) {
        this.ImgsPic = imgsPic;
    }
}
