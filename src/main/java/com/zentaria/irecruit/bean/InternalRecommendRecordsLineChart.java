/*
 * Keeps the three totals as text and the two curves as separate lists of LineChartNode points;
 * each field is null until its setter runs.
 */
package com.zentaria.irecruit.bean;

import java.util.List;

/**
 * Reward totals of the old recommendation page and the monthly points of its two curves:
 * rewards sent and rewards waiting (GetRewardProcess).
 */
public class InternalRecommendRecordsLineChart extends CommonResult {
    /**
     * Stored exactly as given; this class never adds SendCash and WaitCash together to check it.
     */
    private String SumCash;
    private String SendCash;
    private String WaitCash;
    /**
     * SendNode and WaitNode are independent: nothing here makes them the same length or puts their
     * months in the same order.
     */
    private List<LineChartNode> SendNode;
    private List<LineChartNode> WaitNode;

    public String getSumCash() {
        return SumCash;
    }

    public void setSumCash(String sumCash) {
        this.SumCash = sumCash;
    }

    public String getSendCash() {
        return SendCash;
    }

    public void setSendCash(String sendCash) {
        this.SendCash = sendCash;
    }

    public String getWaitCash() {
        return WaitCash;
    }

    public void setWaitCash(String waitCash) {
        this.WaitCash = waitCash;
    }

    public List<LineChartNode> getSendNode() {
        return SendNode;
    }

    public void setSendNode(List<LineChartNode> sendNode) {
        this.SendNode = sendNode;
    }

    public List<LineChartNode> getWaitNode() {
        return WaitNode;
    }

    public void setWaitNode(List<LineChartNode> waitNode) {
        this.WaitNode = waitNode;
    }
}
