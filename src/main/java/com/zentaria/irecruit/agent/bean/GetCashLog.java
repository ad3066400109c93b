/*
 * Extends the CommonResult reply with the cash total and a list of CashLog entries, each pairing a
 * reward amount with a time.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * The cash total and the log of rewards paid out.
 */
public class GetCashLog extends CommonResult {
    /**
     * Amounts and times are strings as sent; summing or sorting by date needs parsing by the
     * caller.
     */
    private String CashTtl;
    private List<CashLog> List;

    public String getCashTtl() {
        return CashTtl;
    }

    public void setCashTtl(String cashTtl) {
        CashTtl = cashTtl;
    }

    public List<CashLog> getList() {
        return List;
    }

    public void setList(List<CashLog> list) {
        // Without this, the assignment still targets the field, because the parameter is the
        // lower-case list.
        List = list;
    }

    public static class CashLog implements Serializable {
        private String RewardNum;
        private String StatusTime;

        public String getRewardNum() {
            return RewardNum;
        }

        public void setRewardNum(String rewardNum) {
            RewardNum = rewardNum;
        }

        public String getStatusTime() {
            return StatusTime;
        }

        public void setStatusTime(String statusTime) {
            StatusTime = statusTime;
        }
    }
}
