/*
 * Carries the user's posts grouped by date as MyPostGroupByDate entries, plus a DialogType string,
 * on top of the CommonResult fields.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class MyPostGroupResult extends CommonResult {
    private String DialogType;
    /**
     * Null until setPostGroupByDateList runs; the getter returns the same list reference it was
     * given.
     */
    private List<MyPostGroupByDate> PostGroupByDateList;

    public void setDialogType(String dialogType) {
        this.DialogType = dialogType;
    }

    public List<MyPostGroupByDate> getPostGroupByDateList() {
        return PostGroupByDateList;
    }

    public void setPostGroupByDateList(List<MyPostGroupByDate> postGroupByDateList) {
        this.PostGroupByDateList = postGroupByDateList;
    }
}
