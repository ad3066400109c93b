/*
 * Holds a book's identity, descriptive text, cover URL, counters, flags and file details. Almost
 * every field is a String; only bookMark is an int. Flags such as isDown, isNew, isOnline,
 * isAddSheet, hasPraise and isTest are text, so callers compare their string values rather than
 * booleans.
 */
package com.zentaria.irecruit.bean;

/**
 * A micro-class book (course file): the items of the book lists, GetBookDetail2 and the local
 * bookmark table. IsOK/Msg come from CommonResult.
 */
public class BookInfo extends CommonResult {
    private String bookId;
    /**
     * title and bookName are separate fields, and nothing here keeps the two equal.
     */
    private String title;
    private String author;
    private String briefInfo;
    private String bookCoverUrl;
    /**
     * downTimes and lookTimes are counts held as Strings, so adding to either one needs parsing
     * first.
     */
    private String downTimes;
    private String isDown;
    private String isNew;
    private String isOnline;
    private String lookTimes;
    /**
     * The price is text; no currency or number format is enforced.
     */
    private String price;
    private String publishTime;
    /**
     * showSize and size are stored apart, and neither is derived from the other here.
     */
    private String showSize;
    private String styleFlag;
    private String summary;
    /**
     * type and bookType are distinct fields that are set independently of each other.
     */
    private String type;
    private String upTiems;
    private String webUrl;
    private String bookType;
    private String bookName;
    private String size;
    /**
     * bookPage is a String while bookMark is an int, so comparing a page with the bookmark needs
     * parsing first, for example "120" to 120.
     */
    private String bookPage;
    private String isAddSheet;
    private String hasPraise;
    private String isTest;
    private String testType;
    /**
     * As a primitive int, bookMark is 0 until setBookMark is called, whereas the String fields
     * start as null.
     */
    private int bookMark;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBriefInfo() {
        return briefInfo;
    }

    public void setBriefInfo(String briefInfo) {
        this.briefInfo = briefInfo;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public void setDownTimes(String downTimes) {
        this.downTimes = downTimes;
    }

    public String getIsDown() {
        return isDown;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setLookTimes(String lookTimes) {
        this.lookTimes = lookTimes;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getShowSize() {
        return showSize;
    }

    public void setShowSize(String showSize) {
        this.showSize = showSize;
    }

    public void setStyleFlag(String styleFlag) {
        this.styleFlag = styleFlag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpTiems(String upTiems) {
        this.upTiems = upTiems;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBookPage() {
        return bookPage;
    }

    public void setBookPage(String bookPage) {
        this.bookPage = bookPage;
    }

    public void setIsAddSheet(String isAddSheet) {
        this.isAddSheet = isAddSheet;
    }

    public void setHasPraise(String hasPraise) {
        this.hasPraise = hasPraise;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }
}
