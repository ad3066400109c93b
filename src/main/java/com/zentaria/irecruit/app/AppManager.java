/*
 * On logout, clears local state in a fixed order: the lock pattern, app.logout, all preferences,
 * and the IRecruit folder tree, which is rebuilt before every activity is finished.
 */
package com.zentaria.irecruit.app;

import android.content.Context;

import com.zentaria.irecruit.utils.AppUtils;

import java.io.File;

/**
 * 应用程序管理类：用于退出登录后的本地清除
 * 
 */
public class AppManager {

	private Context context;

	private App app;

	public AppManager(Context context, App app) {
		this.context = context;
		this.app = app;
	}

	/**
	 * 退出登录后 本地清除操作
	 */
	public void userLocalLogout() {
		// 清除手势
		app.getLockPatternUtils().clearLock();

		app.logout(); // 清除
		// 清除登录页面用户的信息
		AppSharedPreference.clearAllSharedPreference(context);
		// 删除本地文件目录
		AppUtils.deleteRecursively(new File(
				AppContants.SYS_DIR_CONF.LocalHost_dirpath_complete));
		// 重新创建文件目录
		AppContants.SYS_DIR_CONF.createFileDirectory();
		// 清除Activity列表
		app.finishAllAtys();
	}

}
