/*
 * One serializable tab entry with FrgMineList's NeedLogin, LinkType, AndroidClass, MenuId and
 * LinkTo fields, plus ItemName, PicUrl, MenuOrder and an int MenuLevel. MenuOrder and MenuLevel
 * have setters but no getters.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class FrgMineTabList implements Serializable {
    /**
     * NeedLogin, like the other link fields, is kept as a string and never parsed here.
     */
    private String NeedLogin;
    private String LinkType;
    private String AndroidClass;
    private String MenuId;
    private String LinkTo;
    private String ItemName;
    private String PicUrl;
    /**
     * MenuOrder is text, so sorting it as strings puts "10" before "2"; numeric order needs
     * parsing first.
     */
    private String MenuOrder;
    /**
     * A primitive int, so an unset MenuLevel is 0 rather than null.
     */
    private int MenuLevel;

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

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public void setMenuOrder(String menuOrder) {
        this.MenuOrder = menuOrder;
    }

    public void setMenuLevel(int menuLevel) {
        this.MenuLevel = menuLevel;
    }
}
