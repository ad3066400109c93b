/*
 * Carries EmpNo and Name as Strings on top of CommonResult, each null until its setter runs.
 */
package com.zentaria.irecruit.bean;

public class ReportOnlineCode extends CommonResult {
    private String EmpNo;
    private String Name;

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        this.EmpNo = empNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
