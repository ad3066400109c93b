/*
 * Adds one String, ResumeIdOut, to CommonResult, with a getter and a setter.
 */
package com.zentaria.irecruit.bean;

public class SaveResumeBase extends CommonResult {
    private String ResumeIdOut;

    public String getResumeIdOut() {
        return ResumeIdOut;
    }

    public void setResumeIdOut(String resumeIdOut) {
        ResumeIdOut = resumeIdOut;
    }
}
