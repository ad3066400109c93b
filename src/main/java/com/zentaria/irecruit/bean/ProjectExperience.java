/*
 * Wraps a list of ProjectExp entries on top of CommonResult; setList assigns the field named List
 * from the lower-case parameter.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class ProjectExperience extends CommonResult {
    private List<ProjectExp> List;

    public List<ProjectExp> getList() {
        return List;
    }

    public void setList(List<ProjectExp> list) {
        List = list;
    }
}
