/*
 * Sends messages to Android logcat, tagged with the calling class and prefixed with its method and
 * line, and can also append timestamped copies to rotating text files. Each public level method
 * records its caller from the stack, writes to logcat, then passes the message to log, which
 * filters by minLevel and queues the file write on one background thread. That thread formats the
 * entry and writes it through writeLog, which reuses or creates a file under about one megabyte
 * and trims old files. configure turns output on (it starts off), and setLogDirectory gives the
 * folder for file writes.
 */
package com.evrozo.android.cameraview;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log helper class
 * 
 */
public class DebugLog {
	/**
	 * Values 2 to 7 match the android.util.Log priorities; NOTSAVE (17) is above them all, so as
	 * minLevel it keeps every level out of the file.
	 */
	public enum LogLevel {
		VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), ASSERT(7), NOTSAVE(17);
		
		LogLevel(int value) {
			mValue = value;
		}
		
		public int getValue() {
			return mValue;
		}
		
		private int mValue;
		
	}
	
	
	public DebugLog() {
	}
	
	/**
	 * Reads the caller fields that captureCaller just set, giving for example "[com.x.Foo bar()
	 * line:42] msg", so it must run right after captureCaller under the same lock.
	 */
	private static String formatMessage(String msg) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[").append(callerClass).append(" ").append(callerMethod)
				.append("()").append(" line:").append(callerLine).append("] ")
				.append(msg);
		return sb.toString();
	}
	
	/**
	 * Index 1 is the code that called the level method, since index 0 is the level method itself.
	 * The tag is the file name before its first dot ("Foo.java" gives "Foo"), or the simple class
	 * name when the stack has no file name.
	 */
	private static void captureCaller(StackTraceElement[] traceElements) {
		callerClass = traceElements[1].getClassName();
		String fileName = traceElements[1].getFileName();
		callerTag = fileName != null ? fileName.split("\\.")[0]
				: callerClass.substring(callerClass.lastIndexOf('.') + 1);
		callerMethod = traceElements[1].getMethodName();
		callerLine = traceElements[1].getLineNumber();
	}
	
	/**
	 * The level methods are synchronized because the caller is kept in shared static fields
	 * between captureCaller and formatMessage. When enabled, logcat always gets the message, and
	 * only log decides about the file.
	 */
	public static synchronized void error(String msg) {
		if (isEnabled()) {
			StackTraceElement[] traceElements = new Throwable().getStackTrace();
			captureCaller(traceElements);
			msg = formatMessage(msg);
			Log.e(callerTag, msg);
			log(callerTag, msg, LogLevel.ERROR);
		}
	}
	
	public static synchronized void info(String msg) {
		if (isEnabled()) {
			StackTraceElement[] traceElements = new Throwable().getStackTrace();
			captureCaller(traceElements);
			msg = formatMessage(msg);
			Log.i(callerTag, msg);
			log(callerTag, msg, LogLevel.INFO);
		}
		
	}
	
	public static synchronized void debug(String msg) {
		if (isEnabled()) {
			StackTraceElement[] traceElements = new Throwable().getStackTrace();
			captureCaller(traceElements);
			msg = formatMessage(msg);
			Log.d(callerTag, msg);
			log(callerTag, msg, LogLevel.DEBUG);
		}
		
	}
	
	public static synchronized void warn(String msg) {
		if (isEnabled()) {
			StackTraceElement[] traceElements = new Throwable().getStackTrace();
			captureCaller(traceElements);
			msg = formatMessage(msg);
			Log.w(callerTag, msg);
			log(callerTag, msg, LogLevel.WARN);
		}
		
	}
	
	/**
	 * Orders files oldest first by lastModified for sortByLastModified.
	 */
	private static class LastModifiedComparator implements Comparator {
		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object,
		 * java.lang.Object)
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareLastModified((File) lhs, (File) rhs);
		}
		
		public int compareLastModified(File lhs, File rhs) {
			return lhs.lastModified() < rhs.lastModified() ? -1 : 1;
		}
	}
	
	/**
	 * With toSave false, minLevel becomes NOTSAVE (17), above ERROR (6), so file writes stop while
	 * logcat output goes on.
	 */
	public static void configure(boolean toEnable, boolean toSave) {
		DebugLog.enabled = toEnable;
		if (toSave) {
			minLevel = LogLevel.VERBOSE;
		} else {
			minLevel = LogLevel.NOTSAVE;
		}
	}
	
	/**
	 * Throws InvalidParameterException unless the path exists and is a directory.
	 */
	public static void setLogDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists() || !file.isDirectory()) {
			throw new InvalidParameterException();
		}
		logDirectory = dir;
	}
	
	private static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Returns true for null or an already missing path, and returns false at the first child that
	 * cannot be deleted, leaving the rest in place.
	 */
	private static synchronized boolean deleteRecursively(File path) {
		if (path == null)
			return true;
		// depth-first (deletes sub-directories first)
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (File f : files) {
					if (!deleteRecursively(f))
						return false;
				}
			}
		}
		return !path.exists() || path.delete();
	}
	
	/**
	 * Returns an existing regular file, or creates one after making its parent directories.
	 * Returns null for an empty path, a missing or unmakeable parent, createNewFile returning
	 * false, or an exception.
	 */
	private static synchronized File getOrCreateFile(String path) {
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			File pathFile = new File(path);
			if (pathFile.isFile()) {
				file = pathFile;
			} else {
				File dir = pathFile.getParentFile();
				if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
					try {
						if (pathFile.createNewFile()) {
							file = pathFile;
						}
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return file;
	}
	
	/**
	 * Opens in append mode and closes on each call. Errors are printed and the message is dropped.
	 */
	private static void appendToFile(final String msg, final String filename) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(filename, true);
			writer.write(msg);
			writer.flush();
		} catch (final Throwable th) {
			th.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (final Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Keeps the cached file until it reaches 1,000,000 bytes, then looks the file up again. A null
	 * lookup drops the message.
	 */
	private static void writeLog(final String msg) {
		if (currentLogFile == null || currentLogFile.length() >= ONE_MEGA_BYTES) {
			currentLogFile = findCurrentLogFile();
		}
		if (currentLogFile == null) {
			return;
		}
		
		appendToFile(msg, currentLogFile.getPath());
		
	}
	
	/**
	 * With no matching files, a new one is made. Otherwise the newest is used, and if more than
	 * five exist the oldest is deleted first, one per lookup; seven files leave six.
	 */
	private static File findCurrentLogFile() {
		FileFilter filter = logFileFilter;
		File dir = new File(logDirectory);
		File[] files = dir.listFiles(filter);
		File file = null;
		if (files == null || files.length == 0) {
			file = createNewLogFile();
		} else {
			List<File> fileList = sortByLastModified(files);
			if (files.length > 5) {
				File toBeDeleted = fileList.get(0);
				deleteRecursively(toBeDeleted);
			}
			
			file = fileList.get(fileList.size() - 1);
			if (file.length() >= ONE_MEGA_BYTES) {
				file = createNewLogFile();
			}
		}
		
		return file;
	}
	
	/**
	 * Names look like cvlog_MM-dd-HH-mm.txt, so a second call in the same minute returns the same
	 * existing file.
	 */
	private static File createNewLogFile() {
		return DebugLog.getOrCreateFile(logDirectory + "/" + FILE_NAME_PREFIX + "_" + fileNameFormat.format(new Date())
				+ ".txt");
	}
	
	/**
	 * Arrays.asList is backed by the array, so sorting reorders it too, oldest first.
	 */
	private static List<File> sortByLastModified(File[] files) {
		List<File> fileList = Arrays.asList(files);
		Collections.sort(fileList, new LastModifiedComparator());
		return fileList;
	}
	
	/**
	 * Only levels at or above minLevel are queued. The single-thread executor writes entries in
	 * the order they were submitted.
	 */
	private static void log(final String tag, final String message, final LogLevel level) {
		if (level.getValue() >= minLevel.getValue()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					enqueueEntry(tag, message);
				}
			});
		}
	}
	
	/**
	 * With a capacity of one and a threshold of one, every entry is flushed as soon as it is
	 * added.
	 */
	private static void enqueueEntry(final String tag, final String message) {
		final String entry = formatEntry(tag, message);
		pendingEntries.add(entry);
		if (pendingEntries.size() >= 1) {
			flushPendingEntries();
		}
	}
	
	/**
	 * Flush the pending entries.
	 */
	private static void flushPendingEntries() {
		final StringBuilder buffer = new StringBuilder();
		for (final String entry : pendingEntries) {
			buffer.append(entry);
		}
		writeLog(buffer.toString());
		// Clearing empties the one-slot queue so the next add has room.
		pendingEntries.clear();
	}
	
	/**
	 * Format the log entry to prepare for being written to file.
	 * 
	 * @param tag
	 *            :log tag.
	 * @param message
	 *            :log message.
	 * @return entry :formatted log entry.
	 */
	private static String formatEntry(final String tag, final String message) {
		
		// Gives the time as MM-dd HH:mm:ss.SSS, then pid=, the process id, the tag and the
		// message, and ends with a newline.
		return String.format("%s pid=%d %s: %s\n", logTimeFormat.format(new Date()), android.os.Process.myPid(), tag, message);
	}
	
	/**
	 * Shared caller fields, written by captureCaller and read by the level methods under the class
	 * lock.
	 */
	private static String callerTag;
	private static String callerClass;
	private static String callerMethod;
	private static int callerLine;
	
	/**
	 * Read and changed only on the executor thread.
	 */
	private static File currentLogFile;
	private static String logDirectory;
	private static final String FILE_NAME_PREFIX = "cvlog";
	private static final long ONE_MEGA_BYTES = 1000000L;
	/**
	 * Both formatters are used only on the executor thread.
	 */
	private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("MM-dd-HH-mm");
	private static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
	
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private static boolean enabled = false;
	private static DebugLog.LogLevel minLevel = DebugLog.LogLevel.VERBOSE;
	private static Queue<String> pendingEntries = new ArrayBlockingQueue<String>(1);
	/**
	 * Counts only names starting with cvlog_ and ending in .txt, ignoring case, for rotation and
	 * deletion.
	 */
	private static FileFilter logFileFilter = new FileFilter() {
		public boolean accept(File pathname) {
			String fileName = pathname.getName().toLowerCase();
			return fileName.startsWith(FILE_NAME_PREFIX + "_") && fileName.endsWith(".txt");
		}
	};
}
