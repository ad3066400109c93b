/*
 * A DatabaseCallback that does nothing, installed by every DatabaseConfig constructor, so create
 * and upgrade events are ignored unless another callback is set.
 */
package com.zentaria.lib.ichat.db.b;

import android.database.sqlite.SQLiteDatabase;

/**
 * 默认实现为空
 */
public class DefaultDatabaseCallback implements DatabaseCallback {

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
