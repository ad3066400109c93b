/*
 * Carries four option lists, for jobs, areas, education and salary, each of SimpleKeyValueBean, on
 * top of CommonResult.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class Selection extends CommonResult {
    /**
     * Each list is null until its setter runs, so callers should check before iterating.
     */
    private List<SimpleKeyValueBean> JobList;
    /**
     * The shared element type means every entry also has Latitude and Longitude fields, which stay
     * null unless set; this class does not check them.
     */
    private List<SimpleKeyValueBean> AreaList;
    private List<SimpleKeyValueBean> EduList;
    private List<SimpleKeyValueBean> SalaryList;

    public List<SimpleKeyValueBean> getJobList() {
        return JobList;
    }

    public void setJobList(List<SimpleKeyValueBean> jobList) {
        this.JobList = jobList;
    }

    public List<SimpleKeyValueBean> getAreaList() {
        return AreaList;
    }

    public void setAreaList(List<SimpleKeyValueBean> areaList) {
        this.AreaList = areaList;
    }

    public List<SimpleKeyValueBean> getEduList() {
        return EduList;
    }

    public void setEduList(List<SimpleKeyValueBean> eduList) {
        this.EduList = eduList;
    }

    public List<SimpleKeyValueBean> getSalaryList() {
        return SalaryList;
    }

    public void setSalaryList(List<SimpleKeyValueBean> salaryList) {
        this.SalaryList = salaryList;
    }
}
