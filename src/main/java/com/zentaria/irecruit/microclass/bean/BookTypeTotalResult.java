/*
 * Lists BookListResponse entries; getBookTypes and getCourseTypes return the same live list, which
 * starts empty. getCode and getMessage forward to getIsOk and getMsg.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetBooksByTypeTotal: the book types, each with its books.
 */
public class BookTypeTotalResult extends CommonResult {
    private List<BookListResponse> bookTypes = new ArrayList<BookListResponse>();
    public List<BookListResponse> getBookTypes() {
        return bookTypes;
    }
    public List<BookListResponse> getCourseTypes() {
        return bookTypes;
    }
    public String getCode() {
    return getIsOk();
    }
    public String getMessage() {
    return getMsg();
    }
}
