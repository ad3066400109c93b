/*
 * Holds one course's attendance summary on top of the CommonResult status fields: sign-in,
 * sign-out, registration, leave and absence counts plus course details, all as strings. Three
 * constructors offer fixed sample content, full content, or an empty object to be filled later
 * through setters. toString prints the course fields but none of the inherited ones.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class MicroClassAttendanceInfo extends CommonResult{
	/**
	 * Counts are stored as text such as "80", so arithmetic like due minus entered needs
	 * Integer.parseInt and fails on empty or non-numeric values.
	 */
	private String courseSignDue;//courseSignDue:签到应到人数
	private String courseSignEnter;//courseSignEnter:签到实到人数
	private String courseSignOut;//courseSignOut:签退人数
	private String courseSignRegister;//courseSignRegister:报名人数
	private String courseSignVacate;//courseSignVacate:请假人数
	private String calendar;//calendar:课程日历
	private String courseLecturer;//courseLecturer:讲师
	private String courseLength;//courseLength:课程时长
	private String courseName;//courseName:课程名称
	private String coursePlace;//coursePlace:课程地点
	private String courseTime;//courseTime:课程时间
	private String courseUrl;//courseUrl:课程图片路径
	private String courseAbsentcnt;//courseAbsentcnt:缺席人数
	
	/**
	 * Takes isOk from the argument and sets msg and nextAction to the same literal. Every course
	 * field gets a fixed literal except courseAbsentcnt, which stays null.
	 */
	public MicroClassAttendanceInfo(String isOk){
		super.setIsOk(isOk);
		super.setMsg("sssssss");
		super.setNextAction("sssssss");
		this.courseSignDue = "80";
		this.courseSignEnter = "70";
		this.courseSignOut = "70";
		this.courseSignRegister="70";
		this.courseSignVacate="70";
		this.calendar="2016.07.10";
		this.courseLecturer="Tom";
		this.courseLength="120 min";
		this.courseName = "JAVA";
		this.coursePlace="C33 4F";
		this.courseTime="16:00 ~ 18:00";
		this.courseUrl = "sssssss.png";
		
	}
	/**
	 * Arguments are assigned by position, so swapping two adjacent count strings such as
	 * courseSignEnter and courseSignOut compiles silently and stores each under the other's name;
	 * all sixteen must be passed.
	 */
	public MicroClassAttendanceInfo(
			String isOk, String msg, String nextAction, 
			String courseSignDue,
			String courseSignEnter, 
			String courseSignOut, 
			String courseSignRegister, 
			String courseSignVacate, 
			String calendar, 
			String courseLecturer, 
			String courseLength, 
			String courseName, 
			String coursePlace, 
			String courseTime, 
			String courseUrl,
			String courseAbsentcnt) {
	super.setIsOk(isOk);
	super.setMsg(msg);
	super.setNextAction(nextAction);
	this.courseSignDue = courseSignDue;
	this.courseSignEnter=courseSignEnter;
	this.courseSignOut=courseSignOut;
	this.courseSignRegister=courseSignRegister;
	this.courseSignVacate=courseSignVacate;
	this.calendar=calendar;
	this.courseLecturer=courseLecturer;
	this.courseLength=courseLength;
	this.courseName = courseName;
	this.coursePlace=coursePlace;
	this.courseTime=courseTime;
	this.courseUrl = courseUrl;
	this.courseAbsentcnt = courseAbsentcnt;
	
}
	/**
	 * Leaves all thirteen course fields null, so each must be set before use.
	 */
	public MicroClassAttendanceInfo() {
		super();
	}
	public String getCourseSignDue() {
		return courseSignDue;
	}
	public void setCourseSignDue(String courseSignDue) {
		this.courseSignDue = courseSignDue;
	}
	public String getCourseSignEnter() {
		return courseSignEnter;
	}
	public void setCourseSignEnter(String courseSignEnter) {
		this.courseSignEnter = courseSignEnter;
	}
	public String getCourseSignOut() {
		return courseSignOut;
	}
	public void setCourseSignOut(String courseSignOut) {
		this.courseSignOut = courseSignOut;
	}
	public String getCourseSignRegister() {
		return courseSignRegister;
	}
	public void setCourseSignRegister(String courseSignRegister) {
		this.courseSignRegister = courseSignRegister;
	}
	public String getCourseSignVacate() {
		return courseSignVacate;
	}
	public void setCourseSignVacate(String courseSignVacate) {
		this.courseSignVacate = courseSignVacate;
	}
	public String getCalendar() {
		return calendar;
	}
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	public String getCourseLecturer() {
		return courseLecturer;
	}
	public void setCourseLecturer(String courseLecturer) {
		this.courseLecturer = courseLecturer;
	}
	public String getCourseLength() {
		return courseLength;
	}
	public void setCourseLength(String courseLength) {
		this.courseLength = courseLength;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCoursePlace() {
		return coursePlace;
	}
	public void setCoursePlace(String coursePlace) {
		this.coursePlace = coursePlace;
	}
	public String getCourseTime() {
		return courseTime;
	}
	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}
	public String getCourseUrl() {
		return courseUrl;
	}
	public void setCourseUrl(String courseUrl) {
		this.courseUrl = courseUrl;
	}
	public String getCourseAbsentcnt() {
		return courseAbsentcnt;
	}
	public void setCourseAbsentcnt(String courseAbsentcnt) {
		this.courseAbsentcnt = courseAbsentcnt;
	}
	/**
	 * Lists the thirteen course fields in declaration order and omits isOk, msg and nextAction.
	 */
	@Override
	public String toString() {
		// After the sample constructor the text ends with courseAbsentcnt=null, because string
		// concatenation prints a null reference as the word null.
		return "MicroClassAttendanceInfo [courseSignDue=" + courseSignDue
				+ ", courseSignEnter=" + courseSignEnter + ", courseSignOut="
				+ courseSignOut + ", courseSignRegister=" + courseSignRegister
				+ ", courseSignVacate=" + courseSignVacate + ", calendar="
				+ calendar + ", courseLecturer=" + courseLecturer
				+ ", courseLength=" + courseLength + ", courseName="
				+ courseName + ", coursePlace=" + coursePlace + ", courseTime="
				+ courseTime + ", courseUrl=" + courseUrl + ", courseAbsentcnt="
				+ courseAbsentcnt + "]";
	}
	
}
