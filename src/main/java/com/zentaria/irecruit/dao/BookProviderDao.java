/*
 * Reads and writes book records through a ContentResolver against a content provider, using two
 * URIs: book_info for books and book_fav for favourites. Each query copies cursor rows into
 * BookRecord objects by column name through getColumnString, then closes the cursor. A null cursor
 * gives an empty list or null. Lookups take a column name and a value: the name is spliced into
 * the where clause and the value is bound as an argument. Book rows carry id, author, category and
 * progress fields, while favourite rows carry only name, path, add time and size.
 */
package com.zentaria.irecruit.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zentaria.irecruit.reader.bean.BookRecord;

import java.util.ArrayList;

public class BookProviderDao {
	public static ArrayList<BookRecord> queryAllBooks(ContentResolver resolver){
		 ArrayList<BookRecord> bookList  = new ArrayList<BookRecord>();
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"),null,null,null,null);
    	// resolver.query can return null when the provider cannot be reached; that case yields an
    	// empty list instead of an exception.
    	if(cursor == null) return bookList;
    	while(cursor.moveToNext()){
    		BookRecord  bookRecord  = new BookRecord();
    		// book_id is parsed as an int and widened to long. A missing or non-numeric value, or
    		// one beyond int range, throws NumberFormatException and ends the whole read.
    		bookRecord.setBookId((long) Integer.parseInt(getColumnString(cursor,"book_id")));
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookAuthor(getColumnString(cursor,"book_author"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookOpenTime(getColumnString(cursor,"book_open_time"));
    		// book_category_id must also hold int text; the other fields are copied as strings
    		// unchanged.
    		bookRecord.setBookCategoryId(Integer.parseInt(getColumnString(cursor,"book_category_id")));
    		bookRecord.setBookCategoryName(getColumnString(cursor,"book_category_name"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    		bookRecord.setBookProgress(getColumnString(cursor,"book_progress"));
    		bookList.add(bookRecord);
    	}
        cursor.close();
        return bookList;
	}
	
	public static ArrayList<BookRecord> queryBooksBy(ContentResolver resolver,String column,String tableColumn){
		 ArrayList<BookRecord> bookList  = new ArrayList<BookRecord>();
		 // column is concatenated into the SQL, so it must be a real column name such as
		 // "book_path". Only tableColumn is bound, and +"" turns a null value into the text
		 // "null".
		 String whereClause = column +"=?";
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"),null,whereClause,new String[]{tableColumn+""},null);
    	if(cursor == null) return bookList;
    	while(cursor.moveToNext()){
    		BookRecord  bookRecord  = new BookRecord();
    		bookRecord.setBookId((long) Integer.parseInt(getColumnString(cursor,"book_id")));
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookAuthor(getColumnString(cursor,"book_author"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookOpenTime(getColumnString(cursor,"book_open_time"));
    		bookRecord.setBookCategoryId(Integer.parseInt(getColumnString(cursor,"book_category_id")));
    		bookRecord.setBookCategoryName(getColumnString(cursor,"book_category_name"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    		bookRecord.setBookProgress(getColumnString(cursor,"book_progress"));
    		
    		bookList.add(bookRecord);
    	}
        cursor.close();
        return bookList;
	}
	
	public static ArrayList<BookRecord> queryFavorites(ContentResolver resolver){
		 ArrayList<BookRecord> favoritesList  = new ArrayList<BookRecord>();
    	// Favourite rows are read for four fields only; id, author, category and progress stay at
    	// BookRecord's defaults.
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_fav"),null,null,null,null);
    	if(cursor == null) return favoritesList;
    	while(cursor.moveToNext()){
    		BookRecord  bookRecord  = new BookRecord();
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    		favoritesList.add(bookRecord);
    	}
        cursor.close();
        return favoritesList;
	}
	
	public static void insertBook(ContentResolver resolver,BookRecord bookRecord){
    	ContentValues contentValues = new ContentValues();
		// Writes every BookRecord field as a new book_info row; what a duplicate book_id does is
		// up to the provider.
		contentValues.put("book_id", bookRecord.getBookId());
		contentValues.put("book_name", bookRecord.getBookName());
		contentValues.put("book_author", bookRecord.getBookAuthor());
		contentValues.put("book_path", bookRecord.getBookPath());
		contentValues.put("book_add_time", bookRecord.getBookAddTime());
		contentValues.put("book_open_time", bookRecord.getBookOpenTime());
		contentValues.put("book_category_id", bookRecord.getBookCategoryId());
		contentValues.put("book_category_name", bookRecord.getBookCategoryName());
		contentValues.put("book_size", bookRecord.getBookSize());
		contentValues.put("book_progress", bookRecord.getBookProgress());
		resolver.insert(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"), contentValues);
    }
	public static  void insertFavorite(ContentResolver resolver, BookRecord bookRecord) {
		ContentValues contentValues = new ContentValues();
		// Only the four favourite fields are written, the same ones queryFavorites and
		// findFavorite read back.
		contentValues.put("book_name", bookRecord.getBookName());
		contentValues.put("book_path", bookRecord.getBookPath());
		contentValues.put("book_add_time", bookRecord.getBookAddTime());
		contentValues.put("book_size", bookRecord.getBookSize());
		resolver.insert(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_fav"), contentValues);
	}


	public static  BookRecord findFavorite(ContentResolver resolver,String column ,String tableColumn) {
		String whereClause = column +"=?";
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_fav"),null,whereClause,new String[]{tableColumn+""},null);
    	if(cursor == null) return null;
    	BookRecord  bookRecord  = null;
    	// Only the first match is used and later rows with the same value are ignored; no match
    	// gives null.
    	if(cursor.moveToNext()){
    		bookRecord = new BookRecord();
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    	}
        cursor.close();
        return bookRecord;
	}

	public static void updateProgress(ContentResolver resolver,String progress ,String bookName){
		ContentValues contentValues = new ContentValues();
		contentValues.put("book_progress", progress);
		// Matches on book_name, so every book_info row with that name gets the new progress.
		String whereClause = "book_name" +"=?";
		resolver.update(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"), contentValues,whereClause,new String[]{bookName+""});
    }

	public static BookRecord findBook(ContentResolver resolver,String column ,String tableColumn) {
		String whereClause = column +"=?";
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"),null,whereClause,new String[]{tableColumn+""},null);
    	if(cursor == null) return null;
    	BookRecord  bookRecord = null;
    	if(cursor.moveToNext()){
    		bookRecord = new BookRecord();
    		// Same field mapping and parse rules as queryAllBooks, applied to the first matching
    		// row only.
    		bookRecord.setBookId((long) Integer.parseInt(getColumnString(cursor,"book_id")));
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookAuthor(getColumnString(cursor,"book_author"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookOpenTime(getColumnString(cursor,"book_open_time"));
    		bookRecord.setBookCategoryId(Integer.parseInt(getColumnString(cursor,"book_category_id")));
    		bookRecord.setBookCategoryName(getColumnString(cursor,"book_category_name"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    		bookRecord.setBookProgress(getColumnString(cursor,"book_progress"));
    	}
        cursor.close();
        return bookRecord;
	}
	
	public static BookRecord findBookByField(ContentResolver resolver,String column ,String tableColumn) {
		String whereClause = column +"=?";
    	// Identical to findBook, except that the value is passed as given rather than through +"".
    	Cursor cursor = resolver.query(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"),null,whereClause,new String[]{tableColumn},null);
    	if(cursor == null) return null;
    	BookRecord  bookRecord = null;
    	if(cursor.moveToNext()){
    		bookRecord = new BookRecord();
    		bookRecord.setBookId((long) Integer.parseInt(getColumnString(cursor,"book_id")));
    		bookRecord.setBookName(getColumnString(cursor,"book_name"));
    		bookRecord.setBookAuthor(getColumnString(cursor,"book_author"));
    		bookRecord.setBookPath(getColumnString(cursor,"book_path"));
    		bookRecord.setBookAddTime(getColumnString(cursor,"book_add_time"));
    		bookRecord.setBookOpenTime(getColumnString(cursor,"book_open_time"));
    		bookRecord.setBookCategoryId(Integer.parseInt(getColumnString(cursor,"book_category_id")));
    		bookRecord.setBookCategoryName(getColumnString(cursor,"book_category_name"));
    		bookRecord.setBookSize(getColumnString(cursor,"book_size"));
    		bookRecord.setBookProgress(getColumnString(cursor,"book_progress"));
    	}
        cursor.close();
        return bookRecord;
	}


	public static String getColumnString(Cursor cursor, String columnName) {
		
		// getColumnIndex returns -1 for an absent column, so asking for a name the provider does
		// not return makes getString fail instead of yielding null.
		return cursor.getString(cursor.getColumnIndex(columnName));
	}

	public static void deleteBook(ContentResolver resolver, long bookId) {
		String whereClause = "book_id"+"=?";
		// The numeric id is bound as text, so 42 becomes "42".
		String[] args = {bookId+""};
		resolver.delete(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_info"),whereClause,args);
    }

	public static void deleteFavorite(ContentResolver resolver, String path) {
		// The path argument is compared with the book_name column, not book_path, so callers must
		// pass the stored name.
		String whereClause = "book_name"+"=?";
		String[] args = {path+""};
		resolver.delete(Uri.parse("content://com.zentaria.iportal.reader.BookContentProvider/book_fav"),whereClause,args);
		
	}
	
	
}
