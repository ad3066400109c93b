/*
 * Groups course details under one date string; the list is null until setCourseDetails runs, and
 * the class is Serializable like its elements.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;
import java.util.List;

public class MicroClassMyCourseOfDate implements Serializable {

	private String course_date;
	private List<MicroClassMyCourseDetail> courseDetails;

	public String getCourse_date() {
		return course_date;
	}

	public void setCourse_date(String course_date) {
		this.course_date = course_date;
	}

	public List<MicroClassMyCourseDetail> getCourseDetails() {
		return courseDetails;
	}

	public void setCourseDetails(List<MicroClassMyCourseDetail> courseDetails) {
		this.courseDetails = courseDetails;
	}
}
