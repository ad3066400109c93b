/*
 * Holds one answer choice of a question: its id, display text, order, score and a selection flag.
 * Order and score have setters but no getters, so they are read back only through toString.
 */
package com.zentaria.irecruit.microclass.bean;

public class AnswerOption {
	private String optionId;
	private String optionName;
	private String optionOrder;
	private String scoreNum;
	/**
	 * Starts false, so a new option counts as unselected until setSelected(true) is called.
	 */
	private boolean selected = false;
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	} 
	
	public void setOptionOrder(String optionOrder) {
		this.optionOrder = optionOrder;
	}

	public void setScoreNum(String scoreNum) {
		this.scoreNum = scoreNum;
	}

	@Override
	public String toString() {
		return "MicroClassAnswerOptionInfo [option_id=" + optionId
				+ ", option_name=" + optionName
				+ ", option_order=" + optionOrder + ", score_num=" + scoreNum
				+ ", isSelected=" + selected + "]";
	}
	
}
