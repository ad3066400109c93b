/*
 * Holds one news item's name, type, id, login flag and link fields, all as Strings. It has getters
 * only, so its public methods can read the fields but never change them.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class RecentNews implements Serializable {
    private String NeedLogin;
    private String ItemName;
    private String Type;
    private String LinkTo;
    private String MenuId;
    private String ItemId;
    private String LinkType;
    /**
     * A class name as text, not a Class object like the one SuspendBean holds.
     */
    private String AndroidClass;
    private String NewsId;

    public String getNeedLogin() {
        return NeedLogin;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getType() {
        return Type;
    }

    public String getLinkTo() {
        return LinkTo;
    }

    public String getMenuId() {
        return MenuId;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getLinkType() {
        return LinkType;
    }

    public String getAndroidClass() {
        return AndroidClass;
    }

    public String getNewsId() {
        return NewsId;
    }
}
