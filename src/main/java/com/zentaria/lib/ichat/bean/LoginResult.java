/*
 * Reports a login outcome: one constructor records a user with a success flag, the other a flag
 * with an error message, so whichever field is not passed stays null.
 */
package com.zentaria.lib.ichat.bean;

/**
 * @Description: 登录结果
 */

public class LoginResult {
    private User mUser;
    private boolean mSuccess;
    private String mErrorMsg;

    public LoginResult(User user, boolean success) {
        this.mUser = user;
        this.mSuccess = success;
    }

    public LoginResult(boolean success, String errorMsg) {
        this.mSuccess = success;
        this.mErrorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public User getUser() {
        return mUser;
    }
}
