package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * One section of the all-functions view: a tag (the group's title), its menu items as grid items
 * (list) and as menu rows (tList), the item count and an optional content text.
 */
public class AllFunctionsViewItemInfo {

	private String functionTag;
	private String fucntionContent;
	private int count;
	private List<GridViewItemInfo> list;
	private List<TMenuGuide> tList;

	public void setFunctionTag(String functionTag) {
		this.functionTag = functionTag;
	}

	public void setFucntionContent(String fucntionContent) {
		this.fucntionContent = fucntionContent;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setList(List<GridViewItemInfo> list) {
		this.list = list;
	}

	public void settList(List<TMenuGuide> tList) {
		this.tList = tList;
	}
}
