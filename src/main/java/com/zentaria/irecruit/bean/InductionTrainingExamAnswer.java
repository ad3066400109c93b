/*
 * Holds one answer option's label, picture and content strings plus a selection flag exposed as
 * the bean property selected.
 */
package com.zentaria.irecruit.bean;

public class InductionTrainingExamAnswer {
	private String Opt;
	private String OptPic;
	private boolean isSelected;
	private String Cont;
	
	/**
	 * Sets isSelected to false explicitly; a boolean field already defaults to false, so a new
	 * option starts unselected either way.
	 */
	public InductionTrainingExamAnswer()
	{
		isSelected=false;
	}

	public String getOptPic() {
		return OptPic;
	}

	public void setOptPic(String optPic) {
		this.OptPic = optPic;
	}


	public String getOpt() {
		return Opt;
	}

	public void setOpt(String opt) {
		Opt = opt;
	}

	public String getCont() {
		return Cont;
	}

	public void setCont(String cont) {
		Cont = cont;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
