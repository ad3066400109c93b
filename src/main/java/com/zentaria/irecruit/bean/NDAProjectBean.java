/*
 * Names one project by id and name, together with a Flag value; all three are text and the class
 * is Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class NDAProjectBean implements Serializable {
    private String ProjectId;
    private String ProjectName;
    /**
     * Flag is a String, so checks on it must use equals, not ==, which compares references.
     */
    private String Flag;

    public String getProjectId() {
        return ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getFlag() {
        return Flag;
    }

    public void setProjectId(String projectId) {
        this.ProjectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.ProjectName = projectName;
    }

    public void setFlag(String flag) {
        this.Flag = flag;
    }
}
