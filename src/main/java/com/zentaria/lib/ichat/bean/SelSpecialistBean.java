/*
 * Extends CommonResult with one list of SelSpecialistItemBean entries, which stays null until
 * setList is called.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

public class SelSpecialistBean extends CommonResult{

    private List<SelSpecialistItemBean> list;

    public List<SelSpecialistItemBean> getList() {
        return list;
    }

    public void setList(List<SelSpecialistItemBean> list) {
        this.list = list;
    }
}
