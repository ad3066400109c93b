package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String PicUrl;

    public String getPicUrl() {
        return PicUrl;
    }
}
