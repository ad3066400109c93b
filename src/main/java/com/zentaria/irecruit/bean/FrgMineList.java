/*
 * One serializable menu entry of eight strings, each with a getter and setter that store or return
 * it unchanged; FrgMine keeps these in its List field.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class FrgMineList implements Serializable {
    /**
     * NeedLogin is a string, not a boolean, so any check on it has to compare text.
     */
    private String NeedLogin;
    private String LinkType;
    /**
     * A class name held only as text; it is never loaded or checked here.
     */
    private String AndroidClass;
    private String MenuId;
    private String LinkTo;
    private String MenuName;
    /**
     * GroupId is carried as text; nothing here groups or orders entries by it.
     */
    private String GroupId;
    private String IconUrl;

    public String getNeedLogin() {
        return NeedLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.NeedLogin = needLogin;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.AndroidClass = androidClass;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        this.MenuId = menuId;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        this.MenuName = menuName;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        this.GroupId = groupId;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }
}
