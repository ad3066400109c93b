/*
 * Describes one course entry in a personal schedule: scheduling, leave, attendance, score and test
 * settings held as strings, plus one boolean for display state. It is Serializable, so every
 * field, unfoldQR included, travels with a serialized copy.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;

public class MicroClassMyCourseDetail implements Serializable{

	/**
	 * Field names mix snake_case and camelCase, and each accessor keeps its field's spelling, e.g.
	 * getData_id beside getCourseId.
	 */
	private String data_id;
	/**
	 * Numeric values such as edu_score, study_hours, pass_score, topic_num and test_limit_time are
	 * strings, so comparing or summing them needs parsing and handling of null or empty text.
	 */
	private String edu_score;
	/**
	 * is_leave is a string flag, not a boolean, and no value is checked here.
	 */
	private String is_leave;
	private String leave_date;
	private String leave_time;
	private String pic_url;
	private String sch_id;
	private String series_id;
	private String series_name;
	private String study_address;
	private String study_hours;
	private String study_time;
	/**
	 * courseDetail is a single string, not a nested object; any structure inside it is left to the
	 * reader.
	 */
	private String courseDetail;
	private String courseId;
	private String courseName;
	private String courseLength;
	private String courseLecturer;
	private String attendance_status;
	/**
	 * test_lib_id, test_limit_time, pass_score, topic_num and testComment together describe the
	 * course's test, and each stays null if never set.
	 */
	private String test_lib_id;
	private String test_limit_time;
	private String pass_score;
	private String topic_num;
	private String testComment;
	
	/**
	 * The only non-string field; it starts false and changes only through setUnfoldQR, so a newly
	 * built instance reports false until setUnfoldQR(true) is called.
	 */
	private boolean unfoldQR =false;

	public String getAttendance_status() {
		return attendance_status;
	}

	public void setAttendance_status(String attendance_status) {
		this.attendance_status = attendance_status;
	}

	public String getStudy_time() {
		return study_time;
	}

	public void setStudy_time(String study_time) {
		this.study_time = study_time;
	}

	public String getCourseDetail() {
		return courseDetail;
	}

	public void setCourseDetail(String courseDetail) {
		this.courseDetail = courseDetail;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseLength() {
		return courseLength;
	}

	public void setCourseLength(String courseLength) {
		this.courseLength = courseLength;
	}

	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getEdu_score() {
		return edu_score;
	}

	public void setEdu_score(String edu_score) {
		this.edu_score = edu_score;
	}

	public String getIs_leave() {
		return is_leave;
	}

	public void setIs_leave(String is_leave) {
		this.is_leave = is_leave;
	}

	public String getLeave_date() {
		return leave_date;
	}

	public void setLeave_date(String leave_date) {
		this.leave_date = leave_date;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public void setLeave_time(String leave_time) {
		this.leave_time = leave_time;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getSch_id() {
		return sch_id;
	}

	public void setSch_id(String sch_id) {
		this.sch_id = sch_id;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getStudy_address() {
		return study_address;
	}

	public void setStudy_address(String study_address) {
		this.study_address = study_address;
	}

	public String getStudy_hours() {
		return study_hours;
	}

	public void setStudy_hours(String study_hours) {
		this.study_hours = study_hours;
	}

	public String getCourseLecturer() {
		return courseLecturer;
	}

	public void setCourseLecturer(String courseLecturer) {
		this.courseLecturer = courseLecturer;
	}

	public String getTest_lib_id() {
		return test_lib_id;
	}

	public void setTest_lib_id(String test_lib_id) {
		this.test_lib_id = test_lib_id;
	}
	public boolean isUnfoldQR() {
		return unfoldQR;
	}


	public void setUnfoldQR(boolean unfoldQR) {
		this.unfoldQR = unfoldQR;
	}

	public String getPass_score() {
		return pass_score;
	}

	public void setPass_score(String pass_score) {
		this.pass_score = pass_score;
	}

	public String getTest_limit_time() {
		return test_limit_time;
	}

	public void setTest_limit_time(String test_limit_time) {
		this.test_limit_time = test_limit_time;
	}

	public String getTopic_num() {
		return topic_num;
	}

	public void setTopic_num(String topic_num) {
		this.topic_num = topic_num;
	}

	public String getTestComment() {
		return testComment;
	}

	public void setTestComment(String testComment) {
		this.testComment = testComment;
	}
}
