package com.zentaria.irecruit.bean;

public class DynamicPasswordResult extends CommonResult {
    private String Status;

    public void setStatus(String status) {
        this.Status = status;
    }
}
