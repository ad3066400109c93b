/*
 * Holds one project experience entry: an id, four date fields, the project's name and role, and a
 * free-text detail, all as Strings with getters and setters.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ProjectExp implements Serializable {
    private String Id;
    /**
     * Dates are kept as text; ordering DateFrom against DateTo needs parsing, since String order
     * matches date order only for fixed-width, year-first formats.
     */
    private String DateFrom;
    private String DateTo;
    /**
     * ProjectDate and WorkDate are set apart from DateFrom and DateTo; nothing here derives one
     * from the others.
     */
    private String ProjectDate;
    private String WorkDate;
    private String ProjectName;
    private String ProjectRole;
    private String ProjectDetail;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // No this. is needed: the parameter differs in case from the field, so Id names the field.
        Id = id;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String dateFrom) {
        DateFrom = dateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String dateTo) {
        DateTo = dateTo;
    }

    public String getProjectDate() {
        return ProjectDate;
    }

    public void setProjectDate(String projectDate) {
        ProjectDate = projectDate;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectRole() {
        return ProjectRole;
    }

    public void setProjectRole(String projectRole) {
        ProjectRole = projectRole;
    }

    public String getProjectDetail() {
        return ProjectDetail;
    }

    public void setProjectDetail(String projectDetail) {
        ProjectDetail = projectDetail;
    }
}
