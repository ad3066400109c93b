/*
 * Serializable holder for one menu entry: its label, picture URL, link type and target, row type,
 * id, order, login flag and an Android class. Every value is stored and returned unchanged through
 * a plain getter and setter, with no checks, so a null stays null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class SuspendMenuBean implements Serializable {
    private String ItemName;
    private String PicUrl;
    private String LinkType;
    private String LinkTo;
    private String RowType;
    private String MenuId;
    /**
     * Held as a Class object rather than a name; java.lang.Class is itself Serializable, so the
     * bean still serializes with this set.
     */
    private Class<?> AndroidClass;
    /**
     * Kept as text, so ordering by this value compares strings, where "10" sorts before "9".
     */
    private String MenuOrder;
    private String NeedLogin;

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

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getRowType() {
        return RowType;
    }

    public void setRowType(String rowType) {
        this.RowType = rowType;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        this.MenuId = menuId;
    }

    public Class<?> getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(Class<?> androidClass) {
        this.AndroidClass = androidClass;
    }

    public String getMenuOrder() {
        return MenuOrder;
    }

    public void setMenuOrder(String menuOrder) {
        this.MenuOrder = menuOrder;
    }

    public String getNeedLogin() {
        return NeedLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.NeedLogin = needLogin;
    }
}
