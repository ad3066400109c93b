/*
 * Extends CommonResult with empNo, userRole and empName plus two flags, needFace and needInDate.
 * The flags start as "N" when the object is built by its constructor and keep that value until a
 * setter or deserializer overwrites them.
 */
package com.zentaria.irecruit.bean;

public class GetPwdSetting extends CommonResult {

    private String needFace ="N";
    private String needInDate ="N";
    private String empNo;
    private String userRole;
    private String empName;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getNeedFace() {
        return needFace;
    }

    public void setNeedFace(String needFace) {
        this.needFace = needFace;
    }

    public String getNeedInDate() {
        return needInDate;
    }

    public void setNeedInDate(String needInDate) {
        this.needInDate = needInDate;
    }

    /**
     * These overrides use the empName field declared here, so calls through a CommonResult
     * reference read and write this field.
     */
    @Override
    public String getEmpName() {
        return empName;
    }

    @Override
    public void setEmpName(String empName) {
        this.empName = empName;
    }
}
