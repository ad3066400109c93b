package com.velsanix.foundation.utils;

import java.io.File;

/**
 * Constants of the navigation SDK: handler message codes, data states and track upload settings.
 */
public class AppConstants {
	public static final boolean DEBUG = false;

	public static final String FILE_SEPARATOR = File.separator;

	/** The what of the message HttpFileUtils.fetchUrlAsync answers with (Constants.STATE_LOADING). */
	public static final int REQUEST_SUCCESS = 0;
	public static final int MSG_CONFIG = REQUEST_SUCCESS;
	public static final int MSG_INIT_FINISHED = 1;
	public static final int MSG_LOAD_NAVI_DATA = 2;

	public static final int DATA_ERROR = -1;
	public static final int DATA_DOWNLOADED = 3;
	public static final int DATA_UPDATED = 4;
	public static final int DATA_UPDATING = 5;

	/** Track records are sent every FLUSH_INTERVAL ms or when the buffer grows beyond MAX_BUFFER_LENGTH. */
	public static final long FLUSH_INTERVAL = 10000;
	public static final int MAX_BUFFER_LENGTH = 1024;
	public static final int UDP_TIMEOUT = 3000;
	/** Id the track records are sent under; empty, so nothing is sent until one is given. */
	public static final String TRACK_ID = "";
	public static final String TRACK_LABEL = "track";
}
