/*
 * Carries seven text values, from IsOK and EmpNo through Msg, with plain accessors and no checks.
 * Unlike UserBaseInfoResult, it is neither Serializable nor a LitePal model.
 */
package com.zentaria.irecruit.bean;

public class UserInfoInit {
	private String IsOK;
	private String EmpNo;
	private String UserName;
	private String Tel;
	private String IdCardNo;
	private String Site;
	private String Msg;
	
	public String getIsOK() {
		return IsOK;
	}
	/**
	 * Field names start with a capital, so each setter's lower-case parameter reaches its field
	 * without this.
	 */
	public void setIsOK(String isOK) {
		IsOK = isOK;
	}
	public String getEmpNo() {
		return EmpNo;
	}
	public void setEmpNo(String empNo) {
		EmpNo = empNo;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getIdCardNo() {
		return IdCardNo;
	}
	public void setIdCardNo(String idCardNo) {
		IdCardNo = idCardNo;
	}
	public String getSite() {
		return Site;
	}
	public void setSite(String site) {
		Site = site;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	
	
	
	

}
