/*
 * Holds one shelf book as plain fields, each with a getter and setter and no logic, so every value
 * is stored exactly as given.
 */
package com.zentaria.irecruit.reader.bean;

/**
 * One book of the reader's shelf, as stored by the reader's content provider (book_info, book_fav).
 */
public class BookRecord {
    /**
     * bookId is a primitive long, so an unset record reads 0 rather than null.
     */
    private long bookId;
    private String bookName;
    private String bookAuthor;
    private String bookPath;
    /**
     * The add and open times are strings, so their format is whatever the writer stored; nothing
     * here parses or orders them.
     */
    private String bookAddTime;
    private String bookOpenTime;
    /**
     * bookCategoryId is a primitive int that defaults to 0, while the category name is a String
     * that defaults to null.
     */
    private int bookCategoryId;
    private String bookCategoryName;
    /**
     * Size and progress are text, not numbers, so callers parse them before any arithmetic.
     */
    private String bookSize;
    private String bookProgress;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getBookAddTime() {
        return bookAddTime;
    }

    public void setBookAddTime(String bookAddTime) {
        this.bookAddTime = bookAddTime;
    }

    public String getBookOpenTime() {
        return bookOpenTime;
    }

    public void setBookOpenTime(String bookOpenTime) {
        this.bookOpenTime = bookOpenTime;
    }

    public int getBookCategoryId() {
        return bookCategoryId;
    }

    public void setBookCategoryId(int bookCategoryId) {
        this.bookCategoryId = bookCategoryId;
    }

    public String getBookCategoryName() {
        return bookCategoryName;
    }

    public void setBookCategoryName(String bookCategoryName) {
        this.bookCategoryName = bookCategoryName;
    }

    public String getBookSize() {
        return bookSize;
    }

    public void setBookSize(String bookSize) {
        this.bookSize = bookSize;
    }

    public String getBookProgress() {
        return bookProgress;
    }

    public void setBookProgress(String bookProgress) {
        this.bookProgress = bookProgress;
    }
}
