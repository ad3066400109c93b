/*
 * Keeps reading marks for books in an SQLite table named book_mark, with the columns _id, filename
 * and bookmark. Rows are added through insert, insertBook or update and read back as BookInfo
 * objects by getBookInfo, getAllBookInfo and searchBookMark. Each read or write method other than
 * select gets a database handle and closes it before returning. insertBook calls changeBookMark
 * after its own close, so that among the rows sharing a filename only the inserted id keeps
 * bookmark "1".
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

public class DbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "book_db.db";
	/**
	 * Raising this above the installed version makes onUpgrade drop and recreate the table, which
	 * discards every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "book_mark";
	public static final String FIELD_ID = "_id";
	public static final String FIELD_BOOKMARK = "bookmark";
	public static final String FIELD_FILENAME = "filename";

	public static final String FONT_SIZE = "fontsize";
	public static final String ROW_SPACE = "rowspace";
	public static final String COLUMN_SPACE = "columnspace";

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the primary key, so a second insert with the same id fails, and bookmark holds
		// text such as "0" or "1".
		StringBuffer sqlCreateCountTb = new StringBuffer();
		sqlCreateCountTb.append("create table ").append(TABLE_NAME)
				.append("(_id txt primary key,").append(" filename text,")
				.append(" bookmark text);");
		db.execSQL(sqlCreateCountTb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * The cursor goes to the caller, who owns it and must close it; the database stays open here
	 * because the cursor is still read from it.
	 */
	public Cursor select() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				" " + FIELD_ID + " desc");
		return cursor;
	}

	public BookInfo getBookInfo(String id) {
		BookInfo book = new BookInfo();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NAME, null, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		// Reads the first matching row, so a row with this id must exist; isBookExits can check
		// that first.
		cursor.moveToPosition(0);

		book.setBookId(id);
		book.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_FILENAME)));
		// getInt on the stored text "1" or "0" yields 1 or 0.
		book.setBookMark(cursor.getInt(cursor.getColumnIndex(FIELD_BOOKMARK)));

		cursor.close();
		db.close();
		return book;
	}

	public boolean isBookExits(String id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);

		// Any match counts, and because _id is the primary key there is at most one.
		if (cursor.getCount() > 0) {
			cursor.close();
			db.close();
			return true;
		} else {
			cursor.close();
			db.close();
			return false;
		}
	}

	public List<BookInfo> getAllBookInfo() {
		List<BookInfo> books = new ArrayList<BookInfo>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				" " + FIELD_ID + " desc");
		int count = cursor.getCount();

		// Rows are visited in the cursor's descending _id order, so the list keeps that order, and
		// an empty table gives an empty list.
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			BookInfo book = new BookInfo();

			book.setBookId(cursor.getString(cursor.getColumnIndex(FIELD_ID)));
			book.setTitle(cursor
					.getString(cursor.getColumnIndex(FIELD_FILENAME)));
			book.setBookMark(cursor.getInt(cursor.getColumnIndex(FIELD_BOOKMARK)));
			books.add(book);
		}

		cursor.close();
		db.close();
		return books;
	}

	/**
	 * Writes only the bookmark column, taken from the argument, so _id and filename stay null in
	 * the new row; the result is the new row id, or -1 if the insert fails.
	 */
	public long insert(String Title){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_BOOKMARK,Title);
		long row = db.insert(TABLE_NAME, null, cv);
		db.close();
		return row;
	}
	
	public long insert(String filename, String bookmark) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_FILENAME, filename);
		cv.put(FIELD_BOOKMARK, bookmark);
		long row = db.insert(TABLE_NAME, null, cv);
		db.close();
		return row;
	}

	/**
	 * A new book starts marked "1". changeBookMark then clears the mark on every row whose
	 * filename equals this filename and re-marks only this id.
	 */
	public long insertBook(String id, String filename) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_FILENAME, filename);
		cv.put(FIELD_ID, id);
		cv.put(FIELD_BOOKMARK, "1");
		// row is -1 when the id already exists, and changeBookMark still runs afterwards.
		long row = db.insert(TABLE_NAME, null, cv);
		db.close();
		changeBookMark(filename, id);
		return row;
	}

	public void delete(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id=?";
		String[] whereValue = { id };
		db.delete(TABLE_NAME, where, whereValue);
		db.close();
	}

	/**
	 * Overwrites filename and bookmark of the row with this id; when no row has that id, nothing
	 * changes.
	 */
	public void update(String id, String filename, String bookmark) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "_id=?";
		String[] whereValue = { id };
		ContentValues cv = new ContentValues();
		cv.put(FIELD_FILENAME, filename);
		cv.put(FIELD_BOOKMARK, bookmark);
		db.update(TABLE_NAME, cv, where, whereValue);
		db.close();
	}

	public void changeBookMark(String likeName, String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Example: rows (a, x.txt, 1) and (b, x.txt, 0) called with id b become (a, x.txt, 0) and
		// (b, x.txt, 1).
		String bookMark = "0";

		System.out.println("  ===== likeName ====  " + likeName);
		String sql = "update " + TABLE_NAME + " set " + FIELD_BOOKMARK + " =?"
				+ " where filename = ?";
		// The file name is compared exactly, so only the rows of this file are cleared.
		db.execSQL(sql, new Object[] { bookMark, likeName });
		db.close();

		// The handle was closed above, so a new one is fetched; this step must come after the
		// clearing, or the id's mark would be reset to "0".
		db = this.getWritableDatabase();
		String where = "_id=?";
		String[] whereValues = { id };
		ContentValues cValues = new ContentValues();
		cValues.put(FIELD_BOOKMARK, "1");
		db.update(TABLE_NAME, cValues, where, whereValues);
		db.close();
	}

	/**
	 * Returns the first marked row whose filename equals likeName, or null when there is none.
	 * It fills bookName, not title.
	 */
	public BookInfo searchBookMark(String likeName) {
		SQLiteDatabase db = this.getWritableDatabase();
		BookInfo bInfo = null;
		String sql = "select *  from " + TABLE_NAME + " where " + FIELD_FILENAME
				+ " = ? and " + FIELD_BOOKMARK + " = ?";

		Cursor cursor = db.rawQuery(sql, new String[] { likeName, "1" });
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				cursor.moveToPosition(0);

				bInfo = new BookInfo();
				bInfo.setBookId(cursor.getString(cursor.getColumnIndex(FIELD_ID)));
				bInfo.setBookName(cursor.getString(cursor
						.getColumnIndex(FIELD_FILENAME)));
			}
			cursor.close();
		}
		db.close();
		return bInfo;
	}

}
