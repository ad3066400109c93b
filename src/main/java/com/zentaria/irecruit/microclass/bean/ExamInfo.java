/*
 * Carries one exam's data on top of the shared CommonResult fields: course name, time limit,
 * question count, pass score and a list of OnlineTestTopic questions, plus exam id, name, start
 * and end times, status and a separate ExamTopic list. Several getters expose fields under other
 * names: getResLen returns the time limit and getPageTotal returns the question count. getMessage
 * and getStatus read through to CommonResult.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class ExamInfo extends CommonResult {
	private String courseName;
	private String onlineTestTimes;
	private String topicNum;
	private String passScore;
	/**
	 * Starts empty rather than null; setTopics replaces this list, not the ExamTopic list further
	 * down.
	 */
	private List<OnlineTestTopic> questionList = new ArrayList<OnlineTestTopic>();
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/** The time limit of the exam. */
	public String getResLen() {
		return onlineTestTimes;
	}
	public void setOnlineTestTimes(String onlineTestTimes) {
		this.onlineTestTimes = onlineTestTimes;
	}
	/** The number of questions, one page each. */
	public String getPageTotal() {
		return topicNum;
	}
	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}
	public void setPassScore(String passScore) {
		this.passScore = passScore;
	}
	public List<OnlineTestTopic> getQuestionList() {
		return questionList;
	}
	public void setTopics(List<OnlineTestTopic> questionList) {
		this.questionList = questionList;
	}
	public String getMessage() {
		// Returns CommonResult's msg under the name getMessage.
		return getMsg();
	}
	private String examId;
	private String examName;
	private String startTime;
	private String endTime;
	private String status;
	/**
	 * Has no setter, so callers fill it through getTopics().
	 */
	private List<ExamTopic> topics = new ArrayList<ExamTopic>();

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Uses CommonResult's IsOK only while no status is set; setStatus(null) brings that fallback
	 * back.
	 */
	public String getStatus() { // the reply's IsOK, as the exam screen reads it
		return status != null ? status : getIsOk();
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ExamTopic> getTopics() {
		return topics;
	}

}
