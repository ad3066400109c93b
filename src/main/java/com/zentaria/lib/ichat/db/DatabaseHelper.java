/*
 * Opens the SQLite file named by a DatabaseConfig through SQLiteOpenHelper and forwards create and
 * upgrade events to the config's callback. The database passed to onCreate or onUpgrade is kept
 * and returned by later getWritableDatabase calls.
 */
package com.zentaria.lib.ichat.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private DatabaseConfig config;
	private SQLiteDatabase database = null;

	public DatabaseHelper(DatabaseConfig config) {
		// The helper receives a SQLiteContext built from the config's context and the config
		// itself; the file name and version also come from the config.
		super(new SQLiteContext(config.getContext(), config), config.getFileName(), null, config.getVersion());
		this.config = config;
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Once onCreate or onUpgrade has stored a handle, that handle is returned; before that,
		// the framework opens the file.
		if (null != database)
			return database;
		return super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		database = db;
		if (null != config.getListener()) {
			config.getListener().onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		database = db;
		if (null != config.getListener()) {
			config.getListener().onUpgrade(db, oldVersion, newVersion);
		}
		
		// Migration from version 1 runs on its own thread after the callback returns, so the
		// upgrade does not wait for it, and any exception it throws is swallowed.
		if (oldVersion == 1) {// 从第一版本升级时处理旧数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ChatDbManager.getInstance().getLocalDao().migrateOldData();
					} catch (Exception e) {
						// 忽略处理失败
					}
				}
			}).start();
		}
	}
}
