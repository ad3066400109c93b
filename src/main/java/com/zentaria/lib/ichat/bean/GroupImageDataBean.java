package com.zentaria.lib.ichat.bean;

import java.util.List;

/** The members of one group chat (by its name), kept in the prefs to build the group's combined avatar. */
public class GroupImageDataBean {

    private String name;
    private List<GroupChatItemBean> list;

    public GroupImageDataBean() {
    }

    public GroupImageDataBean(String name, List<GroupChatItemBean> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GroupChatItemBean> getList() {
        return list;
    }

    public void setList(List<GroupChatItemBean> list) {
        this.list = list;
    }
}
