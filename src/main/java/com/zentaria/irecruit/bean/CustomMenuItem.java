/*
 * One serializable menu entry of nine String fields, each with a getter and setter that store or
 * return the value unchanged; CustomModuleBean holds these entries in its customMenuItems list.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class CustomMenuItem implements Serializable {
    private String Name;
    /**
     * LinkType, TypeId, QuestionId and SubtypeId are kept as text; nothing here parses them or
     * checks which values are allowed.
     */
    private String LinkType;
    private String TypeId;
    private String QuestionId;
    /**
     * Stored as given; no URL format check is made.
     */
    private String WebUrl;
    private String IconPath;
    private String MenuId;
    private String SubtypeId;
    /**
     * A class name stored only as a string; this class never loads or resolves it, so a wrong name
     * is not detected here.
     */
    private String AndroidClass;

    public String getName() {
        return Name;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getTypeId() {
        return TypeId;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public String getIconPath() {
        return IconPath;
    }

    public void setIconPath(String iconPath) {
        this.IconPath = iconPath;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String menuId) {
        this.MenuId = menuId;
    }

    public String getSubtypeId() {
        return SubtypeId;
    }

    public void setSubtypeId(String subtypeId) {
        this.SubtypeId = subtypeId;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.AndroidClass = androidClass;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setLinkType(String linkType) {
        this.LinkType = linkType;
    }

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public void setQuestionId(String questionId) {
        this.QuestionId = questionId;
    }

    public void setWebUrl(String webUrl) {
        this.WebUrl = webUrl;
    }
}
