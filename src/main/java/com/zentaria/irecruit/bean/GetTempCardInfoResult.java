/*
 * Adds an employee number, a name and a list of TempStatus entries to SubmitIDCardImgsResult;
 * getEmpName and setEmpName override the parent's accessors and read and write the EmpName field
 * declared here.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class GetTempCardInfoResult extends SubmitIDCardImgsResult {
    private String EmpNo;
    private String EmpName;
    private List<TempStatus> List;

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    @Override
    public String getEmpName() {
        return EmpName;
    }

    @Override
    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public List<TempStatus> getList() {
        return List;
    }

    public void setList(List<TempStatus> list) {
        List = list;
    }

}
