/*
 * Extends CommonResult with the parts of a resume: seven typed lists plus one SelfAppraise string.
 * The lists are numbered rather than named: list holds BaseInfo, list2 JobIntent, list3 Edu, list4
 * WorkExp, list5 ProjectExp, list6 Family and list7 Attachment.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class ResumeInfo extends CommonResult {
	private List<BaseInfo> list;
	private List<JobIntent> list2;
	private String SelfAppraise;
	private List<Edu> list3;
	private List<WorkExp> list4;
	private List<ProjectExp> list5;
	private List<Family> list6;
	private List<Attachment> list7;


	public String getSelfAppraise() {
		return SelfAppraise;
	}

	public void setSelfAppraise(String selfAppraise) {
		SelfAppraise = selfAppraise;
	}

	public List<BaseInfo> getList() {
		return list;
	}

	public void setList(List<BaseInfo> list) {
		this.list = list;
	}

	public List<JobIntent> getList2() {
		return list2;
	}

	public void setList2(List<JobIntent> list2) {
		this.list2 = list2;
	}

	public List<Edu> getList3() {
		return list3;
	}

	public void setList3(List<Edu> list3) {
		this.list3 = list3;
	}

	public List<WorkExp> getList4() {
		return list4;
	}

	public void setList4(List<WorkExp> list4) {
		this.list4 = list4;
	}

	/**
	 * The list6 accessors come before list5's, but each accessor is paired with its field by name.
	 * Each getter returns the stored list itself, and returns null until its setter is called.
	 */
	public List<Family> getList6() {
		return list6;
	}

	public void setList6(List<Family> list6) {
		this.list6 = list6;
	}

	public List<ProjectExp> getList5() {
		return list5;
	}

	public void setList5(List<ProjectExp> list5) {
		this.list5 = list5;
	}

	public List<Attachment> getList7() {
		return list7;
	}

	public void setList7(List<Attachment> list7) {
		this.list7 = list7;
	}
}
