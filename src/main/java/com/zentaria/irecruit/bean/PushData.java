/*
 * Holds one pushed message: a message id, title, content, push date and time, a read flag, and the
 * link fields LinkType, LinkTo, MenuId, ItemId, ItemName and AndroidClass. Every field is a String
 * with a getter and a setter, and each starts null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class PushData implements Serializable {
    private String ItemName;
    private String LinkTo;
    private String MenuId;
    private String ItemId;
    private String LinkType;
    /**
     * A class name kept as text, not a Class object; turning it into a class needs a lookup such
     * as Class.forName, which throws ClassNotFoundException when no such class exists.
     */
    private String AndroidClass;
    private String MsgID;
    private String PushDate;
    /**
     * Text rather than boolean, so callers compare Strings; setReadFlag changes it on this same
     * object, so any list holding the object sees the new value.
     */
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

    public void setItemName(String v) {
        this.ItemName = v;
    }

    public void setLinkTo(String v) {
        this.LinkTo = v;
    }

    public void setMenuId(String v) {
        this.MenuId = v;
    }

    public void setItemId(String v) {
        this.ItemId = v;
    }

    public void setLinkType(String v) {
        this.LinkType = v;
    }

    public void setAndroidClass(String v) {
        this.AndroidClass = v;
    }

    public void setMsgID(String v) {
        this.MsgID = v;
    }

    public void setPushDate(String v) {
        this.PushDate = v;
    }

    public void setContent(String v) {
        this.Content = v;
    }

    public void setPushTime(String v) {
        this.PushTime = v;
    }

    public void setTitle(String v) {
        this.Title = v;
    }
}
