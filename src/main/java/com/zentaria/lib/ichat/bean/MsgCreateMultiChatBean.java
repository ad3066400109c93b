/*
 * Holds three strings from one reply, each null until set, with setters that assign the
 * capitalized fields directly.
 */
package com.zentaria.lib.ichat.bean;

/** The reply of 聊天业务-Account-addNewGroupForApp: the new service group's id. */
public class MsgCreateMultiChatBean {

    private String IsOK;
    private String Msg;
    private String GroupId;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Null until setGroupId runs; nothing here checks it.
     */
    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }
}
