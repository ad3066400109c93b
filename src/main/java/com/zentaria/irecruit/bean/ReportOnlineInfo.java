/*
 * Holds one work history entry: company name, position, work address, leave reason, and start and
 * end dates, all as Strings with setters and getters.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class ReportOnlineInfo implements Serializable {
    private String CompanyName;
    private String Position;
    private String WorkAddress;
    private String LeaveReason;
    /**
     * Dates are kept as text and nothing checks that StartDate comes before EndDate; comparing
     * them needs parsing, since String order matches time order only for fixed-width, year-first
     * formats.
     */
    private String StartDate;
    private String EndDate;

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public void setPosition(String position) {
        this.Position = position;
    }

    public void setWorkAddress(String workAddress) {
        this.WorkAddress = workAddress;
    }

    public void setLeaveReason(String leaveReason) {
        this.LeaveReason = leaveReason;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getLeaveReason() {
        return LeaveReason;
    }

    public String getPosition() {
        return Position;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getWorkAddress() {
        return WorkAddress;
    }
}
