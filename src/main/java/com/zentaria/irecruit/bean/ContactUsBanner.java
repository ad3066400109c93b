/*
 * Adds one BunnerUrl string to what CommonResult carries, read and written by plain accessors.
 */
package com.zentaria.irecruit.bean;

/**
 * 联系我们的参数bean
 */
public class ContactUsBanner extends CommonResult {
    private String BunnerUrl;

    public String getBunnerUrl() {
        return BunnerUrl;
    }

    public void setBunnerUrl(String bunnerUrl) {
        BunnerUrl = bunnerUrl;
    }
}
