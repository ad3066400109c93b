package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * Reply of GetBookComment (a page of comments) and of PublishComment (IsOK/Msg only).
 */
public class BookCommentResult extends CommonResult {
    private List<BookCommentList> list;

    public List<BookCommentList> getList() {
        return list;
    }

    public void setList(List<BookCommentList> list) {
        this.list = list;
    }
}
