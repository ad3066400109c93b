package com.zentaria.irecruit.lock;

import android.content.Context;

import java.io.File;

/**
 * 手势密码的存取。App keeps one instance (App.getLockPatternUtils()); logging out and clearing the
 * app data call clearLock so that the next user starts without a gesture.
 */
public class LockPatternUtils {

	private static final String LOCK_PATTERN_FILE = "gesture.key";

	private final File lockPatternFile;

	public LockPatternUtils(Context context) {
		lockPatternFile = new File(context.getFilesDir(), LOCK_PATTERN_FILE);
	}

	/** 清除手势 */
	public void clearLock() {
		if (lockPatternFile.exists()) {
			lockPatternFile.delete();
		}
	}
}
