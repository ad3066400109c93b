/*
 * Describes one tab bar entry: its picture, label, pressed and unpressed colours, link target,
 * message count and whether login is needed. Every field is text with its own getter and setter,
 * each is null until set, and the class also extends CommonResult.
 */
package com.zentaria.irecruit.bean;

public class HomeTabBar extends CommonResult {
    private String PicURL;
    private String ItemName;
    private String UnPressedColor;
    /**
     * LinkType, AndroidClass and LinkTo are separate text fields; nothing here checks them against
     * each other.
     */
    private String LinkType;
    private String AndroidClass;
    private String MenuID;
    private String LinkTo;
    private String Pressed;
    private String PressedColor;
    /**
     * MsgCount is text. Compared as strings, "9" sorts after "12", and Integer.parseInt throws
     * NumberFormatException on non-digit text, so parse it and guard the parse before using it as
     * a count.
     */
    private String MsgCount;
    /**
     * NeedLogin is a String, so a check on it needs equals rather than ==.
     */
    private String NeedLogin;

    public String getPicURL() {
        return PicURL;
    }

    public void setPicURL(String picURL) {
        this.PicURL = picURL;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getUnPressedColor() {
        return UnPressedColor;
    }

    public void setUnPressedColor(String unPressedColor) {
        this.UnPressedColor = unPressedColor;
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

    public String getMenuID() {
        return MenuID;
    }

    public void setMenuID(String menuID) {
        this.MenuID = menuID;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public void setLinkTo(String linkTo) {
        this.LinkTo = linkTo;
    }

    public String getPressed() {
        return Pressed;
    }

    public void setPressed(String pressed) {
        this.Pressed = pressed;
    }

    public String getPressedColor() {
        return PressedColor;
    }

    public void setPressedColor(String pressedColor) {
        this.PressedColor = pressedColor;
    }

    public String getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(String msgCount) {
        this.MsgCount = msgCount;
    }

    public String getNeedLogin() {
        return NeedLogin;
    }

    public void setNeedLogin(String needLogin) {
        this.NeedLogin = needLogin;
    }
}
