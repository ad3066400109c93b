package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * One group of the user's own menu: its id, its title and the menu items in it.
 */
public class ApplyInfoResult {

	private String groupID;
	private String groupTitle;
	private List<GridViewItemInfo> gridViewItemInfos;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<GridViewItemInfo> getGridViewItemInfos() {
		return gridViewItemInfos;
	}

	public void setGridViewItemInfos(List<GridViewItemInfo> gridViewItemInfos) {
		this.gridViewItemInfos = gridViewItemInfos;
	}
}
