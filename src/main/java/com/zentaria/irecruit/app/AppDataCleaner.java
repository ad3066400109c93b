/*
 * Resets the app: clears the lock, logs out, wipes the SYS_SHAREDPREF preferences and the whole
 * storage root, rebuilds the folder tree with createAllDirs, then calls finishAllAtys.
 */
package com.zentaria.irecruit.app;

import android.content.Context;

import com.zentaria.irecruit.utils.AppUtils;

import java.io.File;

public class AppDataCleaner {

	private Context context;
	private App app;

	public AppDataCleaner(Context context, App app) {
		this.context = context;
		this.app = app;
	}

	public void clearAppData() {
		app.getLockPatternUtils().clearLock();
		app.logout();
		PreferenceStore.clearAll(context);
		AppUtils.deleteRecursively(new File(AppConfig.StoragePaths.root));
		AppConfig.StoragePaths.createAllDirs();
		app.finishAllAtys();
	}
}
