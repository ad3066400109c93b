/*
 * Groups the comments of one post under that post's id and title. setComments stores the given
 * list reference as is and getComments returns that same reference, so changes made through either
 * are shared.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.util.List;

public class PostCommentListBean {

    private String postId;
    private String postTitle;
    private List<PostCommentBean> comments;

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

    public List<PostCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<PostCommentBean> comments) {
        this.comments = comments;
    }
}
