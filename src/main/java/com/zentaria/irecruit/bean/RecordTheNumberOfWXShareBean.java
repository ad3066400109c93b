package com.zentaria.irecruit.bean;

public class RecordTheNumberOfWXShareBean extends CommonResult {
    private String UserShareId;

    public String getUserShareId() {
        return UserShareId;
    }
}
