/*
 * Holds one test question: id, name, type, order, score and a remark, all strings. The order can
 * be set but not read back here, since it has no getter.
 */
package com.zentaria.irecruit.microclass.bean;

public class TestQuestion {
	private String questionId;
	private String questionName;
	private String questionType;
	private String questionOrder;
	/**
	 * Kept as text, so any arithmetic on scores must parse it first.
	 */
	private String score;
	private String remark;//题目备注
	
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getQuestionName() {
		return questionName;
	}
	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
	public String getQuestionType() {
		return questionType;
	}
	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}
	public void setQuestionOrder(String questionOrder) {
		this.questionOrder = questionOrder;
	}
	
}
