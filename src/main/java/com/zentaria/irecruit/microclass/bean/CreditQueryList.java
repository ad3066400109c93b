/*
 * A plain mutable holder of six text values, each with its own getter and setter. Nothing is
 * parsed, checked or defaulted, so every value starts as null and comes back exactly as it was
 * stored.
 */
package com.zentaria.irecruit.microclass.bean;

public class CreditQueryList {
    /**
     * Declared apart from the other fields, but it behaves the same way: a plain string with no
     * link to the credit values.
     */
    private String studyHours;
    public String getStudyHours() {
        return studyHours;
    }
    public void setStudyHours(String studyHours) {
        this.studyHours = studyHours;
    }
	private String creditClass;
	private String creditType;
	private String creditCount;
	private String creditTime;
	/**
	 * A String rather than a boolean, so callers must compare text and any value can be stored
	 * here.
	 */
	private String creditYesOrNo;
	
	
	
	public String getCreditClass() {
		return creditClass;
	}
	public void setCreditClass(String creditClass) {
		this.creditClass = creditClass;
	}
	public String getCreditType() {
		return creditType;
	}
	public void setCreditType(String creditType) {
		this.creditType = creditType;
	}
	public String getCreditCount() {
		return creditCount;
	}
	public void setCreditCount(String creditCount) {
		this.creditCount = creditCount;
	}
	public String getCreditTime() {
		return creditTime;
	}
	public void setCreditTime(String creditTime) {
		this.creditTime = creditTime;
	}
	public String getCreditYesOrNo() {
		return creditYesOrNo;
	}
	public void setCreditYesOrNo(String creditYesOrNo) {
		this.creditYesOrNo = creditYesOrNo;
	}
	

}
