/*
 * Plain holder for one tab bar menu row, with no persistence base class; each value passes through
 * its accessor unchanged.
 */
package com.zentaria.irecruit.bean;

/**
 * A row of the local table TMenuTabBar (upper-case columns MENUID, MENUPID, MENUORDER, TITLE,
 * TABBARTITLE, CLASSNAME, IMAGE, WEBURL).
 */
public class TMenuTabBar {

	private String menuID;
	/**
	 * menuPID and menuOrder have getters but no setters, so nothing in this class gives them a
	 * value; unless set some other way they read null and 0.
	 */
	private String menuPID;
	private int menuOrder;
	private String title;
	private String tabBarTitle;
	private String className;
	private String iconName;
	private String webURL;

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getMenuPID() {
		return menuPID;
	}

	public int getMenuOrder() {
		return menuOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTabBarTitle() {
		return tabBarTitle;
	}

	public void setTabBarTitle(String tabBarTitle) {
		this.tabBarTitle = tabBarTitle;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}
}
