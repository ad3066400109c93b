/*
 * Describes one online activity: its id, title, big image, link type and target, an Android class
 * name, a login flag and a status. Every value is a String, flags included, so callers compare
 * text rather than booleans or numbers. No field has a default, so an unset one reads as null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AtyOnlineActivityItemBean implements Serializable {
    private String ActivityId;
    private String Title;
    private String BigImg;
    /**
     * The link type is plain text, and nothing here checks that it agrees with LinkTo.
     */
    private String LinkType;
    private String LinkTo;
    /**
     * Kept as a plain String; nothing in this class checks that it names a class that exists.
     */
    private String AndroidClass;
    /**
     * A String rather than a boolean; this class does not fix which values are accepted.
     */
    private String NeedLogin;
    private String ActivityStatus;

    public void setActivityId(String activityId) {
        this.ActivityId = activityId;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setBigImg(String bigImg) {
        this.BigImg = bigImg;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public void setAndroidClass(String androidClass) {
        this.AndroidClass = androidClass;
    }

    public void setNeedLogin(String needLogin) {
        this.NeedLogin = needLogin;
    }

    public void setActivityStatus(String activityStatus) {
        this.ActivityStatus = activityStatus;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public String getTitle() {
        return Title;
    }

    public String getBigImg() {
        return BigImg;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public String getNeedLogin() {
        return NeedLogin;
    }

    public String getActivityStatus() {
        return ActivityStatus;
    }
}
