package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * endTime has a setter only. topics has no setter. The getter returns the live list, so adding to
 * it changes this exam.
 */
public class ExamInfo {
	private String examId;
	private String examName;
	private String startTime;
	private String endTime;
	private String status;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ExamTopic> getTopics() {
		return topics;
	}

}
