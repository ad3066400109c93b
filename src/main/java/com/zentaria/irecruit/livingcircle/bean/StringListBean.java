/*
 * Pairs a title and description with a list of tag strings; accessors set and return fields as is.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.util.List;

public class StringListBean {

    private String title;
    private String description;
    /**
     * Held by reference, not copied, and null until setTags is called.
     */
    private List<String> tags;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
