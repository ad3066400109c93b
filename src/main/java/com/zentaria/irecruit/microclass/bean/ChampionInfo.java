/*
 * Holds a champion-list result: a status text, a message and a list of entries, each describing
 * one person's standing in one game type. The outer object and its entries are Serializable, and
 * the entry list starts empty rather than null. Entries are non-static inner objects, so they are
 * created through an existing ChampionInfo.
 */
package com.zentaria.irecruit.microclass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChampionInfo implements Serializable {

	private String isOk;
	private String msg;
	/**
	 * Starts as an empty ArrayList so callers can add or iterate at once; setChampions replaces
	 * the whole list, null included.
	 */
	private List<ChampionEntry> champions = new ArrayList<ChampionEntry>();

	
	public String getIsOk() {
		return isOk;
	}

	public void setIsOk(String isOk) {
		this.isOk = isOk;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ChampionEntry> getChampions() {
		return champions;
	}

	public void setChampions(List<ChampionEntry> champions) {
		this.champions = champions;
	}

	/**
	 * Several setters use a different name from the field they fill: setUserNo stores workNo,
	 * setUserName stores name, setUserDept stores dept and setHeadPicUrl stores picUrl. Either
	 * setter name therefore updates the value that getWorkNo, getName, getDept and getPicUrl
	 * return.
	 */
	public class ChampionEntry implements Serializable {
		private String typeId;
		private String typeName;
		private String level;
		private String bestScore;
		private String winDays;
		private String winRate;
		private String challengeWinRate;
		private String gameTime;

		public void setTypeId(String typeId) { this.typeId = typeId; }
		public void setTypeName(String typeName) { this.typeName = typeName; }
		public void setUserNo(String userNo) { this.workNo = userNo; }
		public void setUserName(String userName) { this.name = userName; }
		public void setUserDept(String userDept) { this.dept = userDept; }
		public void setHeadPicUrl(String headPicUrl) { this.picUrl = headPicUrl; }
		public String getLevel() { return level; }
		public void setLevel(String level) { this.level = level; }
		/**
		 * Some getter names also differ from their fields: getScore reads bestScore,
		 * getChampionDays reads winDays and getRightRate reads challengeWinRate.
		 */
		public String getScore() { return bestScore; }
		public void setBestScore(String bestScore) { this.bestScore = bestScore; }
		public String getChampionDays() { return winDays; }
		public void setWinDays(String winDays) { this.winDays = winDays; }
		public String getWinRate() { return winRate; }
		public void setWinRate(String winRate) { this.winRate = winRate; }
		public String getRightRate() { return challengeWinRate; }
		public void setChallengeWinRate(String challengeWinRate) { this.challengeWinRate = challengeWinRate; }
		public String getGameTime() { return gameTime; }
		public void setGameTime(String gameTime) { this.gameTime = gameTime; }

		/**
		 * Every value here is a String, age and year included, so numeric use needs parsing by the
		 * caller; all stay null until set.
		 */
		private String workNo;
		private String name;
		private String dept;
		private String position;
		private String picUrl;
		private String tel;
		private String email;
		private String gender;
		private String age;
		private String award;
		private String year;
		private String remark;
		
		public String getWorkNo() {
			return workNo;
		}
		public void setWorkNo(String workNo) {
			this.workNo = workNo;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDept() {
			return dept;
		}
		public void setDept(String dept) {
			this.dept = dept;
		}
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public String getPicUrl() {
			return picUrl;
		}
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getAward() {
			return award;
		}
		public void setAward(String award) {
			this.award = award;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
