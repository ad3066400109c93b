/*
 * Carries the result of a login check on top of CommonResult: user name, role id, telephone,
 * employee number, account id, user card number and a NeedFace value. Each is a String with a
 * plain getter and setter.
 */
package com.zentaria.irecruit.bean;

public class CheckLoginResult extends CommonResult {
    private String UserName;
    private String RoleID;
    private String Telephone;
    private String EmpNo;
    /**
     * This field is spelled AccountId, while AccountBaseInfo uses AccountID; the two classes are
     * filled separately.
     */
    private String AccountId;
    private String UserCardNo;
    /**
     * NeedFace is a String, not a boolean, so callers compare its text, and it reads null when it
     * was never set.
     */
    private String NeedFace;

    public String getUserName() {
        return UserName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public String getTelephone() {
        return Telephone;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public String getAccountId() {
        return AccountId;
    }

    public String getUserCardNo() {
        return UserCardNo;
    }

    public String getNeedFace() {
        return NeedFace;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setRoleID(String roleID) {
        RoleID = roleID;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setUserCardNo(String userCardNo) {
        UserCardNo = userCardNo;
    }

    public void setNeedFace(String needFace) {
        NeedFace = needFace;
    }
}
