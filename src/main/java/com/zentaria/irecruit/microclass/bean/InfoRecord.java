/*
 * Holds one named item with a code, type, value, unit and remark, all strings. Unit and remark
 * have setters but no getters, so they can be stored but not read back through this class.
 */
package com.zentaria.irecruit.microclass.bean;

public class InfoRecord {
	private String name;
	private String code;
	private String type;
	private String value;
	private String unit;
	private String remark;
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
}
