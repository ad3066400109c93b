/*
 * Names a group of exam topics by id and name and holds the group's ExamTopic list.
 */
package com.zentaria.irecruit.microclass.bean;

import java.util.ArrayList;
import java.util.List;

public class ExamGroup {
	private String groupId;
	private String groupName;
	/**
	 * Created empty with the object and returned without a copy; there is no setter, so callers
	 * add topics through getTopics().
	 */
	private List<ExamTopic> topics = new ArrayList<ExamTopic>();

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ExamTopic> getTopics() {
		return topics;
	}
}
