/*
 * Wraps one list of NotifyEditorList entries on top of CommonResult, with a plain getter and
 * setter.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class NotifyEditor extends CommonResult {
    private List<NotifyEditorList> List;

    public void setList(List<NotifyEditorList> list) {
        this.List = list;
    }
	public List<NotifyEditorList> getList() {
		return List;
	}
}
