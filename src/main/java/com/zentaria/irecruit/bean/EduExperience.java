/*
 * Adds one list of Edu entries, stored by reference, to the CommonResult fields.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class EduExperience extends CommonResult {
    private List<Edu> List;

    public List<Edu> getList() {
        return List;
    }

    public void setList(List<Edu> list) {
        List = list;
    }
}
