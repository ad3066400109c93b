/*
 * Pairs an ExceptDate String with a list of award ways as SimpleKeyValueBean entries, on top of
 * CommonResult. The date is plain text and is not parsed or validated here.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

public class AwardAndDate extends CommonResult {
    private String ExceptDate;
    private List<SimpleKeyValueBean> AwardWays;

    public void setExceptDate(String exceptDate) {
        this.ExceptDate = exceptDate;
    }

    public void setAwardWays(List<SimpleKeyValueBean> awardWays) {
        this.AwardWays = awardWays;
    }

    public List<SimpleKeyValueBean> getAwardWays() {
        return AwardWays;
    }

    public String getExceptDate() {
        return ExceptDate;
    }
}
