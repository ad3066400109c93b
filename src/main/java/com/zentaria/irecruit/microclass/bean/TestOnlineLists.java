package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * The online exams open to the user (older reply shape).
 */
public class TestOnlineLists extends CommonResult {
    private ArrayList<TestOnlineListItem> listItem;
    public ArrayList<TestOnlineListItem> getListItem() {
        return listItem;
    }
    public void setListItem(ArrayList<TestOnlineListItem> listItem) {
        this.listItem = listItem;
    }
}
