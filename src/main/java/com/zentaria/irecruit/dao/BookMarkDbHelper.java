/*
 * Keeps reading bookmarks in their own SQLite file, one row per _id with a file name and a
 * bookmark value. The marking methods treat that value as a "1"/"0" flag. Each method opens a
 * handle, runs its statements and closes the handle before returning, except queryAllBookmarks,
 * which hands its open cursor to the caller. markCurrentBookmark clears the flag on a file's rows
 * before setting it on one id. insertBookmarkById relies on that, and findBookmarkByName reads the
 * flagged row back.
 */
package com.zentaria.irecruit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentaria.irecruit.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class BookMarkDbHelper extends SQLiteOpenHelper {

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_FILENAME = "filename";
	public static final String COLUMN_BOOKMARK = "bookmark";
	public static final String COLUMN_FONT_SIZE = "fontsize";
	public static final String COLUMN_ROW_SPACE = "rowspace";
	public static final String COLUMN_COLUMN_SPACE = "columnspace";
	private static final String DB_NAME = "book_db.db";
	private static final String TABLE_NAME = "book_mark";
	private static final int DB_VERSION = 1;

	public BookMarkDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only _id, filename and bookmark are created. The bookmark column is text, so stored
		// flags are the strings "1" and "0".
		StringBuffer sql = new StringBuffer();
		sql.append("create table ").append(TABLE_NAME).append("(")
				.append(COLUMN_ID + " txt primary key,")
				.append(" " + COLUMN_FILENAME + " text,")
				.append(" " + COLUMN_BOOKMARK + " text")
				.append(");");

		db.execSQL(sql.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version upgrade drops the table and recreates it empty, so every saved bookmark is
		// lost.
		db.execSQL(" DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	// 查询所有书签记录
	public Cursor queryAllBookmarks() {

		SQLiteDatabase db = getReadableDatabase();
		// The database and the returned cursor stay open, and the caller must close the cursor;
		// rows come ordered by _id descending.
		return db.query(TABLE_NAME, null, null, null, null, null, " _id desc");
	}

	public BookInfo getBookInfo(String bookId) {

		BookInfo bookInfo = new BookInfo();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "_id=?",
				new String[] { String.valueOf(bookId) }, null, null, null);
		// A matching row must exist. On an empty result this move leaves the cursor off any row,
		// and the following getString throws.
		cursor.moveToPosition(0);
		bookInfo.setBookId(bookId);
		bookInfo.setTitle(cursor.getString(cursor
				.getColumnIndex(COLUMN_FILENAME)));
		// The stored flag text is read as an int, so "1" becomes 1 and "0" becomes 0.
		bookInfo.setBookMark(cursor.getInt(cursor
				.getColumnIndex(COLUMN_BOOKMARK)));

		cursor.close();

		db.close();
		return bookInfo;

	}

	/**
	 * 根据bookID判断是否存在 返回true和false
	 * 
	 * @param bookId
	 */

	public boolean hasBookmark(String bookId) {

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "_id=?",
				new String[] { String.valueOf(bookId) }, null, null, null);
		// Only the match count matters here; both branches close the cursor and the handle before
		// returning.
		int hasBook = cursor.getCount();
		if (hasBook > 0) {
			cursor.close();
			db.close();
			return true;
		}
		cursor.close();
		db.close();
		return false;
	}

	// 相当于上面的查询所有记录

	public List<BookInfo> getAllBookmarks() {
		List<BookInfo> bookList = new ArrayList<BookInfo>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				" _id desc");
		// Same order as queryAllBookmarks, but each row is copied into a BookInfo so nothing stays
		// open for the caller.
		int cursorCount = cursor.getCount();

		for (int i = 0; i < cursorCount; i++) {
			cursor.moveToPosition(i);

			BookInfo bookInfo = new BookInfo();

			bookInfo.setBookId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			bookInfo.setTitle(cursor.getString(cursor
					.getColumnIndex(COLUMN_FILENAME)));
			bookInfo.setBookMark(cursor.getInt(cursor
					.getColumnIndex(COLUMN_BOOKMARK)));
			bookList.add(bookInfo);
		}

		cursor.close();
		db.close();
		return bookList;
	}

	// 添加书签记录
	public long addBookmark(String title) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_BOOKMARK, title);
		// Only the bookmark column is set, with the title text; insert returns the new row id, or
		// -1 if the insert fails.
		long result = db.insert(TABLE_NAME, null, cv);
		db.close();
		return result;
	}

	// 插入带文件名的书签记录
	public long addBookmarkNamed(String filename, String title) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_FILENAME, filename);
		cv.put(COLUMN_BOOKMARK, title);
		long result = db.insert(TABLE_NAME, null, cv);
		db.close();
		return result;

	}

	public long insertBookmarkById(String bid, String filename) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_FILENAME, filename);
		cv.put(COLUMN_ID, bid);
		cv.put(COLUMN_BOOKMARK, "1");
		// If bid already exists, the primary key makes this insert return -1, yet the flag is
		// still moved onto that existing row below.
		long result = db.insert(TABLE_NAME, null, cv);

		db.close();
		// This runs after close() because it opens its own handle. It clears the flag on every row
		// whose file name equals filename, then sets it on bid, so the new row ends up as the
		// only flagged one among them.
		markCurrentBookmark(filename, bid);

		return result;
	}

	// 删除书签记录
	public void removeBookmark(String bookId) {

		SQLiteDatabase database = getWritableDatabase();

		database.delete(TABLE_NAME, "_id=?", new String[] { bookId });

		database.close();
	}

	// 更新时候状态
	public void updateBookmark(String bookId, String filename, String title) {
		SQLiteDatabase database = getWritableDatabase();
		String whereClause = "_id=?";
		String[] whereArgs = { bookId };
		ContentValues values = new ContentValues();
		values.put(COLUMN_FILENAME, filename);
		// Both stored fields are overwritten, and the title argument goes into the bookmark column
		// that the flag methods read.
		values.put(COLUMN_BOOKMARK, title);
		database.update(TABLE_NAME, values, whereClause, whereArgs);
		database.close();

	}

	// 标记当前书签记录
	public void markCurrentBookmark(String filename, String bookId) {
		SQLiteDatabase database = getWritableDatabase();

		// 文件名匹配的记录的bookmark先全部置为0
		System.out.println("  ===== likeName ====  " + filename);
		// The file name is compared exactly, so only the rows of this file are cleared.
		database.execSQL("update " + TABLE_NAME + " set " + COLUMN_BOOKMARK
				+ " ='0' where " + COLUMN_FILENAME + " = ?",
				new Object[] { filename });
		database.close();
		database = getWritableDatabase();
		String whereClause = "_id=?";
		String[] whereArgs = { bookId };
		ContentValues values = new ContentValues();
		// Example: rows a and b both have file f, and a is flagged; markCurrentBookmark(f, "b")
		// first sets a and b to "0", then sets b to "1". This id match does not check the file
		// name.
		values.put(COLUMN_BOOKMARK, "1");// yes
		database.update(TABLE_NAME, values, whereClause, whereArgs);
		database.close();
	}

	// 根据 filename查询 bookmark 为1的表的信息，所有根据filename 查询是否有做过标记的BookInfo
	public BookInfo findBookmarkByName(String filename) {
		BookInfo bookInfo = null;
		SQLiteDatabase database = getWritableDatabase();
		Cursor cursor = database.rawQuery("select *  from " + TABLE_NAME
				+ " where " + COLUMN_FILENAME +" = ? and "+ COLUMN_BOOKMARK + " = ?",
				new String[]{filename, "1"});
		// Only the first matching row is used. It fills the id and the name but not the bookmark
		// value; with no match the result stays null.
		if(cursor!=null&&cursor.getCount()!=0)
		{
			cursor.moveToPosition(0);
			bookInfo = new BookInfo();
			bookInfo.setBookId(cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
			bookInfo.setBookName(cursor.getString(cursor.getColumnIndex(COLUMN_FILENAME)));		
		}
		
		if (cursor != null) {
			cursor.close();
		}
		database.close();
		return bookInfo;
	}

}
