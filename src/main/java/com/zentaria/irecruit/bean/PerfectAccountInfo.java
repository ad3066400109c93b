/*
 * Carries a user's name, role id, telephone, user number and uid as Strings on top of
 * CommonResult; each getter returns only what its setter last stored.
 */
package com.zentaria.irecruit.bean;

public class PerfectAccountInfo extends CommonResult {
    private String UserName;
    /**
     * An identifier kept as a String; numeric use needs parsing first, e.g. Integer.parseInt,
     * which throws NumberFormatException on non-digit text.
     */
    private String RoleID;
    private String Telephone;
    private String UserNO;
    private String Uid;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getRoleID() {
        return RoleID;
    }

    public void setRoleID(String roleID) {
        this.RoleID = roleID;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }

    public String getUserNO() {
        return UserNO;
    }

    public void setUserNO(String userNO) {
        this.UserNO = userNO;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        this.Uid = uid;
    }
}
