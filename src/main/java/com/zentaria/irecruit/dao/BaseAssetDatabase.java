/*
 * Opens the database irecruit04.db at version 1 through SQLiteAssetHelper when constructed and
 * shares the readable handle with subclasses; a failed open is only logged, leaving the handle
 * null.
 */
package com.zentaria.irecruit.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zentaria.irecruit.utils.LogUtils2;

public abstract class BaseAssetDatabase extends SQLiteAssetHelper {

	protected SQLiteDatabase database;
	
	public BaseAssetDatabase(Context context) {
		super(context, "irecruit04.db", null, 1);
		try {
		database = getReadableDatabase();
		} catch (Exception e) {
			LogUtils2.logDebug(getClass(), e.getMessage());
		}
	}
	
}
