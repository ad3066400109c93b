/*
 * Holds five String fields, each set and read without checks. It does not extend DataSupport, so
 * it is a plain Serializable holder rather than a LitePal record.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class TempStatus implements Serializable{
	

	private String EmpNo;
	private String UserName;
	private String Photo;
	private String Site;
	/**
	 * Kept as a String, so no time parsing or format check happens here.
	 */
	private String OutTime;

	
	
		
	public String getEmpNo() {
		return EmpNo;
	}
	public void setEmpNo(String empNo) {
		EmpNo = empNo;
	}
	public String getOutTime() {
		return OutTime;
	}
	public void setOutTime(String outTime) {
		OutTime = outTime;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getSite() {
		return Site;
	}
	public void setSite(String site) {
		Site = site;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}


}
