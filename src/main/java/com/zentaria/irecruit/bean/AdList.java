/*
 * Pairs an ad's duration with its URL. Both are Strings, so any numeric use of the duration has to
 * parse it first.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AdList implements Serializable {
    private String Duration;
    private String Url;

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
