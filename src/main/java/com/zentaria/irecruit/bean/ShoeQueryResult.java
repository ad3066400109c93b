/*
 * Wraps a list of ShoeQueryResultDetail entries on top of CommonResult; the list is null until
 * set.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class ShoeQueryResult extends CommonResult {
    private List<ShoeQueryResultDetail> ShoeQueryResultList;

    public void setShoeQueryResultList(List<ShoeQueryResultDetail> shoeQueryResultList) {
        this.ShoeQueryResultList = shoeQueryResultList;
    }

    public List<ShoeQueryResultDetail> getShoeQueryResultList() {
        return ShoeQueryResultList;
    }
}
