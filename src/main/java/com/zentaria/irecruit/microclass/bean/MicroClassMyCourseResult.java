/*
 * Carries the common reply fields plus my courses as a list of per-date groups. The list is null
 * until setCourseOfDates runs, and it is stored rather than copied.
 */
package com.zentaria.irecruit.microclass.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetMyCourseInfo: my courses grouped by date.
 */
public class MicroClassMyCourseResult extends CommonResult {
    private List<MicroClassMyCourseOfDate> courseOfDates;
    public List<MicroClassMyCourseOfDate> getCourseOfDates() {
        return courseOfDates;
    }
    public void setCourseOfDates(List<MicroClassMyCourseOfDate> courseOfDates) {
        this.courseOfDates = courseOfDates;
    }
}
