/*
 * Carries one exam's course name, duration, question count and pass score as strings, a list of
 * InductionTrainingExamQuestion entries, and IsOK, Msg and ServerIP strings, each behind a plain
 * getter and setter with no checks.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingExam {
	private String CourseName;
	private String ExamDuration;
	/**
	 * Kept as text and never checked against the size of List, so the two values are independent;
	 * the list itself gives the number of questions actually held.
	 */
	private String QstnCnt;
	private String PassScore;
	private List<InductionTrainingExamQuestion> List;
	private String IsOK;
	private String Msg;
	private String ServerIP;
	public List<InductionTrainingExamQuestion> getList() {
		return List;
	}
	public void setList(List<InductionTrainingExamQuestion> list) {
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
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getExamDuration() {
		return ExamDuration;
	}
	public void setExamDuration(String examDuration) {
		ExamDuration = examDuration;
	}
	public String getQstnCnt() {
		return QstnCnt;
	}
	public void setQstnCnt(String qstnCnt) {
		QstnCnt = qstnCnt;
	}
	public String getPassScore() {
		return PassScore;
	}
	public void setPassScore(String passScore) {
		PassScore = passScore;
	}
	
}
