/*
 * Carries the common reply fields plus a list of exam items, which is null until set.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetExamTestOnlineInfo: the online exams open to the user.
 */
public class TestOnlineInfo extends CommonResult {
    private ArrayList<TestOnlineListItem> itemList;
    public ArrayList<TestOnlineListItem> getItemList() {
        return itemList;
    }
    /**
     * getList returns the same list as getItemList.
     */
    public ArrayList<TestOnlineListItem> getList() {
        return itemList;
    }
    public void setItemList(ArrayList<TestOnlineListItem> itemList) {
        this.itemList = itemList;
    }
    /**
     * getStatus and getMessage read the inherited getIsOk and getMsg under other names.
     */
    public String getStatus() {
    return getIsOk();
    }
    public String getMessage() {
    return getMsg();
    }
}
