/*
 * Holds one menu entry as a LitePal DataSupport record that is also Java-serializable, carrying
 * eleven String and three int fields. Each field is read and written only through a plain getter
 * and setter with no checks, so any value, null included, is kept as given. getClassName overrides
 * the DataSupport method, so superclass code that calls it gets the stored className field instead
 * of the inherited result. The nested TAG class gathers string keys for the fields.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class TMenuGuide extends DataSupport implements Serializable {
	
		private String menuID;
		private String menuName;
		private String menuPID;
		private String className;
		/**
		 * Primitive int, so it reads 0 until set, while the String fields read null.
		 */
		private int menuOrder;
		private String iconName;
		private String menuState;
		private String menuType;
		private String webURL;
		private String groupID;
		/**
		 * Held as an int, not a boolean; getMGISOWNER and isMGISOWNER both return it unchanged.
		 */
		private int MGISOWNER;
		private int MGOWNERORDER;
		private String isValidate;
		private String newPath;
		
		
		
		public String getMenuID() {
			return menuID;
		}
		public void setMenuID(String menuID) {
			this.menuID = menuID;
		}
		public String getMenuName() {
			return menuName;
		}
		public void setMenuName(String menuName) {
			this.menuName = menuName;
		}
		public String getMenuPID() {
			return menuPID;
		}
		public void setMenuPID(String menuPID) {
			this.menuPID = menuPID;
		}
		@Override
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		public int getMenuOrder() {
			return menuOrder;
		}
		public void setMenuOrder(int menuOrder) {
			this.menuOrder = menuOrder;
		}
		public String getIconName() {
			return iconName;
		}
		public void setIconName(String iconName) {
			this.iconName = iconName;
		}
		
		public String getMenuState() {
			return menuState;
		}
		public void setMenuState(String menuState) {
			this.menuState = menuState;
		}
		public String getMenuType() {
			return menuType;
		}
		public void setMenuType(String menuType) {
			this.menuType = menuType;
		}
		public String getWebURL() {
			return webURL;
		}
		public void setWebURL(String webURL) {
			this.webURL = webURL;
		}
		public String getGroupID() {
			return groupID;
		}
		public void setGroupID(String groupID) {
			this.groupID = groupID;
		}
		
		public int getMGISOWNER() {
			return MGISOWNER;
		}
		/**
		 * Despite the is prefix this returns the raw int, the same value as getMGISOWNER, with no
		 * conversion to boolean.
		 */
		public int isMGISOWNER() {
			return MGISOWNER;
		}
		public void setMGISOWNER(int mGISOWNER) {
			MGISOWNER = mGISOWNER;
		}
		public int getMGOWNERORDER() {
			return MGOWNERORDER;
		}
		public void setMGOWNERORDER(int mGOWNERORDER) {
			MGOWNERORDER = mGOWNERORDER;
		}
		public String getIsValidate() {
			return isValidate;
		}
		public void setIsValidate(String isValidate) {
			this.isValidate = isValidate;
		}
		public String getNewPath() {
			return newPath;
		}
		public void setNewPath(String newPath) {
			this.newPath = newPath;
		}
		/**
		 * Joins the fields in declaration order inside brackets but leaves out newPath; unset
		 * Strings appear as null.
		 */
		@Override
		public String toString() {
			return "TMenuGuide [menuID=" + menuID + ", menuName=" + menuName
					+ ", menuPID=" + menuPID + ", className=" + className
					+ ", menuOrder=" + menuOrder + ", iconName=" + iconName
					+ ", menuState=" + menuState + ", menuType=" + menuType
					+ ", webURL=" + webURL + ", groupID=" + groupID
					+ ", MGISOWNER=" + MGISOWNER + ", MGOWNERORDER="
					+ MGOWNERORDER + ", isValidate=" + isValidate + "]";
		}
		

		
	 	/**
	 	 * Each key is its field name with the first letter capitalized, except MGISOWNER and
	 	 * MGOWNERORDER, which copy the field exactly, and ISSHOW, whose value IsShow matches no
	 	 * field in this class.
	 	 */
	 	public static class TAG{
		   	 public static final String MENUID="MenuID";
		   	 public static final String MENUNAME="MenuName";
		   	 public static final String MENUPID="MenuPID";
		   	 public static final String CLASSNAME="ClassName";
		   	 public static final String MENUORDER="MenuOrder";
		   	 public static final String ICONNAME="IconName";
		   	 public static final String MENUSTATE="MenuState";
		   	 public static final String MENUTYPE="MenuType";
		   	 public static final String WEBURL="WebURL";
		   	 public static final String GROUPID="GroupID";
		   	 public static final String ISSHOW="IsShow";
		   	public static final String MGISOWNER="MGISOWNER";
		   	public static final String MGOWNERORDER="MGOWNERORDER";
		   	 public static final String ISVALIDATE="IsValidate";
		   	 public static final String NEWPATH="NewPath";
	 	}
}
