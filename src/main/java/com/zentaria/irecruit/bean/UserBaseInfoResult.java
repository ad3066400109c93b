/*
 * Holds one employee's base profile as a flat set of text properties. Each property is read and
 * written through a plain getter and setter, with no checks or conversion. The class extends
 * LitePal's DataSupport, so its instance fields can be stored as a row of a local SQLite table. It
 * implements Serializable, so a filled instance can be turned into a byte stream whole. The nested
 * TAG class keeps string keys, most of them a capitalised form of a field name. No method reads
 * another's state, so properties may be set in any order, and any one left unset stays null.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Every field is a String, including dates, counts such as inYears and flags such as isOK and
 * isKey, so any format or range rule for them lies with the code that fills them.
 */
public class UserBaseInfoResult extends DataSupport implements Serializable{
	/**
	 * With the UID fixed at 1L, adding or removing fields keeps old serialized forms readable:
	 * Java fills a field missing from the stream with its default and drops stream values that no
	 * longer have a field. Being static, it is not written as part of an instance's serialized
	 * state.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * TAG is a non-static inner class, but its members are compile-time constants, so they are
	 * read as UserBaseInfoResult.TAG.NAME without any instance of either class. The keys do not
	 * all match a field: COMMITEE is "Commitee" against the field committee, SHORT_NO is "ShortNO"
	 * against shortTEL, and IN_DATE matches neither inZentariaDate nor inGroupDate. Pairing a key
	 * with a field must therefore be checked case by case.
	 */
	public class TAG{
		/**
		 * FLAG, alone among the constants, names no field of this class.
		 */
		public static final String FLAG = "GetEmpBaseInfoResult";
		public static final String COMMITEE = "Commitee";
		public static final String DEPT_NAME = "DeptName";
		public static final String EMP_NAME = "EmpName";
		public static final String EMP_NO = "EmpNO";
		public static final String GROUP_EMAIL = "GroupEmail";
		public static final String HEAD_SHIP = "HeadShip";
		public static final String IN_DATE = "InDate";
		public static final String IN_YEARS = "InYears";
		public static final String IS_OK = "IsOK";
		public static final String MOBILE_TEL = "MobileTEL";
		public static final String MSG = "Msg";
		public static final String OFFICE_TEL = "OfficeTEL";
		public static final String POST_LEVEL = "PostLevel";
		public static final String POST_RANK = "PostRank";
		public static final String SHORT_NO = "ShortNO";
		/**
		 * The constant name FOREIN_TYPE_ID and its value "ForTypeID" differ; the value is the one
		 * that equals the field ForTypeID.
		 */
		public static final String FOREIN_TYPE_ID = "ForTypeID";
		public static final String FOREIN_TYPE = "ForeinType";
		public static final String MAIN_COUNTRY = "MainCountry";
		public static final String MAIN_WORK_FACTORY = "MainWorkFactory";
		public static final String OUT_TYPE = "OutType";
		public static final String ASSI_NAME = "AssiName";
		public static final String ASSI_NOTES = "AssiNotes";
		public static final String ASSI_TEL = "AssiTel";
		public static final String CARD_END_DATE="CardEndDate";
		public static final String EDUCATION = "Education";
		public static final String POLITICAL_ASPECT="PoliticalAspect";
		public static final String RECRUITMENT_ADDRESS="RecruitmentAddress";
		public static final String  RPR_TYPE="RprType";
		public static final String RPR_ADDRESS = "RprAddress";
		public static final String MARRY_STATE="MarryState";
		public static final String LIVE_STATUS="LiveStatus";
		public static final String LIVE_ADDRESS="LiveAddress";
		public static final String INSURANCE_NO="InsuranceNO";
		public static final String COMPUTER_NO="ComputerNO";
		public static final String INSURANCE_AREA="InsuranceArea";
		public static final String POST_ABILITY="PostAbility";
		public static final String CONTROL_SYSTEM="ControlSystem";
		public static final String CORPORATION ="Corporation";
		/**
		 * Several fields, among them employeeType, personID, qq, sex, bornDate and urlHeadImg,
		 * have no key here at all.
		 */
		public static final String DLIDL="DLIDL";
	}
	/**
	 * Each of these fields starts as null and stays null until its setter runs; nothing in the
	 * class fills a default.
	 */
	private String committee;
	private String deptName;
	private String employeeType;
	private String empName;
	private String empNo;
	private String groupEmail;
	private String headShip;
	/**
	 * inZentariaDate and inGroupDate are two separate dates with their own accessors; setting one
	 * never touches the other.
	 */
	private String inZentariaDate;
	private String inGroupDate;
	private String inYears;
	private String isOK;
	private String mobileTEL;
	private String msg;
	private String officeTEL;
	private String postLevel;
	private String postRank;
	private String shortTEL;
	private String personID;
	/**
	 * ForTypeID and AssiNotes begin with a capital letter, unlike the other fields, so code that
	 * reaches fields by name rather than through the accessors must use that spelling.
	 */
	private String ForTypeID;
	private String foreinType;
	private String mainCountry;
	private String mainWorkFactory;
	private String outType;
	private String assiName;
	private String AssiNotes;
	private String assiTel;
	private String suiXian;
	private String factoryID;
	private String isKey;
	private String workFactory;
	private String line;
	private String urgentMan;
	private String urgentTel;
	private String qq;
	private String prpTypeID;
	private String overtimeMode;
	private String weiBo;
	private String weiXin;
	private String bornDate;
	private String sex;
	private String corporation;
	private String postAbility;
	private String controlSystem;
	private String dLIDL;
	private String cardEndDate;
	private String education;
	private String politicalAspect;
	private String recruitmentAddress;
	private String rprType;
	private String rprAddress;
	private String marryState;
	private String liveStatus;
	private String liveAddress;
	private String insuranceNO;
	private String computerNO;
	private String insuranceArea;
	/**
	 * Getters return the stored reference as it is, null included, so callers must handle an unset
	 * property themselves.
	 */
	public String getCommittee() {
		return committee;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getEmployeeType() {
		return employeeType;
	}
	
	public String getEmpName() {
		return empName;
	}
	public String getEmpNo() {
		return empNo;
	}
	public String getFactoryID() {
		return factoryID;
	}
	public String getGroupEmail() {
		return groupEmail;
	}
	public String getHeadShip() {
		return headShip;
	}
	public String getInZentariaDate() {
		return inZentariaDate;
	}
	public String getInGroupDate() {
		return inGroupDate;
	}
	public String getInYears() {
		return inYears;
	}
	public String getIsKey() {
		return isKey;
	}
	public String getIsOK() {
		return isOK;
	}
	public String getLine() {
		return line;
	}
	public String getMobileTEL() {
		return mobileTEL;
	}
	public String getMsg() {
		return msg;
	}
	public String getOfficeTEL() {
		return officeTEL;
	}

	public String getOvertimeMode() {
		return overtimeMode;
	}
	public String getPersonID() {
		return personID;
	}
	public String getPostLevel() {
		return postLevel;
	}
	public String getPostRank() {
		return postRank;
	}
	public String getPrpTypeID() {
		return prpTypeID;
	}
	public String getQq() {
		return qq;
	}
	public String getShortTEL() {
		return shortTEL;
	}
	public String getSuiXian() {
		return suiXian;
	}
	public String getUrgentMan() {
		return urgentMan;
	}
	public String getUrgentTel() {
		return urgentTel;
	}
	public String getWeiBo() {
		return weiBo;
	}
	public String getWeiXin() {
		return weiXin;
	}
	public String getWorkFactory() {
		return workFactory;
	}
	/**
	 * Setters store the given value as it is, with no trimming or check, so null or an empty
	 * string replaces whatever was there.
	 */
	public void setCommittee(String committee) {
		this.committee = committee;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setEmployeeType(String employeeType) {
		this.employeeType = employeeType;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}
	public void setGroupEmail(String groupEmail) {
		this.groupEmail = groupEmail;
	}
	public void setHeadShip(String headShip) {
		this.headShip = headShip;
	}
	public void setInZentariaDate(String inZentariaDate) {
		this.inZentariaDate = inZentariaDate;
	}
	public void setInGroupDate(String inGroupDate) {
		this.inGroupDate = inGroupDate;
	}
	public void setInYears(String inYears) {
		this.inYears = inYears;
	}
	public void setIsKey(String isKey) {
		this.isKey = isKey;
	}
	public void setIsOK(String isOK) {
		this.isOK = isOK;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public void setMobileTEL(String mobileTEL) {
		this.mobileTEL = mobileTEL;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOfficeTEL(String officeTEL) {
		this.officeTEL = officeTEL;
	}
	
	public void setOvertimeMode(String overtimeMode) {
		this.overtimeMode = overtimeMode;
	}
	public void setPersonID(String personID) {
		this.personID = personID;
	}
	public void setPostLevel(String postLevel) {
		this.postLevel = postLevel;
	}
	public void setPostRank(String postRank) {
		this.postRank = postRank;
	}
	public void setPrpTypeID(String prpTypeID) {
		this.prpTypeID = prpTypeID;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setShortTEL(String shortTEL) {
		this.shortTEL = shortTEL;
	}
	public void setSuiXian(String suiXian) {
		this.suiXian = suiXian;
	}
	public void setUrgentMan(String urgentMan) {
		this.urgentMan = urgentMan;
	}
	public void setUrgentTel(String urgentTel) {
		this.urgentTel = urgentTel;
	}
	public void setWeiBo(String weiBo) {
		this.weiBo = weiBo;
	}
	public void setWeiXin(String weiXin) {
		this.weiXin = weiXin;
	}
	public void setWorkFactory(String workFactory) {
		this.workFactory = workFactory;
	}
	public String getCorporation() {
		return corporation;
	}
	public void setCorporation(String corporation) {
		this.corporation = corporation;
	}
	public String getPostAbility() {
		return postAbility;
	}
	public void setPostAbility(String postAbility) {
		this.postAbility = postAbility;
	}
	public String getControlSystem() {
		return controlSystem;
	}
	public void setControlSystem(String controlSystem) {
		this.controlSystem = controlSystem;
	}
	/**
	 * These accessors keep the field's lower-case first letter, getdLIDL and setdLIDL rather than
	 * getDLIDL, so callers must use this exact spelling.
	 */
	public String getdLIDL() {
		return dLIDL;
	}
	public void setdLIDL(String dLIDL) {
		this.dLIDL = dLIDL;
	}
	
	public String getCardEndDate() {
		return cardEndDate;
	}
	public void setCardEndDate(String cardEndDate) {
		this.cardEndDate = cardEndDate;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getPoliticalAspect() {
		return politicalAspect;
	}
	public void setPoliticalAspect(String politicalAspect) {
		this.politicalAspect = politicalAspect;
	}
	public String getRecruitmentAddress() {
		return recruitmentAddress;
	}
	public void setRecruitmentAddress(String recruitmentAddress) {
		this.recruitmentAddress = recruitmentAddress;
	}
	public String getRprType() {
		return rprType;
	}
	public void setRprType(String rprType) {
		this.rprType = rprType;
	}
	public String getRprAddress() {
		return rprAddress;
	}
	public void setRprAddress(String rprAddress) {
		this.rprAddress = rprAddress;
	}
	public String getMarryState() {
		return marryState;
	}
	public void setMarryState(String marryState) {
		this.marryState = marryState;
	}
	public String getLiveStatus() {
		return liveStatus;
	}
	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}
	public String getLiveAddress() {
		return liveAddress;
	}
	public void setLiveAddress(String liveAddress) {
		this.liveAddress = liveAddress;
	}
	
	
	public String getInsuranceNO() {
		return insuranceNO;
	}
	public void setInsuranceNO(String insuranceNO) {
		this.insuranceNO = insuranceNO;
	}
	public String getComputerNO() {
		return computerNO;
	}
	public void setComputerNO(String computerNO) {
		this.computerNO = computerNO;
	}
	public String getInsuranceArea() {
		return insuranceArea;
	}
	public void setInsuranceArea(String insuranceArea) {
		this.insuranceArea = insuranceArea;
	}
	
	public String getForTypeID() {
		return ForTypeID;
	}
	/**
	 * The parameter forTypeID differs from the field ForTypeID only in case, so the bare
	 * assignment reaches the field without this.
	 */
	public void setForTypeID(String forTypeID) {
		ForTypeID = forTypeID;
	}
	/**
	 * Fields are joined in a fixed order as name=value pairs, and a null prints as the word null.
	 * For example, with only empNo set to "001", the output begins "UserBaseInfoResult
	 * [committee=null, deptName=null, employeeType=null, empName=null, empNo=001".
	 */
	@Override
	public String toString() {
		// The output stops at insuranceArea and leaves out ForTypeID, foreinType, mainCountry,
		// mainWorkFactory, outType, assiName, AssiNotes, assiTel, bornDate, sex and urlHeadImg, so
		// their values never appear in it. A new field shows up here only if it is added to this
		// chain.
		return "UserBaseInfoResult [committee=" + committee + ", deptName="
				+ deptName + ", employeeType=" + employeeType + ", empName="
				+ empName + ", empNo=" + empNo + ", factoryID=" + factoryID
				+ ", groupEmail=" + groupEmail + ", headShip=" + headShip
				+ ", inZentariaDate=" + inZentariaDate + ", inGroupDate="
				+ inGroupDate + ", inYears=" + inYears + ", isKey=" + isKey
				+ ", isOK=" + isOK + ", line=" + line + ", mobileTEL="
				+ mobileTEL + ", msg=" + msg + ", officeTEL=" + officeTEL
				+ ", overtimeMode=" + overtimeMode
				+ ", personID=" + personID
				+ ", postLevel=" + postLevel + ", postRank=" + postRank
				+ ", prpTypeID=" + prpTypeID + ", qq=" + qq + ", shortTEL="
				+ shortTEL + ", suiXian=" + suiXian + ", urgentMan="
				+ urgentMan + ", urgentTel=" + urgentTel + ", weiBo=" + weiBo
				+ ", weiXin=" + weiXin + ", workFactory=" + workFactory
				+ ", corporation="+ corporation
				+ ", postAbility=" +postAbility
				+ ", controlSystem="+ controlSystem
				+ ", dLIDL="+ dLIDL
				+ ", cardEndDate="+ cardEndDate
				+ ", education="+ education
				+ ", politicalAspect="+ politicalAspect
				+ ", recruitmentAddress="+ recruitmentAddress
				+ ", rprType="+ rprType
				+ ", rprAddress="+ rprAddress
				+ ", marryState="+ marryState
				+ ", liveStatus="+ liveStatus
				+ ", liveAddress="+ liveAddress
				+ ", insuranceNO="+ insuranceNO
				+ ", computerNO="+ computerNO
				+ ", insuranceArea="+ insuranceArea
				+ "]";
	}
	public String getAssiName() {
		return assiName;
	}
	public void setAssiName(String assiName) {
		this.assiName = assiName;
	}
	public String getAssiNotes() {
		return AssiNotes;
	}
	/**
	 * As with ForTypeID, the parameter assiNotes differs from the field AssiNotes by case only,
	 * which lets the assignment leave off this.
	 */
	public void setAssiNotes(String assiNotes) {
		AssiNotes = assiNotes;
	}
	public String getAssiTel() {
		return assiTel;
	}
	public void setAssiTel(String assiTel) {
		this.assiTel = assiTel;
	}
	public String getForeinType() {
		return foreinType;
	}
	public void setForeinType(String foreinType) {
		this.foreinType = foreinType;
	}
	public String getMainCountry() {
		return mainCountry;
	}
	public void setMainCountry(String mainCountry) {
		this.mainCountry = mainCountry;
	}
	public String getMainWorkFactory() {
		return mainWorkFactory;
	}
	public void setMainWorkFactory(String mainWorkFactory) {
		this.mainWorkFactory = mainWorkFactory;
	}
	public String getOutType() {
		return outType;
	}
	public void setOutType(String outType) {
		this.outType = outType;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBornDate() {
		return bornDate;
	}
	public void setBornDate(String bornDate) {
		this.bornDate = bornDate;
	}
	/**
	 * urlHeadImg is declared after its accessors; Java resolves fields wherever they sit in the
	 * class body, so the order has no effect.
	 */
	public String getUrlHeadImg() {
		return urlHeadImg;
	}
	public void setUrlHeadImg(String urlHeadImg) {
		this.urlHeadImg = urlHeadImg;
	}

	/**
	 * It is an instance field like the rest, so it is written with the object's serialized state
	 * and counts among the properties LitePal can store.
	 */
	private String urlHeadImg;
	
}
