/*
 * Holds one work-experience entry as text and int properties reached through plain getters and
 * setters, with no validation or conversion. Several descriptions come paired with an int id:
 * CompanyProperty and CompanyPropertyId, CompanyType and CompanyTypeId, EmpNum and EmpNumId, and
 * LeaveReason and LeaveReasonId. Each half is set on its own, so nothing here keeps a pair in
 * agreement. Unset int fields read as 0 and unset strings as null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * renaming a member changes it, and older serialized forms then fail to deserialize with an
 * InvalidClassException.
 */
public class WorkExp implements Serializable {
    private int Id;

    /**
     * ResumeId is a bare int that nothing here checks, so 0 means either unset or a real id of 0;
     * the class cannot tell them apart.
     */
    private int ResumeId;

    /**
     * DateFrom, DateTo and WorkDate are stored as free text, and no order between DateFrom and
     * DateTo is enforced.
     */
    private String DateFrom;

    private String DateTo;

    private String WorkDate;

    private String CompanyName;

    private String CompanyProperty;
    
    private int  CompanyPropertyId;

    private String CompanyType;
    
    private int  CompanyTypeId;

    private String EmpNum;
    
    private int EmpNumId;

    private String DeptName;

    private String JobName;

    private String Salary;

    private String ManagerName;

    private String ManagerTel;

    private String LeaveReason;

    private String WorkExperienceDetail;

    public int getId() {
        return Id;
    }

    /**
     * Parameters here share the field names, so this is needed; without it the assignment would
     * write the parameter to itself and leave the field unchanged.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public int getResumeId() {
        return ResumeId;
    }

    public void setResumeId(int ResumeId) {
        this.ResumeId = ResumeId;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public void setDateFrom(String DateFrom) {
        this.DateFrom = DateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }

    public void setDateTo(String DateTo) {
        this.DateTo = DateTo;
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public void setWorkDate(String WorkDate) {
        this.WorkDate = WorkDate;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getCompanyProperty() {
        return CompanyProperty;
    }

    public void setCompanyProperty(String CompanyProperty) {
        this.CompanyProperty = CompanyProperty;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(String CompanyType) {
        this.CompanyType = CompanyType;
    }

    public String getEmpNum() {
        return EmpNum;
    }

    public void setEmpNum(String EmpNum) {
        this.EmpNum = EmpNum;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String JobName) {
        this.JobName = JobName;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String Salary) {
        this.Salary = Salary;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String ManagerName) {
        this.ManagerName = ManagerName;
    }

    public String getManagerTel() {
        return ManagerTel;
    }

    public void setManagerTel(String ManagerTel) {
        this.ManagerTel = ManagerTel;
    }

    public String getLeaveReason() {
        return LeaveReason;
    }

    public void setLeaveReason(String LeaveReason) {
        this.LeaveReason = LeaveReason;
    }

    public String getWorkExperienceDetail() {
        return WorkExperienceDetail;
    }

    public void setWorkExperienceDetail(String WorkExperienceDetail) {
        this.WorkExperienceDetail = WorkExperienceDetail;
    }

	public int getCompanyPropertyId() {
		return CompanyPropertyId;
	}

	/**
	 * From here on the parameters are lower-case, which already tells them apart from the
	 * capitalised fields, so this is left off.
	 */
	public void setCompanyPropertyId(int companyPropertyId) {
		CompanyPropertyId = companyPropertyId;
	}

	public int getCompanyTypeId() {
		return CompanyTypeId;
	}

	public void setCompanyTypeId(int companyTypeId) {
		CompanyTypeId = companyTypeId;
	}

	public int getEmpNumId() {
		return EmpNumId;
	}

	public void setEmpNumId(int empNumId) {
		EmpNumId = empNumId;
	}

	/**
	 * Position is public, so callers can change it directly without setPosition; both routes write
	 * the same field.
	 */
	public String Position;
	
	public String getPosition() {
		return Position;
	}

	public void setPosition(String Position) {
		this.Position = Position;
	}

	public int getLeaveReasonId() {
		return LeaveReasonId;
	}

	public void setLeaveReasonId(int leaveReasonId) {
		LeaveReasonId = leaveReasonId;
	}

	/**
	 * LeaveReasonId sits below its accessors; Java sees every field in the class body, so that
	 * position has no effect.
	 */
	private int LeaveReasonId;
}
