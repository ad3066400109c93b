/*
 * Holds one post's id, title, author nickname and creation date together with a list of ReplyBean
 * replies; every accessor reads or writes its field directly, with no checks or defaults.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.util.List;

public class CommentDetailBean {

    private String postId;
    private String postTitle;
    private String authorNick;
    private String createDate;

    /**
     * Stored and returned by reference with no copy, so edits through the getter change this
     * bean's list; it stays null until set.
     */
    private List<ReplyBean> responseList;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String authorNick) {
        this.authorNick = authorNick;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<ReplyBean> getResponseList() {
        return responseList;
    }

    public void setResponseList(List<ReplyBean> responseList) {
        this.responseList = responseList;
    }
}
