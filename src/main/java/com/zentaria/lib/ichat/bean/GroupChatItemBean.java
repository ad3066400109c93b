/*
 * Describes one entry in a group chat: account, jid, nickname, employee number and names, room,
 * admin flag, role, label, call id and a click type. It implements ParamEncoder by returning
 * empName as its index field, and it is Serializable.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.lib.ichat.indexstickyview.model.ParamEncoder;

import java.io.Serializable;

public class GroupChatItemBean implements ParamEncoder, Serializable {
    private String accountId;
    private String jid;
    private String nickname;
    private String empNo;
    private String empName;
    private String roomid;
    /**
     * Kept as the raw string that was set; nothing here turns it into a boolean or checks its
     * value.
     */
    private String isAdmin;
    private String empRole;
    /**
     * Defaults to the string "0" rather than null, so a reader gets "0" until a setter replaces
     * it.
     */
    private String isMultiMuc = "0";
    private String labelName;
    private String chineseName; //中文全名
    private String enName; //英文名
    /**
     * Starts at 1; only the setter changes it, and nothing here limits its range.
     */
    private int clickType = 1;
    private String CallId;

    public String getCallId() {
        return CallId;
    }

    public void setCallId(String callId) {
        CallId = callId;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Supplies empName as the index key, so entries are indexed by employee name rather than by
     * nickname or chineseName; an entry whose empName is null yields null.
     */
    @Override
    public String getIndexField() {
        return empName;
    }

    public String getIsMultiMuc() {
        return isMultiMuc;
    }

    public void setIsMultiMuc(String isMultiMuc) {
        this.isMultiMuc = isMultiMuc;
    }


    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmpRole() {
        return empRole;
    }

    public void setEmpRole(String empRole) {
        this.empRole = empRole;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
