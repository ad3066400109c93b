/*
 * Holds an enrollment item as an id and name pair of Strings.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ActivityEnrollItemDetail implements Serializable {
    private String Id;
    private String Name;

    public String getName() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Returns only the name, so turning the item into text shows its name, or null when no name
     * was set.
     */
    @Override
    public String toString() {
        return Name;
    }
}
