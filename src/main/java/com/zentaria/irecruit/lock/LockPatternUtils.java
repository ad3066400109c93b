/*
 * Stores a gesture as the SHA-1 digest of its cell-index string in one file under the app's files
 * directory. saveLockPattern overwrites that file, checkPattern reads it whole and compares
 * digests, and clearLock deletes it. A missing or empty file counts as no gesture.
 */
package com.zentaria.irecruit.lock;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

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

	/** 是否已设置手势 */
	public boolean savedPatternExists() {
		// Because an empty file counts as unset, a save that fails after the file is opened leaves
		// the lock unset rather than set to a gesture that cannot match.
		return lockPatternFile.exists() && lockPatternFile.length() > 0;
	}

	/** 保存手势：pattern 为依次点过的格子序号（0-8），只存其摘要 */
	public void saveLockPattern(String pattern) throws IOException {
		// Opening the stream truncates any earlier file, so the new digest replaces the old one
		// instead of being appended.
		FileOutputStream out = new FileOutputStream(lockPatternFile);
		try {
			out.write(patternToHash(pattern));
		} finally {
			out.close();
		}
	}

	/** 与保存的手势比对 */
	public boolean checkPattern(String pattern) {
		if (!savedPatternExists()) {
			return false;
		}
		// The buffer is sized from the file length. A short read is treated as no match instead of
		// comparing a partly filled buffer.
		byte[] stored = new byte[(int) lockPatternFile.length()];
		try {
			FileInputStream in = new FileInputStream(lockPatternFile);
			try {
				if (in.read(stored) != stored.length) {
					return false;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return Arrays.equals(stored, patternToHash(pattern));
	}

	private static byte[] patternToHash(String pattern) {
		try {
			// getBytes uses the platform default charset; the pattern holds only digits, which
			// encode the same in ASCII-compatible charsets. A null pattern throws here.
			return MessageDigest.getInstance("SHA-1").digest(pattern.getBytes());
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide SHA-1, so this path is not expected in
			// practice.
			throw new IllegalStateException(e);
		}
	}
}
