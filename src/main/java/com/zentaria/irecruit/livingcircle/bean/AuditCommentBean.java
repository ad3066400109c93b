/*
 * Holds one comment awaiting audit, as the list screen shows it. Every field is a String,
 * including the date and the selection flag. The activity's parser fills the account and comment
 * ids, both name parts, content and date, sets the flag to "0", and leaves postId, postTitle and
 * avatarUrl null.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.io.Serializable;

public class AuditCommentBean implements Serializable {

    private String postId;
    private String postTitle;
    private String commentId;
    private String accountId;
    private String firstName;
    private String avatarUrl;
    private String secondName;
    private String content;
    /**
     * Selection flag compared against "1" (selected) and "0" (not selected). The audit screen
     * toggles it in place on the shared bean, so the adapter sees each change without a copy.
     */
    private String selected;
    /**
     * Kept as the server's text, with no parsing into a date type.
     */
    private String createDate;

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

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
