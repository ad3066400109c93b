/*
 * One progress step: a date and a status, both kept as text exactly as set, and the class is
 * Serializable.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class InternalRecommandDetailTwoStatusEntity implements Serializable {
    private String ProgressDate;
    private String Status;

    public String getProgressDate() {
        return ProgressDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setProgressDate(String progressDate) {
        ProgressDate = progressDate;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
