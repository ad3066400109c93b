/*
 * Carries link fields (LinkType, LinkTo, MenuId, ItemName, RowType), show settings (IsShow,
 * ShowType, DialogType), a picture URL, a name and a list of SuspendMenuBean entries on top of
 * CommonResult. Every field is a String, a List or the Class in AndroidClass, and each starts
 * null.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class SuspendBean extends CommonResult {
    private String LinkType;
    private String ItemName;
    private String LinkTo;
    private String MenuId;
    private String RowType;
    /**
     * A Class object, not a class name as in PushData and RecentNews; a String name must be
     * resolved first, e.g. with Class.forName, which throws ClassNotFoundException if no such
     * class exists.
     */
    private Class<?> AndroidClass;
    /**
     * Text, not boolean, so checks compare Strings and must allow for null when never set.
     */
    private String IsShow;
    private String ShowType;
    private String PicUrl;
    private String Name;
    /**
     * Named List like its type; Java reads List as java.util.List in type positions and as this
     * field in expressions, so both compile side by side.
     */
    private List<SuspendMenuBean> List;
    private String DialogType;

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        this.MenuId = menuId;
    }

    public String getRowType() {
        return RowType;
    }

    public void setRowType(String rowType) {
        this.RowType = rowType;
    }

    public Class<?> getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(Class<?> androidClass) {
        this.AndroidClass = androidClass;
    }

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String isShow) {
        this.IsShow = isShow;
    }

    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String showType) {
        this.ShowType = showType;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public List<SuspendMenuBean> getList() {
        return List;
    }

    public void setList(List<SuspendMenuBean> list) {
        this.List = list;
    }

    public void setDialogType(String dialogType) {
        this.DialogType = dialogType;
    }
}
