/*
 * Carries the common reply fields plus the list of notifications, which stays null until a setter
 * runs.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetMyCourseNotice: the course notifications.
 */
public class CourseNoticeResult extends CommonResult {
    private List<CourseNoticeItem> items;
    public List<CourseNoticeItem> getItems() {
        return items;
    }
    public void setItems(List<CourseNoticeItem> items) {
        this.items = items;
    }
    /**
     * A second setter for the same field, so either name fills items. The list is stored, not
     * copied.
     */
    public void setNoticeList(List<CourseNoticeItem> items) {
        this.items = items;
    }
}
