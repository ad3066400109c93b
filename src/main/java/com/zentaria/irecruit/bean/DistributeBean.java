/*
 * Holds one employee's distribution record as a serializable bean: employee number, name and sex,
 * training position, group entry date, planned distribution date and time slot, HrDri and
 * HrDriTel, shoebox site and number, department name and code, and work floor. DistributeResult
 * carries a list of these records. Every field is a String with a plain getter and setter, so
 * dates, times and codes are stored exactly as given. No parsing, trimming or validation happens
 * here.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class DistributeBean implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay readable across compatible edits. It must be
     * changed by hand if an edit makes old serialized forms incompatible.
     */
    private static final long serialVersionUID = 1L;

    private String EmpNo;// 工號
    private String EmpName;// 姓名
    private String EmpSex;// 性別
    private String TrainingPosition;
    /**
     * These three date and time values are plain text, so ordering or comparing them depends on
     * the format the sender uses.
     */
    private String InGroupDate;// 進組日期
    private String DistributePlanDate;// 工廠分單日期
    private String DistributePlanTime;// 工廠分單時段
    /**
     * HrDri and HrDriTel are set separately, so one can be filled while the other stays null.
     */
    private String HrDri;
    private String HrDriTel;
    private String ShoeboxSite;// 鞋櫃所處廠區
    private String ShoeboxNo;// 鞋櫃編號
    private String DeptName;// 部門名稱
    private String DeptCode;// 部門代碼
    private String WorkFloor;// 上班樓層

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEmpSex() {
        return EmpSex;
    }

    public void setEmpSex(String empSex) {
        EmpSex = empSex;
    }

    public String getTrainingPosition() {
        return TrainingPosition;
    }

    public void setTrainingPosition(String trainingPosition) {
        TrainingPosition = trainingPosition;
    }

    public String getInGroupDate() {
        return InGroupDate;
    }

    public void setInGroupDate(String inGroupDate) {
        InGroupDate = inGroupDate;
    }

    public String getDistributePlanDate() {
        return DistributePlanDate;
    }

    public void setDistributePlanDate(String distributePlanDate) {
        DistributePlanDate = distributePlanDate;
    }

    public String getDistributePlanTime() {
        return DistributePlanTime;
    }

    public void setDistributePlanTime(String distributePlanTime) {
        DistributePlanTime = distributePlanTime;
    }

    public String getHrDri() {
        return HrDri;
    }

    public void setHrDri(String hrDri) {
        HrDri = hrDri;
    }

    public String getHrDriTel() {
        return HrDriTel;
    }

    public void setHrDriTel(String hrDriTel) {
        HrDriTel = hrDriTel;
    }

    public String getShoeboxSite() {
        return ShoeboxSite;
    }

    public void setShoeboxSite(String shoeboxSite) {
        ShoeboxSite = shoeboxSite;
    }

    public String getShoeboxNo() {
        return ShoeboxNo;
    }

    public void setShoeboxNo(String shoeboxNo) {
        ShoeboxNo = shoeboxNo;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptCode) {
        DeptCode = deptCode;
    }

    public String getWorkFloor() {
        return WorkFloor;
    }

    public void setWorkFloor(String workFloor) {
        WorkFloor = workFloor;
    }
}
