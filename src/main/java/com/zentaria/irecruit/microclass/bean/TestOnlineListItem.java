/*
 * Holds one entry of an online test list: schedule and question-set ids, a status flag, the
 * course's id, name, category and limit, employee counts, an end date, pass score, time limit,
 * question count, a comment and a picture URL. All values are strings passed through getters and
 * setters that do no checks.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes a default one from the class shape, and adding or
 * renaming fields changes it.
 */
public class TestOnlineListItem implements Serializable{
	private String schedule_id;
	private String LIB_ID; //问题集ID
	private String status_flag;
	private String end_eum_emp;
	private String course_id;
	private String course_name;
	private String course_category;
	private String course_limit;
	private String exam_emp_num;
	private String exam_end_date;
	private String pass_score;
	private String limit_time;
	private String topic_num;
	private String test_comment;
	private String pic_url;
	
	/**
	 * Getter and setter names repeat the snake_case field names, so bean introspection sees
	 * properties such as pic_url and course_id.
	 */
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getCourse_category() {
		return course_category;
	}
	public void setCourse_category(String course_category) {
		this.course_category = course_category;
	}
	public String getCourse_limit() {
		return course_limit;
	}
	public void setCourse_limit(String course_limit) {
		this.course_limit = course_limit;
	}
	public String getExam_emp_num() {
		return exam_emp_num;
	}
	public void setExam_emp_num(String exam_emp_num) {
		this.exam_emp_num = exam_emp_num;
	}
	public String getExam_end_date() {
		return exam_end_date;
	}
	public void setExam_end_date(String exam_end_date) {
		this.exam_end_date = exam_end_date;
	}
	public String getPass_score() {
		return pass_score;
	}
	public void setPass_score(String pass_score) {
		this.pass_score = pass_score;
	}
	public String getLimit_time() {
		return limit_time;
	}
	public void setLimit_time(String limit_time) {
		this.limit_time = limit_time;
	}
	public String getTopic_num() {
		return topic_num;
	}
	public void setTopic_num(String topic_num) {
		this.topic_num = topic_num;
	}
	public String getSchedule_id() {
		return schedule_id;
	}
	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}
	public String getEnd_eum_emp() {
		return end_eum_emp;
	}
	public void setEnd_eum_emp(String end_eum_emp) {
		this.end_eum_emp = end_eum_emp;
	}
	public String getStatus_flag() {
		return status_flag;
	}
	public void setStatus_flag(String status_flag) {
		this.status_flag = status_flag;
	}
	public String getTest_comment() {
		return test_comment;
	}
	public void setTest_comment(String test_comment) {
		this.test_comment = test_comment;
	}
	public String getLIB_ID() {
		return LIB_ID;
	}
	/**
	 * The parameter lIB_ID is assigned to the field LIB_ID; because the name's first two letters
	 * are capitals, bean introspection keeps the property name as LIB_ID.
	 */
	public void setLIB_ID(String lIB_ID) {
		LIB_ID = lIB_ID;
	}

	
}
