/*
 * Carries an attendance result: the status fields inherited from CommonResult, plus a per-day
 * record list and a list of calendar status entries, both null until their setters run.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;

import com.zentaria.irecruit.bean.InductionTrainingCalendar.AttendStatusLT;

import java.util.List;

public class AttendStatusReport extends CommonResult {
	private List<AttendRecord> list;
	/** The calendar days that MicroClassResponseUtil.attendStatusResponse filled with the reply's flags. */
	private List<AttendStatusLT> statusList;

	/**
	 * Non-static inner class, so each record is built through a report instance, e.g. report.new
	 * AttendRecord(); remark starts empty and attended starts false.
	 */
	public class AttendRecord {
		private int date;
		private String remark = "";
		private boolean attended = false;

		public int getDate() {
			return date;
		}

		// parses the first eight characters of the text as the date number
		public void setDateFromText(String date) {
			// Text shorter than eight characters throws StringIndexOutOfBoundsException, and
			// non-digit characters throw NumberFormatException; for "12345678 extra" the date
			// becomes 12345678.
			this.date = Integer.valueOf(date.substring(0, 8));
		}

		public void setDate(int date) {
			this.date = date;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public boolean isAttended() {
			return attended;
		}

		public void setAttended(boolean attended) {
			this.attended = attended;
		}
	}

	public List<AttendRecord> getList() {
		return list;
	}

	public void setList(List<AttendRecord> list) {
		this.list = list;
	}

	public List<AttendStatusLT> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<AttendStatusLT> statusList) {
		this.statusList = statusList;
	}
}
