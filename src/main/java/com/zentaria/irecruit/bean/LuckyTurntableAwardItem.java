/*
 * Describes one lucky-turntable draw as shown to an employee: turntable and pointer pictures,
 * background color, title and title picture, rule text and picture, the employee's name and
 * number, IsDraw and the remaining count Resttimes. Every value is a String reached through a
 * plain getter and setter, and toString joins them all into one line of text.
 */
package com.zentaria.irecruit.bean;

public class LuckyTurntableAwardItem {

	private String BgColor;
	private String DrawId;
	private String RuleDesc;
	private String RulePic;
	private String DrawTitle;
	private String DrawTitlePic;
	private String EmpName;
	private String EmpNo;
	private String IsDraw;
	private String PointerOutPic;
	private String PointerPic;
	private String TurntablePic;
	/**
	 * Resttimes is text, not a number, so a caller checking whether draws remain has to parse it
	 * and handle null.
	 */
	private String Resttimes;


	public String getBgColor() {
		return BgColor;
	}


	public void setBgColor(String bgColor) {
		BgColor = bgColor;
	}


	public String getDrawId() {
		return DrawId;
	}


	public void setDrawId(String drawId) {
		DrawId = drawId;
	}


	public String getRuleDesc() {
		return RuleDesc;
	}


	public void setRuleDesc(String ruleDesc) {
		RuleDesc = ruleDesc;
	}


	public String getRulePic() {
		return RulePic;
	}


	public void setRulePic(String rulePic) {
		RulePic = rulePic;
	}


	public String getDrawTitle() {
		return DrawTitle;
	}


	public void setDrawTitle(String drawTitle) {
		DrawTitle = drawTitle;
	}


	public String getDrawTitlePic() {
		return DrawTitlePic;
	}


	public void setDrawTitlePic(String drawTitlePic) {
		DrawTitlePic = drawTitlePic;
	}


	public String getEmpName() {
		return EmpName;
	}


	public void setEmpName(String empName) {
		EmpName = empName;
	}


	public String getEmpNo() {
		return EmpNo;
	}


	public void setEmpNo(String empNo) {
		EmpNo = empNo;
	}


	public String getIsDraw() {
		return IsDraw;
	}


	public void setIsDraw(String isDraw) {
		IsDraw = isDraw;
	}


	public String getPointerOutPic() {
		return PointerOutPic;
	}


	public void setPointerOutPic(String pointerOutPic) {
		PointerOutPic = pointerOutPic;
	}


	public String getPointerPic() {
		return PointerPic;
	}


	public void setPointerPic(String pointerPic) {
		PointerPic = pointerPic;
	}


	public String getTurntablePic() {
		return TurntablePic;
	}


	public void setTurntablePic(String turntablePic) {
		TurntablePic = turntablePic;
	}


	public String getResttimes() {
		return Resttimes;
	}


	public void setResttimes(String resttimes) {
		Resttimes = resttimes;
	}


	/**
	 * The output starts with LuckyTurntableAward rather than this class's name, and it uses its
	 * own labels. RuleDesc prints as drawRuleDesc, RulePic as drawRulePic, DrawTitlePic as
	 * drawTitlPic, TurntablePic as turnTablePic and Resttimes as restTimes. Any code that reads
	 * these lines must match those exact labels.
	 */
	@Override
	public String toString() {
		return "LuckyTurntableAward [bgColor=" + BgColor + ", drawId=" + DrawId + ", drawRuleDesc="
				+ RuleDesc + ", drawRulePic=" + RulePic + ", drawTitle=" + DrawTitle
				+ ", drawTitlPic=" + DrawTitlePic + ", empName=" + EmpName + ", empNo="
				+ EmpNo + ", isDraw=" + IsDraw + ", pointerOutPic=" + PointerOutPic
				+ ", pointerPic=" + PointerPic + ", turnTablePic=" + TurntablePic
				+ ", restTimes=" + Resttimes + "]";
	}
	

	
	
}
