/*
 * Holds an induction-training course result: ServerIP, status text in IsOK and Msg, and a list of
 * InductionTrainingManagerCourse entries.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingManagerCourseList {

	private String ServerIP;
	private String IsOK;
	private String Msg;
	private List<InductionTrainingManagerCourse> list;
	public String getServerIP() {
		return ServerIP;
	}
	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}
	public String getIsOK() {
		return IsOK;
	}
	public void setIsOK(String isOK) {
		IsOK = isOK;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	/**
	 * Returns the stored list reference itself, so changes made through it show in this object; it
	 * is null until setList runs.
	 */
	public List<InductionTrainingManagerCourse> getList() {
		return list;
	}
	public void setList(List<InductionTrainingManagerCourse> list) {
		this.list = list;
	}
	
	
}
