/*
 * Wraps one class name String, which is set and read without any checks.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class AtyResearchClassName implements Serializable {
    private String ClassName;

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public String getClassName() {
        return ClassName;
    }
}
