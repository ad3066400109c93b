/*
 * Caches one Database per file name in a static map and returns it opened. The shorter overloads
 * build a DatabaseConfig and delegate to getDatabase(DatabaseConfig), which fills in defaults
 * before using the file name as the key.
 */
package com.zentaria.lib.ichat.db;

import android.content.Context;

import com.zentaria.lib.ichat.db.c.StringUtils;

import java.util.HashMap;

/**
 * 数据库 初始化
 */
public class DatabaseManager {

	/**
	 * Keyed by file name, so configs with the same file name share the first Database created, and
	 * the other settings of later configs are not applied.
	 */
	private static HashMap<String, Database> databases = new HashMap<String, Database>();

	public static Database getDatabase(Context context, String fileName) {
		DatabaseConfig config = new DatabaseConfig(context);
		config.setFileName(fileName);
		return getDatabase(config);
	}

	public static Database getDatabase(Context context) {
		DatabaseConfig config = new DatabaseConfig(context);
		return getDatabase(config);
	}

	public static Database getDatabase(DatabaseConfig config) {
		// A negative version is replaced by defaultVersion; for example -1 becomes 2 while the
		// default is 2.
		if (config.getVersion() < 0) {
			config.setVersion(DatabaseConfig.defaultVersion);
		}

		if (StringUtils.isEmpty(config.getFileName())) {
			config.setFileName(DatabaseConfig.defaultFileName);
		}

		// The lock makes the check and the insert one step, so concurrent callers create a single
		// Database per file name.
		synchronized (DatabaseManager.class) {
			if (!databases.containsKey(config.getFileName())) {
				databases.put(config.getFileName(), new Database(config));
			}
		}

		Database database = databases.get(config.getFileName());
		// A cached Database that has been closed is reopened before it is returned.
		if (!database.isOpen()) {
			database.open();
		}

		return databases.get(config.getFileName());
	}

}
