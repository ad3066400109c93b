package com.baoyz.swipemenulistview;

/** Stand-in for the unserved SwipeMenuListView library: fills a row's menu. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
