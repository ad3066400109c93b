/*
 * Holds a test outcome: an IsOk flag and message, the exam result, and the employee number and
 * schedule id it belongs to, all strings. It is Serializable with no declared serialVersionUID, so
 * Java computes the default one from the class shape.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;

public class TestResult implements Serializable{
	private String isOk;
	private String msg;
	private String examResult;
	private String empNo;
	private String schId;
	public String getIsOk() {
		return isOk;
	}
	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getExamResult() {
		return examResult;
	}
	public void setExamResult(String examResult) {
		this.examResult = examResult;
	}
	public String getEmpNo() {
		return empNo;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public String getSchId() {
		return schId;
	}
	public void setSchId(String schId) {
		this.schId = schId;
	}
	

}
