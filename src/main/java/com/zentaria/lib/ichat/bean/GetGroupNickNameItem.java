/*
 * Carries five strings about the user's standing in one group, each with a plain getter and
 * setter; fields left unset read as null.
 */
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

    /**
     * Kept as a String rather than a boolean, like isNotifyAll and isCompleteNotice, so it holds
     * whatever text it was given.
     */
    private String isMucMute;

    public String getIsMucMute() {
        return isMucMute;
    }

    public void setIsMucMute(String isMucMute) {
        this.isMucMute = isMucMute;
    }

    private String isNotifyAll;

    public String getIsNotifyAll() {
        return isNotifyAll;
    }

    public void setIsNotifyAll(String isNotifyAll) {
        this.isNotifyAll = isNotifyAll;
    }

    private String isCompleteNotice;

    public String getIsCompleteNotice() {
        return isCompleteNotice;
    }

    public void setIsCompleteNotice(String isCompleteNotice) {
        this.isCompleteNotice = isCompleteNotice;
    }
}
