/*
 * Holds one reply's identifiers, content, author details and date as plain strings; each accessor
 * sets or returns its field unchanged, and nothing here checks format or presence.
 */
package com.zentaria.irecruit.livingcircle.bean;

public class ReplyBean {

    private String replyId;
    private String replyContent;
    private String replyAuthorId;
    private String replyAuthorNick;
    private String replyAuthorHead;
    /**
     * Kept as text, so no date parsing or time-zone handling happens here; sorting replies by this
     * value compares strings unless the caller parses it.
     */
    private String replyDate;
    /**
     * A string like replyId, stored with no check that it matches any floorId elsewhere.
     */
    private String replyFloorId;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyAuthorId() {
        return replyAuthorId;
    }

    public void setReplyAuthorId(String replyAuthorId) {
        this.replyAuthorId = replyAuthorId;
    }

    public String getReplyAuthorNick() {
        return replyAuthorNick;
    }

    public void setReplyAuthorNick(String replyAuthorNick) {
        this.replyAuthorNick = replyAuthorNick;
    }

    public String getReplyAuthorHead() {
        return replyAuthorHead;
    }

    public void setReplyAuthorHead(String replyAuthorHead) {
        this.replyAuthorHead = replyAuthorHead;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReplyFloorId() {
        return replyFloorId;
    }

    public void setReplyFloorId(String replyFloorId) {
        this.replyFloorId = replyFloorId;
    }
}
