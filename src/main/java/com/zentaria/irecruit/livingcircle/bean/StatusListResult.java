/*
 * Carries a list of SimpleKeyValueBean pairs. The field is named List like the java.util type;
 * Java keeps field names and type names apart, so both compile.
 */
package com.zentaria.irecruit.livingcircle.bean;

import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import java.util.List;

public class StatusListResult extends CommonResult {
    private List<SimpleKeyValueBean> List;

    public List<SimpleKeyValueBean> getList() {
        return List;
    }

    public void setList(List<SimpleKeyValueBean> list) {
        this.List = list;
    }
}
