/*
 * Serializable link card of a title, an icon URL, a link URL and a description. The URLs are
 * stored as given and nothing here checks or resolves them, so a null or malformed link reaches
 * whoever reads it.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class WebPage implements Serializable {
    private String Title;
    private String IconUrl;
    private String LinkUrl;
    private String Des;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.IconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        this.Des = des;
    }
}
