package com.zentaria.lib.ichat.db.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库回调函数
 */
public interface DatabaseCallback {

	/**
	 * 数据库创建时调用
	 */
	void onCreate(SQLiteDatabase db);

	/**
	 * 当数据库版本发生变化时调用
	 */
	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
