/*
 * Groups SimpleKeyValueBean entries under a group key and name; fields are written and read
 * directly, with no validation.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

public class KeyValueGroupBean {

    private String groupKey;
    private String groupName;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getItems.
     */
    private List<SimpleKeyValueBean> items;

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SimpleKeyValueBean> getItems() {
        return items;
    }

    public void setItems(List<SimpleKeyValueBean> items) {
        this.items = items;
    }
}
