/*
 * Adds a list of Family records, stored by reference and null until set, to CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class GetFamily extends CommonResult {
    private List<Family> List;

    public List<Family> getList() {
        return List;
    }

    public void setList(List<Family> list) {
        List = list;
    }
}
