/*
 * Groups a list of GroupChatItemBean entries under a name, an integer group id and a chuDeptName
 * string, and the whole group can go through Java serialization.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;
import java.util.List;

public class GroupChatFItemBean implements Serializable {
    private String NatureName;
    /**
     * An int rather than a string, so an object that was never given an id reads as 0.
     */
    private int GroupId;
    private String chuDeptName;
    private List<GroupChatItemBean> list;

    public String getNatureName() {
        return NatureName;
    }

    public void setNatureName(String natureName) {
        NatureName = natureName;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public String getChuDeptName() {
        return chuDeptName;
    }

    public void setChuDeptName(String chuDeptName) {
        this.chuDeptName = chuDeptName;
    }

    public List<GroupChatItemBean> getList() {
        return list;
    }

    public void setList(List<GroupChatItemBean> list) {
        this.list = list;
    }
}
