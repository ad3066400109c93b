/*
 * Carries one comment's identifiers, author details, content and counts as plain strings, together
 * with a list of AuditCommentBean entries. Each accessor sets or returns its field unchanged, so
 * null means the field was never set.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets instances be written by Java object serialization, which succeeds only if
 * responseList and its AuditCommentBean elements are serializable too; with no serialVersionUID
 * declared, the runtime derives one from the class shape, so adding or removing fields makes
 * earlier serialized forms unreadable.
 */
public class PostCommentBean implements Serializable {

    private String postId;
    private String floorId;
    private String commentId;
    private String postAuthorId;
    private String postAuthorHead;
    private String postAuthorNick;
    /**
     * isHost, floorNumber and ttlCount are strings like every other field, so any caller wanting a
     * boolean or number must parse them and handle null or non-numeric text.
     */
    private String isHost;
    private String floorNumber;
    private String createDate;
    private String commentContent;
    private String ttlCount;
    private String postTitle;

    /**
     * Held by reference with no copy; null until setResponseList is called.
     */
    private List<AuditCommentBean> responseList;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPostAuthorId() {
        return postAuthorId;
    }

    public void setPostAuthorId(String postAuthorId) {
        this.postAuthorId = postAuthorId;
    }

    public String getPostAuthorHead() {
        return postAuthorHead;
    }

    public void setPostAuthorHead(String postAuthorHead) {
        this.postAuthorHead = postAuthorHead;
    }

    public String getPostAuthorNick() {
        return postAuthorNick;
    }

    public void setPostAuthorNick(String postAuthorNick) {
        this.postAuthorNick = postAuthorNick;
    }

    public String getIsHost() {
        return isHost;
    }

    public void setIsHost(String isHost) {
        this.isHost = isHost;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getTtlCount() {
        return ttlCount;
    }

    public void setTtlCount(String ttlCount) {
        this.ttlCount = ttlCount;
    }

    public List<AuditCommentBean> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<AuditCommentBean> responseList) {
        this.responseList = responseList;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
}
