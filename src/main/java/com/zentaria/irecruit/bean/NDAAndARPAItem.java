/*
 * One item with a title and an address, both text and stored exactly as set; the class is
 * Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class NDAAndARPAItem implements Serializable {
    private String Title;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
