/*
 * Response listing withdrawal records on top of the fields CommonResult carries. Each record has a
 * capital number and a status given as both a code and a description.
 */
package com.zentaria.irecruit.agent.bean;

import com.zentaria.irecruit.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GetCashTracking extends CommonResult {
    /**
     * Null until setList is called. The list is stored and returned by reference, so a caller's
     * later edits to it show up here.
     */
    private List<CashTracking> list;

    public List<CashTracking> getList() {
        return list;
    }

    public void setList(List<CashTracking> list) {
        this.list = list;
    }

    public class CashTracking implements Serializable{
        private String CapitalNo;
        private String StatusFlag;
        private String StatusDesc;

        public String getCapitalNo() {
            return CapitalNo;
        }

        public void setCapitalNo(String capitalNo) {
            CapitalNo = capitalNo;
        }

        public String getStatusFlag() {
            return StatusFlag;
        }

        public void setStatusFlag(String statusFlag) {
            StatusFlag = statusFlag;
        }

        public String getStatusDesc() {
            return StatusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            StatusDesc = statusDesc;
        }
    }

}
