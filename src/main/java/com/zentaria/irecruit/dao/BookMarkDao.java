package com.zentaria.irecruit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per _id, holding a filename and a bookmark flag of "1" or "0". Every method opens and
 * closes its own connection.
 */
public class BookMarkDao extends SQLiteOpenHelper {

	public BookMarkDao(Context context) {
		super(context, "book_db.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table ").append("book_mark").append("(_id txt primary key,")
			.append(" filename text,").append(" bookmark text);");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any schema version change drops all saved bookmarks.
		db.execSQL(" DROP TABLE IF EXISTS book_mark");
		onCreate(db);
	}
	
	public boolean hasBookmark(String _id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("book_mark", null, "_id=?", new String[]{_id}, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			db.close();
			return true;
		}else {
			cursor.close();
			db.close();
			return false;
		}
	}
	
	/**
	 * insert returns -1 if _id already exists, but updateBookmark still runs. It clears the flag
	 * on every row whose filename equals filename, then sets it again for _id. For example,
	 * adding id 7 for "a.pdf" leaves only row 7 flagged among the "a.pdf" rows.
	 */
	public long addBookmark(String _id,String filename) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("filename", filename);
		values.put("_id", _id);
		values.put("bookmark", "1");
		long rowId = db.insert("book_mark", null, values);
		db.close();
		updateBookmark(filename, _id);
		return rowId;
	}
	
	public void removeBookmark(String id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("book_mark", "_id=?", new String[]{id});
		db.close();
	}
	
	public void updateBookmark(String likeName, String unboomMarkId) {
		SQLiteDatabase db = getWritableDatabase();
		System.out.println("  ===== likeName ====  " + likeName);
		// The match is exact, so "a.txt" does not match "data.txt".
		db.execSQL("update book_mark set bookmark ='0' where filename = ?", new Object[]{likeName});
		db.close();
		SQLiteDatabase db1 = getWritableDatabase();
		String whereClause = "_id=?";
		String[] whereArgs = {unboomMarkId};
		ContentValues values = new ContentValues();
		values.put("bookmark", "1");
		db1.update("book_mark", values, whereClause, whereArgs);
		db1.close();
		
		
	}
	
	
}
