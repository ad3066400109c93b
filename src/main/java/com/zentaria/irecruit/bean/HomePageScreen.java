/*
 * Holds eleven string fields describing a screen with a picture and a link: ScreenId, ScreenName,
 * PicUrl, LinkType, LinkTo, AndroidClassName, MenuId, ItemId, ItemName, ShowCloseButton and
 * ShowFlag. The class is Serializable but declares no serialVersionUID, so the JVM computes one
 * from the class shape.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class HomePageScreen implements Serializable {

    private String ScreenId;
    private String ScreenName;
    private String PicUrl;
    private String LinkType;
    private String ShowCloseButton;
    private String LinkTo;
    private String AndroidClassName;
    private String MenuId;
    private String ItemId;
    private String ItemName;
    private String ShowFlag;

    public String getShowFlag() {
        return ShowFlag;
    }

    /**
     * Setters assign without this. because the parameter names start lower case and so differ from
     * the capitalised fields. Renaming a parameter to match its field would turn the assignment
     * into a self-assignment that changes nothing.
     */
    public void setShowFlag(String showFlag) {
        ShowFlag = showFlag;
    }

    public String getScreenId() {
        return ScreenId;
    }

    public void setScreenId(String screenId) {
        ScreenId = screenId;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getLinkType() {
        return LinkType;
    }

    public void setLinkType(String linkType) {
        LinkType = linkType;
    }

    public String getShowCloseButton() {
        // Only this getter guards against null: an unset ShowCloseButton reads as "", so a caller
        // can call equals on the result directly. Every other getter may return null.
        return ShowCloseButton==null?"":ShowCloseButton;
    }

    public void setShowCloseButton(String showCloseButton) {
        ShowCloseButton = showCloseButton;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        LinkTo = linkTo;
    }

    public String getAndroidClassName() {
        return AndroidClassName;
    }

    public void setAndroidClassName(String androidClassName) {
        AndroidClassName = androidClassName;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        MenuId = menuId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }
}
