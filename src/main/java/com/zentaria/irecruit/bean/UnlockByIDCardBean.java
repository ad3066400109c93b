/*
 * CommonResult extended with an account id and a dialog type; both have setters only, so nothing
 * in this class reads them back.
 */
package com.zentaria.irecruit.bean;

public class UnlockByIDCardBean extends CommonResult {
    private String AccountId;
    private String DialogType;

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public void setDialogType(String dialogType) {
        this.DialogType = dialogType;
    }
}
