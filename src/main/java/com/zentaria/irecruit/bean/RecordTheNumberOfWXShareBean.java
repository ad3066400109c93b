package com.zentaria.irecruit.bean;

public class RecordTheNumberOfWXShareBean extends CommonResult {
    private String UserShareId;

    public String getUserShareId() {
        return UserShareId;
    }

    public void setUserShareId(String userShareId) { // how fastjson fills it from the reply
        UserShareId = userShareId;
    }
}
