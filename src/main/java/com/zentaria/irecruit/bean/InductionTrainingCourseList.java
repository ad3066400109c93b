/*
 * Holds a list of InductionTrainingCourse entries, a second list of InductionTrainingCourseExam
 * entries, and IsOK, Msg and ServerIP strings declared directly, since it extends no class.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingCourseList {
	/**
	 * Named List like the java.util.List type; Java keeps variable and type names apart, so List
	 * in the accessor signatures still means the type.
	 */
	private List<InductionTrainingCourse> List;
	private String IsOK;
	private String Msg;
	private String ServerIP;
	public List<InductionTrainingCourse> getList() {
		return List;
	}
	public void setList(List<InductionTrainingCourse> list) {
		List = list;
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
	public String getServerIP() {
		return ServerIP;
	}
	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}
	private List<InductionTrainingCourseExam> List2;
	public List<InductionTrainingCourseExam> getList2() {
		return List2;
	}
	public void setList2(List<InductionTrainingCourseExam> list2) {
		List2 = list2;
	}
	
}
