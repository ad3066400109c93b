/*
 * Adds URL, hint, warm-tip and title strings to CommonResult, each with plain accessors.
 */
package com.zentaria.irecruit.bean;

public class BindingHintResult extends CommonResult {
    private String Url;
    private String Hint;
    private String WarmTip;
    private String Title;

    /**
     * These overrides read and write this class's own Url field, so calls made through a
     * CommonResult reference reach this field rather than the superclass's accessors.
     */
    @Override
    public String getUrl() {
        return Url;
    }

    @Override
    public void setUrl(String url) {
        Url = url;
    }

    public String getHint() {
        return Hint;
    }

    public void setHint(String hint) {
        Hint = hint;
    }

    public String getWarmTip() {
        return WarmTip;
    }

    public void setWarmTip(String warmTip) {
        WarmTip = warmTip;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
