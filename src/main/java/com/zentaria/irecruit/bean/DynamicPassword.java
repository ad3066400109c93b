package com.zentaria.irecruit.bean;

public class DynamicPassword extends CommonResult {
    private String Id;

    public void setId(String id) {
        this.Id = id;
    }
}
