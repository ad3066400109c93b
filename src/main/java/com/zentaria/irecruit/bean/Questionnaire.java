/*
 * Holds one questionnaire entry as five String fields with plain accessors. QuestionNum,
 * LimitTimes and the flag IsShowTitle stay as text, so callers must parse or compare them
 * themselves and treat null as unset.
 */
package com.zentaria.irecruit.bean;

public class Questionnaire {
	private String Id;
	private String ShowName;
	private String QuestionNum;
	private String LimitTimes;//每日可回答次数
	private String IsShowTitle;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getShowName() {
		return ShowName;
	}

	public void setShowName(String showName) {
		ShowName = showName;
	}

	public String getQuestionNum() {
		return QuestionNum;
	}

	public void setQuestionNum(String questionNum) {
		QuestionNum = questionNum;
	}

	public String getLimitTimes() {
		return LimitTimes;
	}

	public void setLimitTimes(String limitTimes) {
		LimitTimes = limitTimes;
	}

	public String getIsShowTitle() {
		return IsShowTitle;
	}

	public void setIsShowTitle(String isShowTitle) {
		IsShowTitle = isShowTitle;
	}
}
