package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

/**
 * The user's group chats, as the chat server lists them.
 */
public class GroupFriendsBean extends CommonResult {

    private List<GroupFriendsListBean> list;

    public List<GroupFriendsListBean> getList() {
        return list;
    }

    public void setList(List<GroupFriendsListBean> list) {
        this.list = list;
    }
}
