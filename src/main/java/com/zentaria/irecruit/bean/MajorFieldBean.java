/*
 * Holds one major selection as three text levels (category, name, description), each with its own
 * Id, plus an overall id. equals and hashCode let beans be matched in collections by their ids
 * alone, so two beans with the same ids but different text count as one entry.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

import android.text.TextUtils;

public class MajorFieldBean implements Serializable {
	

	private String id;
	private String majorCategory;
	private String majorName;
	private String majorDesc;
	private String majorCateId;
	private String majorNameId;
	private String majorDescId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMajorCategory() {
		return majorCategory;
	}

	public void setMajorCategory(String majorCategory) {
		this.majorCategory = majorCategory;
	}

	public String getMajorName() {
		return majorName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public String getMajorDesc() {
		return majorDesc;
	}

	public void setMajorDesc(String majorDesc) {
		this.majorDesc = majorDesc;
	}

	public String getMajorCateId() {
		return majorCateId;
	}

	public void setMajorCateId(String majorCateId) {
		this.majorCateId = majorCateId;
	}

	public String getMajorNameId() {
		return majorNameId;
	}

	public void setMajorNameId(String majorNameId) {
		this.majorNameId = majorNameId;
	}

	public String getMajorDescId() {
		return majorDescId;
	}

	public void setMajorDescId(String majorDescId) {
		this.majorDescId = majorDescId;
	}

	/**
	 * 重写equals() 方法：各 id 属性的值都相等的话，就认为是同一个对象
	 * 
	 * @param o
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null)
			result = false;
		else if (o == this)
			result = true;
		else if (this.getClass() != o.getClass())
			result = false;
		else {
			// Reached only when o has exactly this runtime class, so the cast cannot fail and a
			// subclass instance never compares equal.
			MajorFieldBean Site = (MajorFieldBean) o;

			// TextUtils.equals treats two nulls as equal. A pair therefore matches when id,
			// majorCateId, majorNameId and majorDescId are each equal, or null on both sides. For
			// example, ids 3, 10, 20 and null on both beans match even if majorName differs.
			if (TextUtils.equals(this.getId(), Site.getId())
					&& TextUtils.equals(this.getMajorCateId(), Site.getMajorCateId())
					&& TextUtils.equals(this.getMajorNameId(), Site.getMajorNameId())
					&& TextUtils.equals(this.getMajorDescId(), Site.getMajorDescId()))
				result = true;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Only id feeds the hash, which stays consistent with equals because equal beans share id.
		// A null id hashes as 0. Example: id "7" hashes to 55,
		// plus 31 gives 86.
		int res = this.getId() == null ? 0 : this.getId().hashCode();

		res = res + 31;

		return res;
	}


}
