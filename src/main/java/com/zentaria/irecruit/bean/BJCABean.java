/*
 * Adds its own result code, result message and redirect URL to CommonResult. Each is a String that
 * is stored and returned as given, alongside whatever CommonResult itself holds.
 */
package com.zentaria.irecruit.bean;

public class BJCABean extends CommonResult {
    private String ResultCode;
    private String ResultMsg;
    private String RedirectUrl;

    public String getResultCode() {
        return ResultCode;
    }

    public void setResultCode(String resultCode) {
        this.ResultCode = resultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.ResultMsg = resultMsg;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.RedirectUrl = redirectUrl;
    }
}
