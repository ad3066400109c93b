/*
 * Extends CommonResult with a refresh flag, an icon path and an icon version, all kept as text;
 * nothing here compares or parses them, so that decision falls to callers.
 */
package com.zentaria.irecruit.bean;

public class IconResult extends CommonResult {
	private String RefreshFlag;// 更新标志
	private String IconPath;
	private String IconVersion;
	
	public String getRefreshFlag() {
		return RefreshFlag;
	}
	public void setRefreshFlag(String refreshFlag) {
		RefreshFlag = refreshFlag;
	}
	public String getIconPath() {
		return IconPath;
	}
	public void setIconPath(String iconPath) {
		IconPath = iconPath;
	}
	public String getIconVersion() {
		return IconVersion;
	}
	public void setIconVersion(String iconVersion) {
		IconVersion = iconVersion;
	}
	
}
