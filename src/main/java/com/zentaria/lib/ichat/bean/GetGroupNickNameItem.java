package com.zentaria.lib.ichat.bean;

/**
 * The user's nickname in a group and the id of the group notice.
 */
public class GetGroupNickNameItem {

    private String nickName;
    private String noticeId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
