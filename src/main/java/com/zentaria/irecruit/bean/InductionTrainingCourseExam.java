/*
 * Holds nine string fields describing one exam item, each behind a plain getter and setter;
 * counts, durations, scores and the IsPassed and Enabled flags stay as text, so callers must parse
 * them and handle null or non-numeric values.
 */
package com.zentaria.irecruit.bean;

public class InductionTrainingCourseExam {
	private String Icon;
	private String Name;
	private String Time;
	private String QstnCnt;
	private String Duration;
	private String MaxScore;
	private String IsPassed;
	private String Id;
	/**
	 * Enabled is a String, so any test of its value is up to the caller; an unset field is null,
	 * not false.
	 */
	private String Enabled;
	
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getQstnCnt() {
		return QstnCnt;
	}
	public void setQstnCnt(String qstnCnt) {
		QstnCnt = qstnCnt;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getMaxScore() {
		return MaxScore;
	}
	public void setMaxScore(String maxScore) {
		MaxScore = maxScore;
	}
	public String getIsPassed() {
		return IsPassed;
	}
	public void setIsPassed(String isPassed) {
		IsPassed = isPassed;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getEnabled() {
		return Enabled;
	}
	public void setEnabled(String enabled) {
		Enabled = enabled;
	}
}
