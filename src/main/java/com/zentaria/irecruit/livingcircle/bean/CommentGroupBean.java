/*
 * Names a group by id and name and carries its PostCommentBean list, adding these to whatever
 * fields CommonResult supplies.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class CommentGroupBean extends CommonResult {

    private String groupName;
    private String groupId;
    /**
     * Kept by reference and null until setComments is called, so callers must check it before
     * iterating.
     */
    private List<PostCommentBean> comments;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<PostCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<PostCommentBean> comments) {
        this.comments = comments;
    }
}
