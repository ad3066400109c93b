/*
 * Holds one question's text, picture, type, id, sequence and required flag as strings, a list of
 * InductionTrainingExamAnswer options, and two separate answer strings, Ans and answer, each with
 * its own getter and setter.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingExamQuestion {
	private String IsRequired;
	private String QstnPic;
	private String Typ;
	private String Qid;
	private String Qstn;
	private String Seq;
	private String Ans;
	/**
	 * Starts as an empty string rather than null, unlike Ans and every other field here, so
	 * reading it before any setter runs gives an empty string while getAns gives null.
	 */
	private String answer="";
	private List<InductionTrainingExamAnswer> List;
	
	public List<InductionTrainingExamAnswer> getList() {
		return List;
	}
	public void setList(List<InductionTrainingExamAnswer> list) {
		List = list;
	}
	public String getQstnPic() {
		return QstnPic;
	}
	public void setQstnPic(String qstnPic) {
		QstnPic = qstnPic;
	}
	public String getSeq() {
		return Seq;
	}
	public void setSeq(String seq) {
		Seq = seq;
	}
	public String getQstn() {
		return Qstn;
	}
	public void setQstn(String qstn) {
		Qstn = qstn;
	}
	public String getTyp() {
		return Typ;
	}
	public void setTyp(String typ) {
		Typ = typ;
	}

	public String getIsRequired() {
		return IsRequired;
	}
	public void setIsRequired(String isRequired) {
		IsRequired = isRequired;
	}
	public String getAns() {
		return Ans;
	}
	public void setAns(String ans) {
		Ans = ans;
	}
	public String getQid() {
		return Qid;
	}
	public void setQid(String qid) {
		Qid = qid;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
