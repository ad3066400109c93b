/*
 * Extends CommonResult with registration details kept as strings: employee number, work factory,
 * work tips and work time, plus a new-employee flag.
 */
package com.zentaria.lib.ichat.bean;

import com.zentaria.irecruit.bean.CommonResult;

public class GetRegisterBean extends CommonResult {
    private String IsNewemp;
    private String EmpNo;
    private String WorkFactory;
    private String WorkTips;
    private String WorkTime;

    public String getWorkTime() {
        return WorkTime;
    }

    public void setWorkTime(String workTime) {
        WorkTime = workTime;
    }

    public String getWorkTips() {
        return WorkTips;
    }

    public void setWorkTips(String workTips) {
        WorkTips = workTips;
    }

    public String getWorkFactory() {
        return WorkFactory;
    }

    public void setWorkFactory(String workFactory) {
        WorkFactory = workFactory;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    /**
     * Returns true only when the stored flag is exactly "Y"; "y", "N" and null all give false, and
     * putting the literal first keeps a null field from throwing.
     */
    public boolean getIsNewemp() {
        return "Y".equals(IsNewemp);
    }

    public void setIsNewemp(String isNewemp) {
        IsNewemp = isNewemp;
    }
}
