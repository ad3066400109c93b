package com.zentaria.irecruit.agent.bean;

import java.io.Serializable;

/**
 * One block of a job's description: a title, a subtitle and the text itself (InsDesc).
 */
public class PreRegisterJobBean implements Serializable {
    private String Title;
    private String SubTitle;
    private String InsDesc;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        this.SubTitle = subTitle;
    }

    public String getInsDesc() {
        return InsDesc;
    }

    public void setInsDesc(String insDesc) {
        this.InsDesc = insDesc;
    }
}
