/*
 * Holds a course list result with its own isOk and msg fields in place of the inherited ones.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.List;

public class MicroClassCourseList extends CommonResult {
	private String isOk;
	private String msg;
	private List<MicroClassCourse> courseList;
	
	/**
	 * These overrides return the fields declared in this class, which only the setters below
	 * write.
	 */
	@Override
	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	@SuppressWarnings("hiding")
	@Override
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<MicroClassCourse> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<MicroClassCourse> courseList) {
		this.courseList = courseList;
	}
}
