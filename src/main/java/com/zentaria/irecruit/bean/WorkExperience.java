/*
 * CommonResult carrying a list of WorkExp entries, null until setList is called.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class WorkExperience extends CommonResult {
    private List<WorkExp> List;

    public List<WorkExp> getList() {
        return List;
    }

    public void setList(List<WorkExp> list) {
        List = list;
    }
}
