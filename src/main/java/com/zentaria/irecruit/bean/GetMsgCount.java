/*
 * Adds a single Count to CommonResult, held as a string rather than a number.
 */
package com.zentaria.irecruit.bean;

public class GetMsgCount extends CommonResult {
    private String Count;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
