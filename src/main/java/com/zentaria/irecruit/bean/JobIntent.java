/*
 * Holds a candidate's job intention: current and expected job, start time, expected salary,
 * current and expected work place, and a state. Several values come as a display string plus a
 * matching Id string. The class is Serializable, so an instance can be written whole through Java
 * serialization.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class JobIntent implements Serializable{

	private String CurrentJob;
	private String ExpectJob;
	/**
	 * InJobTime and InJobTimeId have separate setters, and nothing keeps the text and its Id in
	 * step. A caller who changes one must set the other too.
	 */
	private String InJobTime;
	private String InJobTimeId;
	private String ExpectSalary;
	private String CurrentWorkPlace;
	private String ExpectWorkPlace;
	private String ExpectWorkPlaceId;

	/**
	 * State and StateId follow the same text-and-Id pairing as ExpectWorkPlace and
	 * ExpectWorkPlaceId, and they are likewise set independently.
	 */
	private String State;
	private String StateId;


	public String getStateId() {
		return StateId;
	}

	public void setStateId(String stateId) {
		StateId = stateId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCurrentJob() {
		return CurrentJob;
	}
	public void setCurrentJob(String currentJob) {
		CurrentJob = currentJob;
	}
	public String getExpectJob() {
		return ExpectJob;
	}
	public void setExpectJob(String expectJob) {
		ExpectJob = expectJob;
	}
	public String getInJobTime() {
		return InJobTime;
	}
	public void setInJobTime(String inJobTime) {
		InJobTime = inJobTime;
	}
	public String getExpectSalary() {
		return ExpectSalary;
	}
	public void setExpectSalary(String expectSalary) {
		ExpectSalary = expectSalary;
	}
	public String getCurrentWorkPlace() {
		return CurrentWorkPlace;
	}
	public void setCurrentWorkPlace(String currentWorkPlace) {
		CurrentWorkPlace = currentWorkPlace;
	}
	public String getExpectWorkPlace() {
		return ExpectWorkPlace;
	}
	public void setExpectWorkPlace(String expectWorkPlace) {
		ExpectWorkPlace = expectWorkPlace;
	}

	public String getInJobTimeId() {
		return InJobTimeId;
	}

	public void setInJobTimeId(String inJobTimeId) {
		InJobTimeId = inJobTimeId;
	}

	public String getExpectWorkPlaceId() {
		return ExpectWorkPlaceId;
	}

	public void setExpectWorkPlaceId(String expectWorkPlaceId) {
		ExpectWorkPlaceId = expectWorkPlaceId;
	}
}
