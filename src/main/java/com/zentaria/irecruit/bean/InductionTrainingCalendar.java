/*
 * Groups day entries into three lists on top of CommonResult; each AttendStatusLT holds a day as
 * an int, flag and colour strings, and two booleans for current month and current day.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class InductionTrainingCalendar extends CommonResult {
	private List<AttendStatusLT> list;
	
	public class AttendStatusLT
	{
		private int attendDate;
		private String attendFlag;
		private boolean inCurrentMon;
		private String Color;
		private boolean inCurrentDay = false;
		
		/**
		 * Starts flag and colour as empty strings rather than null and both booleans as false, so
		 * a fresh entry reads without null checks; attendDate stays 0.
		 */
		public AttendStatusLT() {
			super();
			this.attendFlag = "";
			this.Color = "";
			this.inCurrentMon = false;
			this.inCurrentDay = false;
		}
		public int getAttendDate() {
			return attendDate;
		}
		/**
		 * Keeps only the first eight characters and parses them as an int, so "12345678XYZ" gives
		 * 12345678; fewer than eight characters throws StringIndexOutOfBoundsException, null
		 * throws NullPointerException, and non-digits throw NumberFormatException.
		 */
		public void setAttendDate(String attendDate) {
			this.attendDate = Integer.valueOf(attendDate.substring(0,8));
		}
		
		public void setAttendDate(int attendDate) {
			this.attendDate = attendDate;
		}
		public String getAttendFlag() {
			return attendFlag;
		}
		public void setAttendFlag(String attendFlag) {
			this.attendFlag = attendFlag;
		}
		public boolean isInCurrentMon() {
			return inCurrentMon;
		}
		public void setInCurrentMon(boolean inCurrentMon) {
			this.inCurrentMon = inCurrentMon;
		}
		public String getColor() {
			return Color;
		}
		public void setColor(String color) {
			Color = color;
		}
		public boolean isInCurrentDay() {
			return inCurrentDay;
		}
		public void setInCurrentDay(boolean inCurrentDay) {
			this.inCurrentDay = inCurrentDay;
		}
		
	}
	
	public List<AttendStatusLT> getList() {
		return list;
	}
	
	public void setList(List<AttendStatusLT> list) {
		this.list = list;
	}
	private List<AttendStatusLT> list2;
	public List<AttendStatusLT> getList2() {
		return list2;
	}
	public void setList2(List<AttendStatusLT> list2) {
		this.list2 = list2;
	}
	private List<AttendStatusLT> list3;
	public List<AttendStatusLT> getList3() {
		return list3;
	}
	public void setList3(List<AttendStatusLT> list3) {
		this.list3 = list3;
	}
	
}
