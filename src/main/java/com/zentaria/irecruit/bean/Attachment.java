/*
 * Links an attachment id to a resume id and a picture URL. Every field is a String that is stored
 * and returned as given, with no validation or defaults, so a field that was never set reads as
 * null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String Id;
    private String ResumeId;
    private String PicUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getResumeId() {
        return ResumeId;
    }

    public void setResumeId(String resumeId) {
        ResumeId = resumeId;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
