/*
 * Holds a login result: status text in IsOK and Msg, then user values (Uid, Euid, UserName, Tel,
 * IdCardNo, RoleID, UserType), a Token and an IsLocked flag. Every value, flags included, is a
 * String with a plain getter and setter, and the class does no checking or parsing.
 */
package com.zentaria.irecruit.bean;

public class LoginResult {
	
    private String IsOK;
    private String Msg;
    private String Uid;
    private String UserName;
    private String Tel;
    private String IdCardNo;
    private String Token;
    /**
     * IsLocked and IsOK are text, not booleans, so callers must compare their string values. No
     * defaults are given, so each stays null until it is set.
     */
    private String IsLocked;
    private String Euid;
    private String RoleID;
	private String UserType;

	public String getRoleID() {
		return RoleID;
	}

	public void setRoleID(String roleID) {
		RoleID = roleID;
	}

	public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getIdCardNo() {
		return IdCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		IdCardNo = idCardNo;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getIsLocked() {
		return IsLocked;
	}

	public void setIsLocked(String isLocked) {
		IsLocked = isLocked;
	}

	public String getEuid() {
		return Euid;
	}

	public void setEuid(String euid) {
		Euid = euid;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}


}
