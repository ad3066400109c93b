/*
 * Pairs a credit code with its value; both are strings passed through unchanged by plain getters
 * and setters.
 */
package com.zentaria.irecruit.microclass.bean;

public class CreditItem {
	private String creditCode;
	private String creditValue;
	
	public String getCreditCode() {
		return creditCode;
	}
	public void setCreditCode(String creditCode) {
		this.creditCode = creditCode;
	}
	public String getCreditValue() {
		return creditValue;
	}
	public void setCreditValue(String creditValue) {
		this.creditValue = creditValue;
	}
	
}
