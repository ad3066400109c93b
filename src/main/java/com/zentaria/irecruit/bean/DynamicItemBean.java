/*
 * A serializable pair of a Flag string and a Name string with plain accessors; Flag is text, not a
 * boolean, so any value is kept.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DynamicItemBean implements Serializable {
    private String Flag;
    private String Name;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        this.Flag = flag;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
