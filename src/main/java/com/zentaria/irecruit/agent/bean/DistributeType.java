package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.List;

/**
 * The distribution types to choose from, the current one (ValueCur) and whether it may be
 * changed (IsEdit "0" = view only).
 */
public class DistributeType extends CommonResult {
    private String ValueCur;
    private String IsEdit;
    private List<DistributeTypeItem> List;

    public String getValueCur() {
        return ValueCur;
    }

    public void setValueCur(String valueCur) {
        this.ValueCur = valueCur;
    }

    public String getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(String isEdit) {
        this.IsEdit = isEdit;
    }

    public List<DistributeTypeItem> getList() {
        return List;
    }

    public void setList(List<DistributeTypeItem> list) {
        this.List = list;
    }
}
