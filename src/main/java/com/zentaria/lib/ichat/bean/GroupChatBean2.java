/*
 * Extends CommonResult with group details: administrator names, a maximum count and an admin flag,
 * all kept as strings, plus two lists.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

//当前群聊天
public class GroupChatBean2 extends CommonResult {
    private String AdministratorName;
    private String AdministratorEnName;
    /**
     * Stored as a string, so callers that need a number must parse it and handle null or
     * non-numeric text themselves.
     */
    private String maxNum;
    private String isAdmin;
    /**
     * Holds GroupChatFItemBean entries, each carrying its own GroupChatItemBean list, so items
     * arrive grouped here while List2 holds GroupChatItemBean entries directly.
     */
    private List<GroupChatFItemBean> list;
    private List<GroupChatItemBean> List2;


    public String getAdministratorName() {
        return AdministratorName;
    }

    public void setAdministratorName(String administratorName) {
        AdministratorName = administratorName;
    }

    public String getAdministratorEnName() {
        return AdministratorEnName;
    }

    public void setAdministratorEnName(String administratorEnName) {
        AdministratorEnName = administratorEnName;
    }


    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public List<GroupChatFItemBean> getList() {
        return list;
    }

    public void setList(List<GroupChatFItemBean> list) {
        this.list = list;
    }

    public List<GroupChatItemBean> getList2() {
        return List2;
    }

    public void setList2(List<GroupChatItemBean> list2) {
        List2 = list2;
    }
}
