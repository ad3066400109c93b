/*
 * Receives the login reply fields through setters, on top of CommonResult: AccountId, EmpNo,
 * RoleId, TeltPhone and UserName, all kept as text.
 */
package com.zentaria.irecruit.bean;

public class LoginNew extends CommonResult {
    private String AccountId;
    private String EmpNo;
    private String RoleId;
    private String TeltPhone;
    private String UserName;

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public void setEmpNo(String empNo) {
        this.EmpNo = empNo;
    }

    public void setRoleId(String roleId) {
        this.RoleId = roleId;
    }

    public void setTeltPhone(String teltPhone) {
        this.TeltPhone = teltPhone;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }
}
