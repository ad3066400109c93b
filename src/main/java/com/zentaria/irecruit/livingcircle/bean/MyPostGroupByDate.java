/*
 * Groups posts under one date, with the date, day name and month name kept as separate strings
 * rather than as a parsed date.
 */
package com.zentaria.irecruit.livingcircle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the user's own posts, as "My posts" groups them.
 */
public class MyPostGroupByDate implements Serializable {
    private String PostDate;
    private String DayName;
    private String MonthName;
    /**
     * This list is serialized together with its group. PostDetailBean is Serializable, but the
     * list implementation itself must be Serializable too.
     */
    private List<PostDetailBean> PostList;

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        this.PostDate = postDate;
    }

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        this.DayName = dayName;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        this.MonthName = monthName;
    }

    public List<PostDetailBean> getPostList() {
        return PostList;
    }

    public void setPostList(List<PostDetailBean> postList) {
        this.PostList = postList;
    }
}
