/*
 * Holds one comment's user, content, publish time and up/down value, all as Strings that are
 * stored with no checks. The getters return exactly what the setters stored, or null for a field
 * that was never set.
 */
package com.zentaria.irecruit.bean;

/**
 * One comment on a micro-class book (an entry of GetBookComment's Comments).
 */
public class BookCommentList {
    private String user;
    private String content;
    /**
     * The publish time is kept as text, and no date format is enforced here.
     */
    private String publishTime;
    /**
     * The up/down value is a String, so any count it holds has to be parsed before it is used as a
     * number.
     */
    private String upDowm;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setUpDowm(String upDowm) {
        this.upDowm = upDowm;
    }
}
