/*
 * Adds one Content String to CommonResult, written through its setter.
 */
package com.zentaria.irecruit.bean;

public class ChangeTelResult extends CommonResult {
    private String Content;

    public void setContent(String content) {
        this.Content = content;
    }
}
