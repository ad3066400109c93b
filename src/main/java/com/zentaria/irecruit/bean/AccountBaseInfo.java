/*
 * Holds basic account details (display name, image URL, account id, employee number and role id)
 * as a result object built on CommonResult. Each value is a String that the accessors store and
 * return as given, with no checks or defaults, so an unset one reads as null.
 */
package com.zentaria.irecruit.bean;

public class AccountBaseInfo extends CommonResult {
    private String AccountName;
    private String ImgUrl;
    private String AccountID;
    private String EmpNo;
    private String RoleID;

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        this.AccountName = accountName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        this.AccountID = accountID;
    }

    public void setEmpNo(String empNo) {
        this.EmpNo = empNo;
    }

    public void setRoleID(String roleID) {
        this.RoleID = roleID;
    }
}
