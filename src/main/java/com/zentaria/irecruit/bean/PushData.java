package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PushData implements Serializable {
    private String ItemName;
    private String LinkTo;
    private String MenuId;
    private String ItemId;
    private String LinkType;
    private String AndroidClass;
    private String MsgID;
    private String PushDate;
    private String ReadFlag;
    private String Content;
    private String PushTime;
    private String Title;

    public String getItemName() {
        return ItemName;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public String getMenuId() {
        return MenuId;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public String getMsgID() {
        return MsgID;
    }

    public String getPushDate() {
        return PushDate;
    }

    public String getReadFlag() {
        return ReadFlag;
    }

    public void setReadFlag(String readFlag) {
        this.ReadFlag = readFlag;
    }

    public String getContent() {
        return Content;
    }

    public String getPushTime() {
        return PushTime;
    }

    public String getTitle() {
        return Title;
    }
}
