package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * The menu set the server sends: the menu groups, the menu entries and the tab bar entries, each
 * replacing the rows of its local table.
 */
public class MenuGuideList {

	private List<TMenuGroup> groupList;
	private List<TMenuGuide> menuList;
	private List<TMenuTabBar> menuTabBars;

	public List<TMenuGroup> getGroupList() {
		return groupList;
	}

	public List<TMenuGuide> getMenuList() {
		return menuList;
	}

	public List<TMenuTabBar> getMenuTabBars() {
		return menuTabBars;
	}
}
