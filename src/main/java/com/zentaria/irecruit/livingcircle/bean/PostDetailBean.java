/*
 * Holds one post: ids, author display data, title and text, pictures, counters, flags and audit
 * fields. Every field is a string except the picture list. Each getter returns its field as
 * stored, so a value that was never set reads back as null. The class is Serializable so that
 * MyPostGroupByDate, which serializes its list of these posts, can serialize it too.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean implements Serializable {
    private String PostId;
    private String PostAuthorId;
    private String HeadUrl;
    /**
     * Comment and praise counts are strings, not numbers. A caller that adds or compares them has
     * to parse them first and cope with null or non-numeric text.
     */
    private String CommentCounts;
    private String PraiseCounts;
    /**
     * Flags are strings as well. Their accepted values are not defined here, so callers compare
     * them as text.
     */
    private String FavoriteFlag;
    private String PraisesFlag;
    private String PostContent;
    private String PostTitle;
    private String RefreshDate;
    private String IsAdmin;
    private String IsTop;
    private String State;
    /**
     * The picture URLs are stored and returned as the same reference. String elements serialize,
     * but the list implementation also has to be Serializable for the bean to serialize.
     */
    private List<String> ContentPics;
    private String PostNick;
    private String CreateDate;
    /**
     * RefuseReason and AuditNumber are independent strings. Nothing here ties them to State or
     * checks that they are set together.
     */
    private String RefuseReason;
    private String AuditNumber;

    public void setPostId(String postId) {
        this.PostId = postId;
    }

    public void setPostAuthorId(String postAuthorId) {
        this.PostAuthorId = postAuthorId;
    }

    public void setHeadUrl(String headUrl) {
        this.HeadUrl = headUrl;
    }

    public void setCommentCounts(String commentCounts) {
        this.CommentCounts = commentCounts;
    }

    public void setPraiseCounts(String praiseCounts) {
        this.PraiseCounts = praiseCounts;
    }

    public void setFavoriteFlag(String favoriteFlag) {
        this.FavoriteFlag = favoriteFlag;
    }

    public void setPraisesFlag(String praisesFlag) {
        this.PraisesFlag = praisesFlag;
    }

    public void setPostContent(String postContent) {
        this.PostContent = postContent;
    }

    public void setPostTitle(String postTitle) {
        this.PostTitle = postTitle;
    }

    public void setRefreshDate(String refreshDate) {
        this.RefreshDate = refreshDate;
    }

    public void setIsAdmin(String isAdmin) {
        this.IsAdmin = isAdmin;
    }

    public void setIsTop(String isTop) {
        this.IsTop = isTop;
    }

    public void setState(String state) {
        this.State = state;
    }

    public void setContentPics(List<String> contentPics) {
        this.ContentPics = contentPics;
    }

    public String getPostId() {
        return PostId;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public String getCommentCounts() {
        return CommentCounts;
    }

    public String getPraiseCounts() {
        return PraiseCounts;
    }

    public String getFavoriteFlag() {
        return FavoriteFlag;
    }

    public String getPraisesFlag() {
        return PraisesFlag;
    }

    public String getPostContent() {
        return PostContent;
    }

    public String getPostTitle() {
        return PostTitle;
    }

    public String getRefreshDate() {
        return RefreshDate;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public String getIsTop() {
        return IsTop;
    }

    public String getState() {
        return State;
    }

    public List<String> getContentPics() {
        return ContentPics;
    }

    public String getPostNick() {
        return PostNick;
    }

    public void setPostNick(String postNick) {
        this.PostNick = postNick;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getRefuseReason() {
        return RefuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.RefuseReason = refuseReason;
    }

    public String getAuditNumber() {
        return AuditNumber;
    }

    public void setAuditNumber(String auditNumber) {
        this.AuditNumber = auditNumber;
    }
}
