package com.zentaria.irecruit.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailBean implements Serializable {
    private String PostId;
    private String PostAuthorId;
    private String HeadUrl;
    private String CommentCounts;
    private String PraiseCounts;
    private String FavoriteFlag;
    private String PraisesFlag;
    private String PostContent;
    private String PostTitle;
    private String RefreshDate;
    private String IsAdmin;
    private String IsTop;
    private String State;
    private List<String> ContentPics;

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
}
