/*
 * Wraps one list of PrizeRecordsItem entries on top of CommonResult; the list is null until
 * setList runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class PrizeRecords extends CommonResult {
    private List<PrizeRecordsItem> List;

    public List<PrizeRecordsItem> getList() {
        return List;
    }

    public void setList(List<PrizeRecordsItem> list) {
        this.List = list;
    }
}
