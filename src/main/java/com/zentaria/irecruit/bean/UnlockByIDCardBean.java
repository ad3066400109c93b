package com.zentaria.irecruit.bean;

public class UnlockByIDCardBean extends CommonResult {
    private String Status;
    private String AccountId;
    private String DialogType;

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setAccountId(String accountId) {
        this.AccountId = accountId;
    }

    public void setDialogType(String dialogType) {
        this.DialogType = dialogType;
    }
}
