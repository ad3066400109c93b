/*
 * Holds a list of resume summaries on top of what CommonResult already carries; every Resume value
 * is a plain string with no parsing or checks in any accessor, so a rate or date arrives exactly
 * as set.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;
import java.util.List;

public class GetResume extends CommonResult {
	private List<Resume> list;

	public List<Resume> getList() {
		return list;
	}

	public void setList(List<Resume> list) {
		this.list = list;
	}
	
	/**
	 * Declared as a non-static inner class, so each Resume instance belongs to an enclosing
	 * GetResume; its field names keep their capital first letter, which is the name
	 * reflection-based code sees.
	 */
	public class Resume implements Serializable{
		private String ResumeId;
		private String ResumeName;
		private String UpdateDate;
		private String ExpectJob;
		private String CompleteRate;
		
		public String getResumeId() {
			return ResumeId;
		}
		public void setResumeId(String resumeId) {
			ResumeId = resumeId;
		}
		public String getResumeName() {
			return ResumeName;
		}
		public void setResumeName(String resumeName) {
			ResumeName = resumeName;
		}
		public String getUpdateDate() {
			return UpdateDate;
		}
		public void setUpdateDate(String updateDate) {
			UpdateDate = updateDate;
		}
		public String getExpectJob() {
			return ExpectJob;
		}
		public void setExpectJob(String expectJob) {
			ExpectJob = expectJob;
		}
		public String getCompleteRate() {
			return CompleteRate;
		}
		public void setCompleteRate(String completeRate) {
			CompleteRate = completeRate;
		}
		
	}
}
