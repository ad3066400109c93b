/*
 * Holds app-wide settings as public static fields: path roots, a missing-id marker, state codes,
 * numeric limits, layout sizes and timing values. Every field except SEPARATOR is non-final, so
 * any code can reassign it at run time and all readers see the change.
 */
package com.velsanix.foundation.utils;

import java.io.File;

public class Constants
{
	public static boolean debugMode = false;

	/**
	 * Taken from File.separator, so it follows the platform, which is "/" on Android.
	 */
	static public final String SEPARATOR = File.separator;
	
	/**
	 * The four path roots start empty and are meant to be assigned at run time before use.
	 */
	static public String appPath = "";
	static public String dataPath = "";
	static public String cachePath = "";
	static public String tempPath = "";
	
	/**
	 * -1 is outside the range of valid non-negative ids.
	 */
	public static int NO_ID = -1;
	
	public static int STATE_IDLE = 0;
	public static int STATE_LOADING = 0;
	public static int STATE_READY = 1;
	public static int STATE_ERROR = 2;
	public static int STATE_PAUSED = 3;
	
	public static int MAX_CACHE_ITEMS = 100;
	public static int RETRY_LIMIT = 3;
	public static int TIMEOUT_SHORT = 4;
	public static int BATCH_SIZE = 5;
	public static int PAGE_LIMIT = 6;
	public static int ROUTE_LIMIT = 7;
	public static int SEARCH_LIMIT = 8;
	
	public static int ZOOM_MIN = 9;
	public static int ZOOM_MAX = 9;
	public static int ZOOM_DEFAULT = 10;

	public static int PADDING = 11;
	public static int MARGIN = 12;
	public static int ITEM_HEIGHT = 13;
	public static int ITEM_WIDTH = 14;
	public static int GRID_SIZE = 15;
	public static int STEP = 1;

	public static String DEFAULT_TEXT = "";
	public static int TIMEOUT_MS = 8500;
	public static int BUFFER_SIZE = 1000;
	public static int RETRY_DELAY = 10;
	/**
	 * 60000 milliseconds is one minute.
	 */
	public static long REFRESH_MS = 60000;

	public static int THRESHOLD = 940;
	
	
}
