/*
 * Serializable holder for three strings, empNo, time and multiTime, each null until its setter
 * runs; Serializable lets it go into an Intent or a stream.
 */
package com.zentaria.lib.ichat.bean;

import java.io.Serializable;

public class ChatLastTimeBean implements Serializable {

    private String multiTime;
    private String empNo;
    private String time;

    public String getMultiTime() {
        return multiTime;
    }

    public void setMultiTime(String multiTime) {
        this.multiTime = multiTime;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
