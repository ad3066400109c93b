/*
 * Extends CommonResult with one list of SingleOfflineMsgBean entries; the list stays null until
 * setList is called.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class SingleOfflineMsg extends CommonResult {

    private List<SingleOfflineMsgBean> list;

    public List<SingleOfflineMsgBean> getList() {
        return list;
    }

    public void setList(List<SingleOfflineMsgBean> list) {
        this.list = list;
    }

}
